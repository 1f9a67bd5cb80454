/*
 * Applies a rename typed into the dialog opened by ItemActionClickListener. The trimmed text goes
 * into both the voice name and sharedList at rowIndex, so the stored name and the list entry stay
 * equal; then the change is marked and the list redrawn.
 */
package garberex.android;

import android.content.DialogInterface;
import android.widget.EditText;

class RenameClickListener implements DialogInterface.OnClickListener {
    final EditText input;
    final ItemActionClickListener action;

    RenameClickListener(ItemActionClickListener action, EditText input) {
        this.action = action;
        this.input = input;
    }

    public void onClick(DialogInterface dialog, int which) {
        action.item.soundList.activity.music.setVoiceName(0, action.item.soundIndex, input.getText().toString().trim());
        action.item.soundList.sharedList.set(action.item.rowIndex, input.getText().toString().trim());
        action.item.soundList.activity.markModified();
        action.item.soundList.notifyDataSetChanged();
    }


}
