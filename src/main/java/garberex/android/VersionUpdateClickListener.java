package garberex.android;

import android.content.DialogInterface;

/**
 * Opens the update address from the new version dialog.
 */
class VersionUpdateClickListener implements DialogInterface.OnClickListener
{
	final VersionDialogRunnable dialogRunnable;

	VersionUpdateClickListener(VersionDialogRunnable dialogRunnable)
	{
		this.dialogRunnable = dialogRunnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Opens the updateUrl field; the dialog closes on the click.
		AndroidHelper.openUrl(dialogRunnable.thread.mainActivity, dialogRunnable.thread.mainActivity.updateUrl);  //open update website
	}
}
