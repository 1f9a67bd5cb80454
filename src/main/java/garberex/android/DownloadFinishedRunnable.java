package garberex.android;

import java.util.ArrayList;

import app.util.FileUtils;

/**
 * Records the entries of a finished download in the preferences and closes the progress dialog.
 */
class DownloadFinishedRunnable implements Runnable
{
	final DownloadProgressListener listener;

	DownloadFinishedRunnable(DownloadProgressListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		ArrayList<String> dirs = new ArrayList<String>();
		ArrayList<String> files = new ArrayList<String>();
		// Entries are read from the file at path; with no file entry nothing is stored and it is
		// not marked downloaded.
		garberex.android.FileUtils.readArchiveEntries(listener.path, "", dirs, files);
		if (files.size() >= 1)
		{
			listener.mainActivity.markDownloaded(listener.path);
			// Keys are "dlf" or "dld" plus the file name; only the first file and the last
			// directory are kept.
			listener.mainActivity.prefsEditor.putString("dlf" + FileUtils.getFileName(listener.path, false), files.get(0));
			if (dirs.size() >= 1)
				listener.mainActivity.prefsEditor.putString("dld" + FileUtils.getFileName(listener.path, false), dirs.get(dirs.size() - 1));
			listener.mainActivity.prefsEditor.commit();
		}

		listener.progress.dismiss();

		if (listener.mainActivity.playlistDialog != null && listener.mainActivity.playlistDialog.isShowing())
			listener.mainActivity.playlistAdapter.notifyDataSetChanged();

		// Set last, after the dialog is gone, so a later pass reloads the playlist when asked.
		listener.mainActivity.playlistDirty = listener.reloadPlaylist;
	}
}
