/*
 * After confirmation, empties the track named trackNames[12], found with findTrack(0, ...),
 * through the adapter of the confirm listener that opened the dialog.
 */
package garberex.android;

import android.content.DialogInterface;

class StopTrackOkListener implements DialogInterface.OnClickListener {
	final StopTrackConfirmListener parent;

	StopTrackOkListener(StopTrackConfirmListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		parent.adapter.mainActivity.music.findTrack(0, parent.adapter.mainActivity.trackNames[12]).clear();
	}
}
