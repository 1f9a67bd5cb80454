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
		Uri uri = fileLoaderThread.intent.getData();
		MainActivity parent = fileLoaderThread.activity;
		// The listener index is shifted by 100, so index 100 selects songFileDialog at slot 0
		// and 112 selects slot 12; anything outside that range falls outside the array.
		FileDialog.onDocumentPicked(parent, uri, parent.documentPickerState, fileLoaderThread.index - 100, new FileDialog[] { parent.songFileDialog, parent.saveFolderDialog, parent.mp3FolderDialog, parent.wavFolderDialog, parent.systemFileDialog, parent.styleFileDialog, parent.sectionFileDialog, parent.instrumentFileDialog, parent.wavFileDialog, parent.trackFileDialog, parent.chordFileDialog, parent.modelFileDialog, parent.skinFileDialog });
	}

}
