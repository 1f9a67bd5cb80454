/*
 * Runs one save or export job off the UI thread against the activity's shared music object, chosen
 * by an action code from 0 to 11. Each job writes to path, and index picks the item for actions 4
 * to 9. Actions 2 and 3 render the song and then post ShowOptionsRunnable to the UI thread so the
 * user can act on the new file. After the job ends or an IOException is caught, the progress
 * dialog passed in is dismissed.
 */
package garberex.android;

import java.io.IOException;

import app.util.FileUtils;
import app.util.MiscUtils;
import garberex.music.Music;

class ActionThread extends Thread {
    final MainActivity activity;
    /**
     * Action code read by the switch in run; any value outside 0 to 11 skips straight to
     * dismissing the dialog.
     */
    final int action;
    final ProgressHelper dialog;
    /**
     * Item index for actions 4 to 9; for action 9 it indexes activity.trackNames.
     */
    final int index;
    final String path;

    ActionThread(MainActivity activity, int action, String path, int index, ProgressHelper dialog) {
        this.activity = activity;
        this.action = action;
        this.path = path;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            switch (this.action) {
                // Actions 0 and 1 take the same steps: prune presets, reset the tracks, then save
                // the song to path.
                case 0:
                    this.activity.music.pruneUnusedPresets(2);
                    this.activity.music.resetTracks();
                    this.activity.music.saveFile(this.path);
                    break;
                case 1:
                    this.activity.music.pruneUnusedPresets(2);
                    this.activity.music.resetTracks();
                    this.activity.music.saveFile(this.path);
                    break;
                case 2:
                case 3:
                    // Both render actions reset the tracks before rendering to path.
                    this.activity.music.resetTracks();
                    if (this.action == 2) {
                        this.activity.music.playWavFile(this.path, 2, this.activity.exportQuality, this.activity.exportChannels, this.activity.exportBitRate, this.activity.exportSampleRate);
                        Music music = this.activity.music;
                        // The tags are written only after playWavFile has returned for the same
                        // path, using the song's title, artist, album and comment.
                        garberex.android.FileUtils.writeMp3Tags(this.path, music.title, music.artist, music.album, music.comment);
                    } else if (this.action == 3) {
                        this.activity.music.playFile(this.path, 1);
                    }
                    // Android dialogs must be shown from the UI thread, so the options menu is
                    // posted there rather than shown from this worker thread.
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
                    // The exported item is offset by 24 from the list index: index 3 exports item
                    // 27.
                    this.activity.music.exportVoiceFile(0, this.index + 24, this.path);
                    break;
                case 9:
                    // The track is looked up by the name at trackNames[index], and that track
                    // saves itself to path.
                    this.activity.music.findTrack(0, this.activity.trackNames[this.index]).saveFile(this.path);
                    break;
                case 10:
                    String text = "";
                    // A patternLength of 2 selects scratchBuffer as the text source, and any other
                    // length selects defaultNoteMask. Each element becomes one line ending in
                    // MiscUtils.LINE_SEPARATOR, so 3 elements give 3 lines.
                    if (this.activity.music.patternLength == 2) {
                        for (int i = 0; i < Music.scratchBuffer.length; i++) {
                            text = text + Music.scratchBuffer[i] + MiscUtils.LINE_SEPARATOR;
                        }
                    } else {
                        for (int i = 0; i < Music.defaultNoteMask.length; i++) {
                            text = text + Music.defaultNoteMask[i] + MiscUtils.LINE_SEPARATOR;
                        }
                    }
                    FileUtils.writeTextFile(text, this.path);
                    break;
                case 11:
                    this.activity.chordScale.saveFile(this.path);
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            // Only IOException is caught here; it shows the save error message, and the dialog is
            // still dismissed below.
            this.activity.showMessage(this.activity.getString(R.string.save_error));
        }
        this.dialog.dismiss();
    }
}
