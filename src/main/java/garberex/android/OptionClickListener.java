/*
 * Handles the choice made in the menu that ShowOptionsRunnable shows after a render, and acts on
 * the rendered file at the thread's path.
 */
package garberex.android;

import android.content.DialogInterface;

import app.util.FileUtils;

class OptionClickListener implements DialogInterface.OnClickListener {
    final ShowOptionsRunnable runnable;

    OptionClickListener(ShowOptionsRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            AndroidHelper.shareFile(this.runnable.thread.activity, this.runnable.thread.activity.getString(R.string.share_music), this.runnable.thread.path, this.runnable.thread.activity.getPackageName() + ".fileprovider", "audio/*");
        } else if (which == 1) {
            this.runnable.thread.activity.renameFile(this.runnable.thread.path);
        } else if (which == 3) {
            // Item 2 (play) has no branch; item 3 deletes the file.
            FileUtils.deleteFile(this.runnable.thread.path);
        }
    }
}
