/*
 * Asks for confirmation before cutting the song's systems. Only the positive button acts: it hands
 * this listener to ClearListConfirmListener, which reads activity, items and adapter from it to
 * change the systems and refill the shared list in place.
 */
package garberex.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

class ClearListListener implements View.OnClickListener {
	final MainActivity activity;
	final ArrayList items;
	final ArrayAdapter adapter;

	ClearListListener(MainActivity activity, ArrayList items, ArrayAdapter adapter) {
		this.activity = activity;
		this.items = items;
		this.adapter = adapter;
	}

	public void onClick(View view) {
		new AlertDialog.Builder(activity.dialogContext).setTitle(activity.getString(R.string.dialog_remove_all))
		.setMessage(activity.getString(R.string.alert_remove_unused)).setPositiveButton(activity.getString(R.string.yes),
				new ClearListConfirmListener(this)
				).setNegativeButton(activity.getString(R.string.no), null).show();
	}
}
