/*
 * Acts on a choice from the menu shown by SoundItemMenuClickListener, using its soundIndex for the
 * voice and rowIndex for the list position. Depending on the index, it opens a rename dialog,
 * toggles the voice's loop mode, opens a save dialog or replaces the sound; an index outside 0..3
 * does nothing.
 */
package garberex.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Handles the item menu choices; arg1 follows the item order built in SoundItemMenuClickListener.
 */
class ItemActionClickListener implements DialogInterface.OnClickListener {
    final SoundItemMenuClickListener item;

    ItemActionClickListener(SoundItemMenuClickListener item) {
        this.item = item;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 1:
                AlertDialog.Builder builder;
                final EditText input;

                // The edit box starts with the current voice name; RenameClickListener reads it
                // back only when OK is pressed, and cancel discards the edit.
                input = new EditText(item.soundList.activity);
                input.setText(item.soundList.activity.music.getVoiceName(0, item.soundIndex));
                builder = new AlertDialog.Builder(item.soundList.activity.dialogContext);
                builder.setView(input);
                builder.setPositiveButton(item.soundList.activity.getString(R.string.ok), new RenameClickListener(this, input));
                builder.setNegativeButton(item.soundList.activity.getString(R.string.cancel), null);
                item.soundList.activity.showStyledDialog(item.soundList.activity.getString(R.string.crename), -44896, builder, 0, false, false, false, 0);
                break;
            // Item 0 toggles the voice group between 0 and 3, with the same rule as
            // VoiceGroupToggleListener.
            case 0:
                if (item.soundList.activity.music.getVoiceLoopMode(0, item.soundIndex) == 0) {
                    item.soundList.activity.music.setVoiceLoopMode(0, item.soundIndex, (byte) 3);
                } else {
                    item.soundList.activity.music.setVoiceLoopMode(0, item.soundIndex, (byte) 0);
                }
                // The sound list is redrawn so the row's loop icon follows the new mode, and the
                // change is marked.
                item.soundList.notifyDataSetChanged();
                item.soundList.activity.markModified();
                break;
            case 2:
                item.soundList.activity.showSaveDialog(item.soundList.activity.getString(R.string.renameall), item.soundList.activity.storagePath, item.soundList.activity.music.getVoiceName(0, item.soundIndex), 8, item.rowIndex, -44896);
                break;
            case 3:
                // Replacement runs only when hasPermission reports the storage permission;
                // otherwise this choice does nothing here.
                if (item.soundList.activity.hasPermission(MainActivity.STORAGE_PERMISSION)) {
                    item.soundList.activity.replaceSound(item.rowIndex);
                }
                break;
        }
    }

}
