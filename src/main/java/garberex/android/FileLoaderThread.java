/*
 * Runs off the UI thread only to post a FileLoaderTask back onto it, then closes the progress
 * dialog.
 */
package garberex.android;

import android.content.Intent;

class FileLoaderThread extends Thread {
	final MainActivity activity;
	final Intent intent;
	final int index;
	final ProgressHelper dialog;

	FileLoaderThread(MainActivity activity, Intent intent, int index, ProgressHelper dialog) {
		this.activity = activity;
		this.intent = intent;
		this.index = index;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Posted from this thread, the task is queued, so dismiss does not wait for it.
		activity.runOnUiThread(new FileLoaderTask(this));
		dialog.dismiss();
	}

}
