package garberex.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import app.util.MiscUtils;
import garberex.music.SongFile;

/**
 * Shows the new version dialog when a newer version is available and not skipped.
 */
class VersionDialogRunnable implements Runnable
{
	final VersionCheckThread thread;

	VersionDialogRunnable(VersionCheckThread thread)
	{
		this.thread = thread;
	}

	@Override
	public void run()
	{
		// Versions compare part by part as numbers, so "1.10" is newer than "1.9"; the "show_ver"
		// preference turns the dialog off.
		if (thread.notifyUser && !thread.mainActivity.isFinishing() && !thread.mainActivity.isFinishing() && SongFile.compareVersions(thread.mainActivity.latestVersion, thread.mainActivity.currentVersion) > 0 && thread.mainActivity.prefs.getBoolean("show_ver", true))
		{
			// Not cancelable, so only a button closes it; the negative button just dismisses.
			AlertDialog.Builder builder = new AlertDialog.Builder(thread.mainActivity.dialogContext)
				.setCancelable(false)
				.setIcon(2131165333)
				.setTitle(thread.mainActivity.getString(2131558462))
				.setMessage(thread.mainActivity.getString(2131558418) + MiscUtils.LINE_SEPARATOR + MiscUtils.LINE_SEPARATOR + thread.mainActivity.currentVersion + "  " + new String(Character.toChars(0x27A1)) + "  " + thread.mainActivity.latestVersion + MiscUtils.LINE_SEPARATOR)
				.setPositiveButton(thread.mainActivity.getString(2131558765) + " ...", new VersionUpdateClickListener(this))
				.setNeutralButton(thread.mainActivity.getString(2131558453), new VersionNeutralClickListener(this))
				.setNegativeButton(thread.mainActivity.getString(2131558570), null);
			// The button can only be fetched after show, when the dialog has built it.
			AlertDialog alertDialog = builder.show();

			Button btn1 = (Button) alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			btn1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131165259, 0);
		}
	}
}
