/*
 * Asks for confirmation before clearing an effect chain. Only the yes button acts, through
 * ClearEffectsConfirmListener, which reads this object's fields to stop output, empty the chain
 * and rebuild the shown rows; the no button just closes the dialog.
 */
package garberex.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import garberex.audio.EffectChain;

class ClearEffectsClickListener implements View.OnClickListener {
    /**
     * Rows shown by adapter; on confirm they are refilled from baseItems plus a header built from
     * chainName.
     */
    final ArrayList items;
    final String[] baseItems;
    final EffectChain effectChain;
    final ArrayAdapter adapter;
    final MainActivity activity;
    final String chainName;

    ClearEffectsClickListener(MainActivity activity, EffectChain effectChain, ArrayList items, String[] baseItems, String chainName, ArrayAdapter adapter) {
            this.activity = activity;
            this.effectChain = effectChain;
            this.items = items;
            this.baseItems = baseItems;
            this.chainName = chainName;
            this.adapter = adapter;
    }

    public void onClick(View v) {
        new AlertDialog.Builder(activity.dialogContext)
        .setTitle(activity.getString(R.string.clearfx))
        .setMessage(activity.getString(R.string.stopr))
        .setPositiveButton(activity.getString(R.string.yes), new ClearEffectsConfirmListener(this))
        .setNegativeButton(activity.getString(R.string.no), null).show();
    }
}
