package garberex.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Asks for confirmation before removing the instruments nothing uses; the shared lists and adapter
 * are mutated in place by the confirm listener.
 */
class ResetPagesListener implements View.OnClickListener {
	final MainActivity activity;
	final ArrayList labels, presetIds;
	final ArrayAdapter adapter;

	ResetPagesListener(MainActivity activity, ArrayList labels, ArrayList presetIds, ArrayAdapter adapter) {
		this.activity = activity;
		this.labels = labels;
		this.presetIds = presetIds;
		this.adapter = adapter;
	}

	public void onClick(View view) {
		// The negative button has no listener, so cancelling leaves labels, presetIds and presets
		// untouched.
		new AlertDialog.Builder(activity.dialogContext).setTitle(activity.getString(R.string.dialog_remove_all))
		.setMessage(activity.getString(R.string.alert_remove_unused)).setPositiveButton(activity.getString(R.string.yes),
				new ResetPagesConfirmListener(this)
				).setNegativeButton(activity.getString(R.string.no), null).show();
	}
}
