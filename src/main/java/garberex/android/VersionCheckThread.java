/*
 * Runs in the background. It fetches a version file from baseUrl, stores its first line as
 * latestVersion, and decodes two codes and two flags from its second line into activity fields. It
 * then posts VersionDialogRunnable to the UI thread. It returns without posting when the activity
 * is finishing or there is no network. A fetch or parse exception is swallowed, leaving any fields
 * already assigned in place, and the dialog runnable is still posted.
 */
package garberex.android;

import app.util.FileUtils;
import app.util.MiscUtils;

/**
 * Reads the latest version file and the update flags, then shows the version dialog.
 */
class VersionCheckThread extends Thread
{
	final MainActivity mainActivity;
	final boolean notifyUser;

	VersionCheckThread(MainActivity mainActivity, boolean notifyUser)
	{
		super();
		this.mainActivity = mainActivity;
		this.notifyUser = notifyUser;
	}

	@Override
	public void run()
	{
		try
		{
			// flavor 0 or 1 picks the first file name; any other flavor picks the second.
			String verUrl = mainActivity.flavor == 0 || mainActivity.flavor == 1 ? "org_android.ver" : "org_android_2.ver";
			if (mainActivity.isFinishing())
				return;

			if (!AndroidHelper.isNetworkConnected(mainActivity))
				return;

			// Cleared before the fetch, so a failed or empty fetch leaves latestVersion empty for
			// the dialog's comparison.
			mainActivity.latestVersion = "";

			try
			{
				String ver = FileUtils.fetchUrlText(mainActivity.baseUrl + "/download/" + verUrl);
				if (!ver.isEmpty())
				{
					// Splits on LF or CRLF line ends.
					String[] arr = ver.split("\\r?\\n");
					if (arr.length > 0)
						mainActivity.latestVersion = arr[0];
					if (arr.length > 1)
					{
						if (arr[1].length() >= 2)
						{
							// Each of the first two characters is read as one digit. A non-digit
							// throws and is caught below, so updateCodeA may already be set when B
							// fails.
							mainActivity.updateCodeA = Integer.parseInt("" + arr[1].charAt(0));
							mainActivity.updateCodeB = Integer.parseInt("" + arr[1].charAt(1));
							// A code of 8 is replaced by the result of randomInt(0, 1).
							if (mainActivity.updateCodeA == 8) //randomize updateCodeA
								mainActivity.updateCodeA = MiscUtils.randomInt(0, 1);
							if (mainActivity.updateCodeB == 8) //randomize updateCodeB
								mainActivity.updateCodeB = MiscUtils.randomInt(0, 1);
							// The third and fourth characters set the flags only when they are
							// 'y'; a shorter line gives false.
							mainActivity.updateFlagA = arr[1].length() >= 3 && arr[1].charAt(2) == 'y';
							mainActivity.updateFlagB = arr[1].length() >= 4 && arr[1].charAt(3) == 'y';
						}
					}
				}
			}
			catch (Exception ex)
			{
			}

			mainActivity.runOnUiThread(new VersionDialogRunnable(this));
		} //try
		catch (Exception ex)
		{
		}
	}
}
