/*
 * Opens a styled list dialog of six preset keyboard sizes. The choice is handled by
 * PresetChoiceListener, which receives this listener and the same item array so that it can read
 * the chosen label. The builder uses the activity's dialogContext.
 */
package garberex.android;

import android.app.AlertDialog;
import android.view.View;

/**
 * Offers preset keyboard sizes for the keyboard model.
 */
class KeyboardSizeClickListener implements View.OnClickListener {

	final KeyboardListAdapter adapter;
	
	KeyboardSizeClickListener(KeyboardListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder=new AlertDialog.Builder(adapter.activity.dialogContext);
		final String items[]={"Standard 25 Key", "Standard 32 Key", "Standard 49 Key", "Standard 61 Key", "Standard 76 Key", "Standard 88 Key"};
		builder.setItems(items, new PresetChoiceListener(this, items));
		adapter.activity.showStyledDialog(adapter.activity.getString(R.string.desc_plist_settings), 0xffffb267, builder, 2, false, false, false, 0);
	}
}
