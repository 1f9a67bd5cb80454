/*
 * Shows a yes/no dialog before clearing the chord track. Yes hands this listener to
 * StopTrackOkListener, which reaches the activity through its adapter field; no has no listener,
 * so the track is left as it is.
 */
package garberex.android;

import android.app.AlertDialog;
import android.view.View;

class StopTrackConfirmListener implements View.OnClickListener {
	final ChordListAdapter adapter;

	StopTrackConfirmListener(ChordListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View view) {
		new AlertDialog.Builder(adapter.mainActivity.dialogContext).setTitle(adapter.mainActivity.getString(R.string.dialog_remove_all))
		.setMessage(adapter.mainActivity.getString(R.string.alert)).setPositiveButton(
				adapter.mainActivity.getString(R.string.yes),
				new StopTrackOkListener(this)
				).setNegativeButton(adapter.mainActivity.getString(R.string.no), null).show();
	}
}
