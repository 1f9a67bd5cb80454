/*
 * Receives download events: onProgress builds a two-line status text for the progress helper, and
 * each of the three endings (finish, cancel, error) waits 100 ms and then posts a runnable to the
 * UI thread. Each runnable reads this listener's fields to dismiss the dialog, keep or delete the
 * file at path, and copy reloadPlaylist into the activity's playlistDirty. The fields are
 * therefore shared by every ending of one download.
 */
package garberex.android;

import app.util.FileUtils;
import app.util.MiscUtils;

/**
 * Reports download progress and handles the end of a download on the UI thread.
 */
class DownloadProgressListener implements FileDownloader.DownloadListener
{
	final MainActivity mainActivity;
	final ProgressHelper progress;
	final String title;
	final String path;
	final boolean reloadPlaylist;

	DownloadProgressListener(MainActivity mainActivity, ProgressHelper progress, String title, String path, boolean reloadPlaylist)
	{
		this.mainActivity = mainActivity;
		this.progress = progress;
		this.title = title;
		this.path = path;
		this.reloadPlaylist = reloadPlaylist;
	}

	@Override
	public void onFinished()
	{
		MiscUtils.sleep(100);

		// The finish work (reading archive entries and writing preferences) is done inside the
		// posted runnable, after the pause, not on this caller's thread.
		mainActivity.runOnUiThread(new DownloadFinishedRunnable(this));
	}

	@Override
	public void onProgress(int progressPercent, long downloaded, long total, long speed)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(title);
		sb.append(MiscUtils.LINE_SEPARATOR);
		// formatSize is applied to downloaded, total and speed alike, and speed gets a "/S"
		// suffix.
		sb.append(FileUtils.formatSize(downloaded));
		sb.append("/");
		sb.append(FileUtils.formatSize(total));
		sb.append(" (");
		sb.append(progressPercent);
		sb.append("%)");
		sb.append(" ");
		sb.append(FileUtils.formatSize(speed));
		sb.append("/S");
		// Example text: title, a line break, then downloaded/total, the percent in parentheses
		// and the speed with "/S".
		progress.setProgress(mainActivity, progressPercent, sb.toString());
	}

	@Override
	public void onCancelled()
	{
		MiscUtils.sleep(100);

		mainActivity.runOnUiThread(new DownloadCancelledRunnable(this));
	}

	@Override
	public void onError(String error)
	{
		MiscUtils.sleep(100);

		mainActivity.runOnUiThread(new DownloadErrorRunnable(this));

		// The message gets the error text unchanged and is shown from this method after the
		// runnable is posted, not from inside it.
		AndroidHelper.showMessage(mainActivity, error);
	}
}
