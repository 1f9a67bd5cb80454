/*
 * Runs on the UI thread after FileLoadThread has loaded a file. It switches to view mode 5, points
 * the chosen track at the last preset, then selects and redraws that track, and reopens the track
 * dialog if it was showing.
 */
package garberex.android;

import android.app.AlertDialog;

import garberex.music.Music;

class LoadDoneRunnable implements Runnable {
    final FileLoadThread thread;

    LoadDoneRunnable(FileLoadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        this.thread.callback.activity.setViewMode(5, false);
        MainActivity mainActivity = this.thread.callback.activity;
        Music music = mainActivity.music;
        // Control 62 gets the last preset's index, which is the count minus one: with 12 presets
        // it sends 11.
        music.sendControlValue(music.findTrack(0, mainActivity.trackNames[this.thread.index]), (short) 62, this.thread.callback.activity.music.getPresetCount() - 1);
        this.thread.callback.activity.selectTrack(this.thread.callback.activity.trackNames[this.thread.index], true);
        this.thread.callback.activity.refreshViews();
        AlertDialog alertDialog = this.thread.callback.activity.trackDialog;
        // An open dialog is closed, its field is set to null, and it is rebuilt for the same index
        // so it shows the changed track.
        if (alertDialog != null && alertDialog.isShowing()) {
            this.thread.callback.activity.trackDialog.cancel();
            this.thread.callback.activity.trackDialog.dismiss();
            this.thread.callback.activity.trackDialog = null;
            this.thread.callback.activity.showTrackDialog(this.thread.index);
        }
    }
}
