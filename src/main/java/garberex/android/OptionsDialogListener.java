/*
 * Every case acts on the row's track, given by itemListener.index into trackNames. Case 0 removes
 * the track and case 1 applies mode to tracks, but only with storage permission. Cases 2 and 5
 * open save dialogs, case 3 asks before releasing, case 4 sends a control, case 6 opens effects
 * and case 7 opens the envelope editor.
 */
package garberex.android;

import android.app.AlertDialog;
import android.content.DialogInterface;

import garberex.music.TrackList;

// Handles the command chosen in a track's options dialog

class OptionsDialogListener implements DialogInterface.OnClickListener
{
	ItemOptionsClickListener itemListener;

	OptionsDialogListener(ItemOptionsClickListener itemListener)
	{
		this.itemListener = itemListener;
	}

	public void onClick(DialogInterface dialog, int which)
	{
	    MainActivity activity = itemListener.adapter.mainActivity;
		// The track is looked up once before the switch, so it is looked up even for cases 0 and
		// 1, which don't use it.
		TrackList track = activity.music.findTrack(0, activity.trackNames[itemListener.index]);
		switch(which)
		{
			case 0:
				itemListener.adapter.mainActivity.removeTrack(itemListener.index);
				break;

			case 1:
				if(itemListener.adapter.mainActivity.hasPermission(MainActivity.STORAGE_PERMISSION))
					itemListener.adapter.mainActivity.music.applyModeToTracks(itemListener.index);
				break;

			case 2:
				// Save dialog code 7 passes the track's preset; code 9 in case 5 passes the row
				// index instead.
				activity.showSaveDialog(activity.getString(R.string.fx_tempo), activity.storagePath, activity.music.getPresetName(track.preset), 7, track.preset, MainActivity.BLUE);
				break;

			case 3:
    			// The release runs only on OK through ReleaseTrackDialogListener; Cancel has no
    			// listener and just closes the dialog.
    			new AlertDialog.Builder(itemListener.adapter.mainActivity.dialogContext)
    			.setTitle(itemListener.adapter.mainActivity.getString(R.string.btn_undo))
    			.setMessage(itemListener.adapter.mainActivity.getString(R.string.qry_release))
    			.setPositiveButton(itemListener.adapter.mainActivity.getString(R.string.btn_ok), new ReleaseTrackDialogListener(this))
    			.setNegativeButton(itemListener.adapter.mainActivity.getString(R.string.btn_cancel), null)
    			.show();
				break;

			case 4:
				itemListener.adapter.mainActivity.music.sendControl(track, (short) 3);
				break;

			case 5:
				activity.showSaveDialog(activity.getString(R.string.fx_tempo), activity.storagePath, activity.music.getPresetName(track.preset), 9, itemListener.index, MainActivity.BLUE);
				break;

			case 6:
				// The effects screen is titled with the row label and gets this track's mix and
				// control data.
				itemListener.adapter.mainActivity.openTrackEffects(itemListener.label.getText().toString(), track, itemListener.adapter.mainActivity.music.getTrackMix(track), itemListener.adapter.mainActivity.music.getTrackControls(track), 0);
				break;

            case 7:
                itemListener.adapter.mainActivity.showEnvelopeEditor(track.preset, 0);
                break;
		}
	}
}
