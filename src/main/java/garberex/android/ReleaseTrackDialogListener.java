package garberex.android;

import android.content.DialogInterface;

class ReleaseTrackDialogListener implements DialogInterface.OnClickListener {
	final OptionsDialogListener parent;

	ReleaseTrackDialogListener(OptionsDialogListener parent) {
		this.parent = parent;
	}

	/**
	 * Clears the track named by trackNames at the index held by the parent's item listener.
	 */
	public void onClick(DialogInterface dialog, int which) {
		ItemOptionsClickListener item = parent.item;
		item.adapter.activity.music.findTrack(0,
				item.adapter.activity.trackNames[item.index]).clear();
	}
}
