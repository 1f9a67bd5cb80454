package garberex.android;

import app.util.FileUtils;

/**
 * Closes the progress dialog and deletes the partial file of a failed download.
 */
class DownloadErrorRunnable implements Runnable
{
	final DownloadProgressListener listener;

	DownloadErrorRunnable(DownloadProgressListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		listener.progress.dismiss();

		// Removes the incomplete file so a failed download leaves nothing behind.
		FileUtils.deleteFile(listener.path);

		listener.mainActivity.playlistDirty = listener.reloadPlaylist;
	}
}
