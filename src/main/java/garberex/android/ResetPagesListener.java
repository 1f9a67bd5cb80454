package garberex.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Asks for confirmation before rebuilding the page list; the shared lists and adapter are mutated
 * in place by the confirm listener.
 */
class ResetPagesListener implements View.OnClickListener {
	final MainActivity activity;
	final ArrayList pages, indexes;
	final ArrayAdapter adapter;

	ResetPagesListener(MainActivity activity, ArrayList pages, ArrayList indexes, ArrayAdapter adapter) {
		this.activity = activity;
		this.pages = pages;
		this.indexes = indexes;
		this.adapter = adapter;
	}

	public void onClick(View view) {
		// The negative button has no listener, so cancelling leaves pages, indexes and presets
		// untouched.
		new AlertDialog.Builder(activity.dialogContext).setTitle(activity.getString(R.string.dialog_remove_all))
		.setMessage(activity.getString(R.string.alert_remove_unused)).setPositiveButton(activity.getString(R.string.yes),
				new ResetPagesConfirmListener(this)
				).setNegativeButton(activity.getString(R.string.no), null).show();
	}
}
