package garberex.android;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the menu dialog of a style list item.
 */
class ItemMenuButtonListener implements View.OnClickListener
{
	final PlaylistAdapter adapter;
	final int styleIndex;
	final int position;
	final TextView titleView;

	ItemMenuButtonListener(PlaylistAdapter adapter, int styleIndex, int position, TextView titleView)
	{
		this.adapter = adapter;
		this.styleIndex = styleIndex;
		this.position = position;
		this.titleView = titleView;
	}

	@Override
	public void onClick(View view)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.mainActivity.dialogContext);
		// Order of these items is the which index read by ItemMenuClickListener: 0 select, 1 move,
		// 2 rename, 3 save.
		builder.setItems(new String[]{
			adapter.mainActivity.getString(R.string.dialog_style_sections),
			adapter.mainActivity.getString(R.string.dialog_options),
			adapter.mainActivity.getString(R.string.dialog_rename),
			adapter.mainActivity.getString(R.string.dialog_save_file)}, new ItemMenuClickListener(this));
		// The dialog title is the row's current label text.
		adapter.mainActivity.showStyledDialog(titleView.getText().toString(), Color.rgb(0xff, 0x52, 0x52), builder, 0, false, false, false, 0);
	}
}
