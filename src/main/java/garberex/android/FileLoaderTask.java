package garberex.android;

import android.net.Uri;

/**
 * Runs the document-picked handling on the UI thread for a FileLoaderThread.
 */
class FileLoaderTask implements Runnable {
	final FileLoaderThread fileLoaderThread;

	FileLoaderTask(FileLoaderThread thread) {
		fileLoaderThread = thread;
	}

	@Override
	public void run() {
		MainActivity a = fileLoaderThread.activity;
		Uri uri = fileLoaderThread.intent.getData();
		MainActivity parent = fileLoaderThread.activity;
		// The listener index is shifted by 100, so index 100 selects requestDialog100 at slot 0
		// and 112 selects slot 12; anything outside that range falls outside the array.
		FileDialog.onDocumentPicked(a, uri, parent.documentPickerState, fileLoaderThread.index - 100, new FileDialog[] { parent.requestDialog100, parent.requestDialog101, parent.requestDialog102, parent.requestDialog103, parent.requestDialog104, parent.requestDialog105, parent.requestDialog106, parent.requestDialog107, parent.requestDialog108, parent.requestDialog109, parent.requestDialog110, parent.requestDialog111, parent.requestDialog112 });
	}

}
