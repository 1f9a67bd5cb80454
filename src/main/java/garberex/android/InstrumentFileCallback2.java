package garberex.android;

import java.io.File;

/**
 * File picker callback for instruments; the chosen index is a track slot.
 */
class InstrumentFileCallback2 implements FileDialog.FileSelectionListener {
    final MainActivity activity;

    InstrumentFileCallback2(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // garberex.android.FileDialog.FileSelectionListener
    public void onDownloadMore() {
        this.activity.openDownloads("Instrument", false, true);
    }

    @Override // garberex.android.FileDialog.FileSelectionListener
    public void onFileChosen(File file, int i) {
        MainActivity mainActivity = this.activity;
        // Indexes at or beyond the slot array are ignored, so nothing loads and no progress dialog
        // appears.
        if (i < mainActivity.trackNames.length) {
            ProgressHelper progressHelper = new ProgressHelper(mainActivity);
            progressHelper.setMessageGravity(0);
            progressHelper.setMessage(this.activity.getString(R.string.load_instrument));
            progressHelper.show();
            // Loading runs on its own thread; the dialog is dismissed by that thread.
            new FileLoadThread(this, file.getPath(), i, progressHelper).start();
        }
    }
}
