/*
 * On confirmation, clears the track named by trackNames at the row index held by the options
 * dialog's ItemOptionsClickListener, looked up with findTrack(0, ...).
 */
package garberex.android;

import android.content.DialogInterface;

class ReleaseTrackDialogListener implements DialogInterface.OnClickListener {
	final OptionsDialogListener parent;

	ReleaseTrackDialogListener(OptionsDialogListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		ItemOptionsClickListener item = parent.itemListener;
		item.adapter.mainActivity.music.findTrack(0,
				item.adapter.mainActivity.trackNames[item.index]).clear();
	}
}
