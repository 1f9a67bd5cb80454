/*
 * Runs on the UI thread once VersionCheckThread has filled latestVersion. It shows the update
 * dialog only when notifyUser was requested, the activity is not finishing, the fetched version is
 * newer, and show_ver is not false. Yes opens the update address, the neutral button turns the
 * dialog off for later checks, and No only closes it.
 */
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
		if (thread.notifyUser && !thread.mainActivity.isFinishing() && SongFile.compareVersions(thread.mainActivity.latestVersion, thread.mainActivity.currentVersion) > 0 && thread.mainActivity.prefs.getBoolean("show_ver", true))
		{
			// Not cancelable, so back or an outside tap won't close it; one of the three buttons
			// must be pressed. The message shows currentVersion and latestVersion separated by the
			// character at code point 0x27A1.
			AlertDialog.Builder builder = new AlertDialog.Builder(thread.mainActivity.dialogContext)
				.setCancelable(false)
				.setIcon(R.drawable.ic_ok)
				.setTitle(thread.mainActivity.getString(R.string.dialog_good_news))
				.setMessage(thread.mainActivity.getString(R.string.alert_update) + MiscUtils.LINE_SEPARATOR + MiscUtils.LINE_SEPARATOR + thread.mainActivity.currentVersion + "  " + new String(Character.toChars(0x27A1)) + "  " + thread.mainActivity.latestVersion + MiscUtils.LINE_SEPARATOR)
				.setPositiveButton(thread.mainActivity.getString(R.string.yes) + " ...", new VersionUpdateClickListener(this))
				.setNeutralButton(thread.mainActivity.getString(R.string.dialog_dont_show), new VersionNeutralClickListener(this))
				.setNegativeButton(thread.mainActivity.getString(R.string.no), null);
			// The button is fetched after show(), since getButton returns it only once the dialog
			// has been created.
			AlertDialog alertDialog = builder.show();

			Button btn1 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			// Puts the download icon to the right of the positive button's text.
			btn1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dl_download, 0);
		}
	}
}
