/*
 * Shows the menu offered after ActionThread renders a file, built on the activity's dialogContext,
 * with share, rename, play and delete as items 0 to 3, the which values that OptionClickListener
 * checks.
 */
package garberex.android;

import android.app.AlertDialog;

class ShowOptionsRunnable implements Runnable {
    final ActionThread thread;

    ShowOptionsRunnable(ActionThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(this.thread.activity.dialogContext).setItems(new String[]{this.thread.activity.getString(R.string.share_music), this.thread.activity.getString(R.string.save_rename), this.thread.activity.getString(R.string.player_play), this.thread.activity.getString(R.string.action_delete)}, new OptionClickListener(this)).show();
    }
}
