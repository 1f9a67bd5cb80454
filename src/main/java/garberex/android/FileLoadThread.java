package garberex.android;

import app.util.FileUtils;

/**
 * Loads an instrument, soundfont or sample file off the UI thread, pausing playback for the
 * duration.
 */
class FileLoadThread extends Thread {
    final InstrumentFileCallback2 callback;
    final ProgressHelper dialog;
    final int index;
    final String path;

    FileLoadThread(InstrumentFileCallback2 instrumentFileCallback2, String str, int i, ProgressHelper progressHelper) {
        this.callback = instrumentFileCallback2;
        this.path = str;
        this.index = i;
        this.dialog = progressHelper;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        boolean z;
        MainActivity mainActivity = this.callback.activity;
        if (mainActivity.playing) {
            mainActivity.music.stopOutput();
        }
        // The extension picks the loader; any file that is neither instrument nor soundfont is
        // tried as a sample.
        if (FileUtils.matchesExtension(this.path, ".Instrument")) {
            z = this.callback.activity.music.tryLoadPreset(this.path);
        } else if (FileUtils.matchesExtension(this.path, ".sf2")) {
            z = this.callback.activity.music.loadNsfFile(this.path);
        } else {
            z = this.callback.activity.music.addSamplePreset(60, this.path, (byte) 0);
        }
        MainActivity mainActivity2 = this.callback.activity;
        // playing is re-read after the load, so playback resumes only if it is still flagged as
        // playing.
        if (mainActivity2.playing) {
            mainActivity2.resumePlayback();
        }
        // On failure the track is left unchanged and no UI update runs.
        if (z) {
            this.callback.activity.runOnUiThread(new LoadDoneRunnable(this));
        }
        // The progress dialog is dismissed whether the load succeeded or failed.
        this.dialog.dismiss();
    }
}
