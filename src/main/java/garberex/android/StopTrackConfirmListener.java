package garberex.android;

import android.app.AlertDialog;
import android.view.View;

/**
 * Asks for confirmation before clearing the track named by trackNames[12].
 */
class StopTrackConfirmListener implements View.OnClickListener {
	final ChordListAdapter adapter;

	StopTrackConfirmListener(ChordListAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The negative button has no listener, so cancelling leaves the track unchanged.
	 */
	public void onClick(View view) {
		new AlertDialog.Builder(adapter.mainActivity.dialogContext).setTitle(adapter.mainActivity.getString(2131558517))
		.setMessage(adapter.mainActivity.getString(2131558409)).setPositiveButton(
				adapter.mainActivity.getString(2131558765),
				new StopTrackOkListener(this)
				).setNegativeButton(adapter.mainActivity.getString(2131558570), null).show();
	}
}
