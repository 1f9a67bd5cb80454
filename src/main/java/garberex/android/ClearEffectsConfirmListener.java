/*
 * Carries out a confirmed clear of an effect chain and resets the shown list to the base rows plus
 * an empty-chain header.
 */
package garberex.android;

import android.content.DialogInterface;

class ClearEffectsConfirmListener implements DialogInterface.OnClickListener {
    final ClearEffectsClickListener listener;

    ClearEffectsConfirmListener(ClearEffectsClickListener listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Output is stopped before the chain is changed, and the header asks for + because no
        // effects remain.
        listener.activity.music.stopOutput();
        listener.effectChain.clearEffects();
        listener.effectChain.activeOnly = false;
        listener.activity.refreshEffects();
        listener.items.clear();
        for (int i = 0; i < listener.baseItems.length; ++i) {
            listener.items.add(listener.baseItems[i]);
        }
        listener.items.add(" " + listener.chainName + " FX  (press + to add)");
        listener.adapter.notifyDataSetChanged();
    }
}
