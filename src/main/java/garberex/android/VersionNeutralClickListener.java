/*
 * Handles the update dialog's neutral button by storing show_ver as false, which
 * VersionDialogRunnable checks before showing the dialog again.
 */
package garberex.android;

import android.content.DialogInterface;

/**
 * Stops showing the new version dialog.
 */
class VersionNeutralClickListener implements DialogInterface.OnClickListener
{
	final VersionDialogRunnable dialogRunnable;

	VersionNeutralClickListener(VersionDialogRunnable dialogRunnable)
	{
		this.dialogRunnable = dialogRunnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialogRunnable.thread.mainActivity.prefsEditor.putBoolean("show_ver", false);
		// commit writes synchronously, so the value is stored before the next check reads it.
		dialogRunnable.thread.mainActivity.prefsEditor.commit();
	}
}
