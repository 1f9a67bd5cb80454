package garberex.android;

import java.io.IOException;

import app.util.FileUtils;
import app.util.MiscUtils;
import garberex.music.Music;

/**
 * Runs one save, export, rename or load job off the UI thread, chosen by an action code.
 */
class ActionThread extends Thread {
    final MainActivity activity;
    final int action;
    final ProgressHelper dialog;
    final int index;
    final String path;

    ActionThread(MainActivity mainActivity, int i, String str, int i2, ProgressHelper progressHelper) {
        this.activity = mainActivity;
        this.action = i;
        this.path = str;
        this.index = i2;
        this.dialog = progressHelper;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        // Only IOException is caught; any other exception ends the thread before the dialog is
        // dismissed.
        try {
            switch (this.action) {
                case 0:
                    // Unused presets are pruned and tracks reset so the saved song holds only what
                    // is in use.
                    this.activity.music.pruneUnusedPresets(2);
                    this.activity.music.resetTracks();
                    this.activity.music.saveFile(this.path);
                    break;
                case 1:
                    this.activity.music.pruneUnusedPresets(2);
                    this.activity.music.resetTracks();
                    this.activity.music.saveFile(this.path);
                    break;
                // Actions 2 and 3 render the song to a file and then offer share or rename.
                case 2:
                case 3:
                    this.activity.music.resetTracks();
                    int i = this.action;
                    if (i == 2) {
                        MainActivity mainActivity = this.activity;
                        // Settings are read from the activity on this thread, not captured at
                        // start.
                        mainActivity.music.playWavFile(this.path, 2, mainActivity.exportQuality, mainActivity.exportChannels, mainActivity.exportBitRate, mainActivity.exportSampleRate);
                        String str = this.path;
                        Music music = this.activity.music;
                        // Tags are written after rendering, since the file must already exist.
                        garberex.android.FileUtils.writeMp3Tags(str, music.title, music.artist, music.album, music.comment);
                    } else if (i == 3) {
                        this.activity.music.playFile(this.path, 1);
                    }
                    // The dialog must be built on the UI thread.
                    this.activity.runOnUiThread(new ShowOptionsRunnable(this));
                    break;
                case 4:
                    this.activity.music.saveSystemFile(this.index, FileUtils.getFileName(this.path, false), this.path);
                    break;
                case 5:
                    this.activity.music.renameAndSave(this.index, FileUtils.getFileName(this.path, false), this.path);
                    break;
                case 6:
                    this.activity.music.saveSection(this.index, this.path);
                    break;
                case 7:
                    this.activity.music.savePresetFile(this.index, FileUtils.getFileName(this.path, false), this.path);
                    break;
                case 8:
                    // Voice slots are offset by 24 from the given index.
                    this.activity.music.exportVoiceFile(0, this.index + 24, this.path);
                    break;
                case 9:
                    MainActivity mainActivity2 = this.activity;
                    mainActivity2.music.findTrack(0, mainActivity2.trackNames[this.index]).saveFile(this.path);
                    break;
                case 10:
                    // Each entry is followed by a line separator, including the last.
                    String str2 = "";
                    // A patternLength of 2 selects the scratch buffer; any other value selects the
                    // default mask.
                    if (this.activity.music.patternLength == 2) {
                        for (int i2 = 0; i2 < Music.scratchBuffer.length; i2++) {
                            str2 = str2 + Music.scratchBuffer[i2] + MiscUtils.LINE_SEPARATOR;
                        }
                    } else {
                        for (int i3 = 0; i3 < Music.defaultNoteMask.length; i3++) {
                            str2 = str2 + Music.defaultNoteMask[i3] + MiscUtils.LINE_SEPARATOR;
                        }
                    }
                    FileUtils.writeTextFile(str2, this.path);
                    break;
                case 11:
                    this.activity.chordScale.saveFile(this.path);
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            MainActivity mainActivity3 = this.activity;
            mainActivity3.showMessage(mainActivity3.getString(R.string.save_error));
        }
        // Runs after both success and IOException.
        this.dialog.dismiss();
    }
}
