/*
 * Loads one instrument file off the UI thread for LoadInstrumentFileCallback and picks the loader
 * by the file's extension. Audio output is stopped while music changes and resumed afterwards when
 * the activity's playing flag is set. On success it posts LoadDoneRunnable to the UI thread, and
 * in either case it then dismisses the progress dialog.
 */
package garberex.android;

import app.util.FileUtils;

class FileLoadThread extends Thread {
    final LoadInstrumentFileCallback callback;
    final ProgressHelper dialog;
    final int index;
    final String path;

    FileLoadThread(LoadInstrumentFileCallback callback, String path, int index, ProgressHelper dialog) {
        this.callback = callback;
        this.path = path;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        boolean loaded;
        if (this.callback.activity.playing) {
            this.callback.activity.music.stopOutput();
        }
        // Any file that matches neither .Instrument nor .sf2 goes to addSamplePreset.
        if (FileUtils.matchesExtension(this.path, ".Instrument")) {
            loaded = this.callback.activity.music.tryLoadPreset(this.path);
        } else if (FileUtils.matchesExtension(this.path, ".sf2")) {
            loaded = this.callback.activity.music.loadNsfFile(this.path);
        } else {
            loaded = this.callback.activity.music.addSamplePreset(60, this.path, (byte) 0);
        }
        if (this.callback.activity.playing) {
            this.callback.activity.resumePlayback();
        }
        // A failed load changes no views; the user only sees the dialog close.
        if (loaded) {
            this.callback.activity.runOnUiThread(new LoadDoneRunnable(this));
        }
        this.dialog.dismiss();
    }
}
