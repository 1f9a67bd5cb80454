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
		new AlertDialog.Builder(activity.dialogContext).setTitle(activity.getString(2131558517))
		.setMessage(activity.getString(2131558414)).setPositiveButton(activity.getString(2131558765),
				new ResetPagesConfirmListener(this)
				).setNegativeButton(activity.getString(2131558570), null).show();
	}
}
