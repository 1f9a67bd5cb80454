/*
 * Shows the menu for one sound row, titled with the row's name text, and hands the chosen index to
 * ItemActionClickListener together with this object's voice and row indexes.
 */
package garberex.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class SoundItemMenuClickListener implements View.OnClickListener {
    final int soundIndex;
    /**
     * rowIndex is the list position, while soundIndex is that position plus 24.
     */
    final int rowIndex;
    final TextView nameText;
    final SoundListAdapter soundList;

    SoundItemMenuClickListener(SoundListAdapter soundList, int soundIndex, int rowIndex, TextView nameText) {
        this.soundList = soundList;
        this.soundIndex = soundIndex;
        this.rowIndex = rowIndex;
        this.nameText = nameText;
    }

    public void onClick(View v) {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(soundList.activity.dialogContext);
        // ItemActionClickListener acts by position in this array, so reordering these four entries
        // changes which action each one triggers.
        builder.setItems(new String[] {  soundList.activity.getString(R.string.rename),
                                         soundList.activity.getString(R.string.crename),
                                         soundList.activity.getString(R.string.renameall),
                                         soundList.activity.getString(R.string.replace)
                                      }, new ItemActionClickListener(this));
        soundList.activity.showStyledDialog(nameText.getText().toString(), -44896, builder, 0, false, false, false, 0);
    }
}
