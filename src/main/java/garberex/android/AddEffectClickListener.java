/*
 * Opens a picker listing the effect names the chain reports and hands the choice to
 * EffectChoiceClickListener, which reads every field here to add the effect and rebuild the shown
 * rows.
 */
package garberex.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import garberex.audio.EffectChain;

class AddEffectClickListener implements View.OnClickListener {
    final EffectChain effectChain;
    final ArrayList items;
    final String[] baseItems;
    final ArrayAdapter adapter;
    final MainActivity activity;
    final String chainName;

    AddEffectClickListener(MainActivity activity, EffectChain effectChain, ArrayList items, String[] baseItems, String chainName, ArrayAdapter adapter) {
            this.activity = activity;
            this.effectChain = effectChain;
            this.items = items;
            this.baseItems = baseItems;
            this.chainName = chainName;
            this.adapter = adapter;
    }

    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.dialogContext);
        // EffectChoiceClickListener maps the chosen index by position, so the order of
        // getEffectNames() must agree with its switch cases.
        builder.setItems(effectChain.getEffectNames(), new EffectChoiceClickListener(this));
        activity.showStyledDialog("Audio FX", MainActivity.BLUE, builder, 0, false, false, false, 0);

    }
}
