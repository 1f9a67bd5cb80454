package garberex.android;

import app.util.FileUtils;

/**
 * Closes the progress dialog and deletes the partial file of a cancelled download.
 */
class DownloadCancelledRunnable implements Runnable
{
	final DownloadProgressListener listener;

	DownloadCancelledRunnable(DownloadProgressListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		listener.progress.dismiss();

		// Removes the incomplete file so it is not taken for a finished download.
		FileUtils.deleteFile(listener.path);

		listener.mainActivity.playlistDirty = listener.reloadPlaylist;
	}
}
