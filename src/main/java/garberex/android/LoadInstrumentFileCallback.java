package garberex.android;

import java.io.File;

/**
 * File picker callback of the track dialog's load button: the chosen file is added as a new
 * instrument, which the track slot at the chosen index then plays.
 */
class LoadInstrumentFileCallback implements FileDialog.FileSelectionListener {
    final MainActivity activity;

    LoadInstrumentFileCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadMore() {
        // Only the Instrument category is listed, and the playlist is reloaded after a download.
        this.activity.openDownloads("Instrument", false, true);
    }

    /**
     * index is the track slot the picker was opened for, which showTrackDialog passes to
     * showDialogWithMode.
     */
    @Override
    public void onFileChosen(File file, int index) {
        // Indexes at or beyond the slot array are ignored, so nothing loads and no progress dialog
        // appears.
        if (index < this.activity.trackNames.length) {
            ProgressHelper progressHelper = new ProgressHelper(this.activity);
            progressHelper.setMessageGravity(0);
            progressHelper.setMessage(this.activity.getString(R.string.load_instrument));
            progressHelper.show();
            // Loading runs on its own thread; the dialog is dismissed by that thread.
            new FileLoadThread(this, file.getPath(), index, progressHelper).start();
        }
    }
}
