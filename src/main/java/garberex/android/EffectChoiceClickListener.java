/*
 * Handles a pick from the effect picker opened by AddEffectClickListener: it appends a new effect
 * to the chain, then rebuilds the shared row list and tells the adapter to redraw. The rows end up
 * as the base rows, a chain header, and one row per effect in chain order.
 */
package garberex.android;

import android.content.DialogInterface;

import garberex.audio.BandMoveEffect;
import garberex.audio.BandPassEffect;
import garberex.audio.BassBooster;
import garberex.audio.EchoEffect;
import garberex.audio.EqualizerEffect;
import garberex.audio.FlangerPhaserEffect;
import garberex.audio.FourPoleLowPassFilter;
import garberex.audio.HighPassFilter;
import garberex.audio.OnePoleLowPassFilter;
import garberex.audio.ReverbEffect;
import garberex.audio.Spatial3DEffect;

class EffectChoiceClickListener implements DialogInterface.OnClickListener {
    final AddEffectClickListener listener;

    EffectChoiceClickListener(AddEffectClickListener listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Set before the switch, so it stays true even when which is outside 0..10 and no effect
        // is added.
        listener.effectChain.activeOnly = true;
        // which is the row's position in getEffectNames(), so these cases must follow that name
        // order.
        switch (which) {
            case 0:
                listener.effectChain.addEffect(new EchoEffect());
                break;
            case 1:
                listener.effectChain.addEffect(new FlangerPhaserEffect());
                break;
            case 2:
                listener.effectChain.addEffect(new ReverbEffect());
                break;
            case 3:
                listener.effectChain.addEffect(new BassBooster());
                break;
            case 4:
                listener.effectChain.addEffect(new BandPassEffect());
                break;
            case 5:
                listener.effectChain.addEffect(new HighPassFilter());
                break;
            case 6:
                listener.effectChain.addEffect(new OnePoleLowPassFilter());
                break;
            case 7:
                listener.effectChain.addEffect(new FourPoleLowPassFilter());
                break;
            case 8:
                listener.effectChain.addEffect(new Spatial3DEffect());
                break;
            case 9:
                listener.effectChain.addEffect(new EqualizerEffect());
                break;
            case 10:
                listener.effectChain.addEffect(new BandMoveEffect());
                break;
        }
        // The list is rebuilt from scratch rather than appended to; for example, two base rows and
        // a chain of three effects give six rows: two base rows, the header and three names.
        listener.items.clear();
        for (int i = 0; i < listener.baseItems.length; ++i) {
            listener.items.add(listener.baseItems[i]);
        }
        listener.items.add(" " + listener.chainName + " FX");
        for (int j = 0; j < listener.effectChain.getEffectCount(); ++j) {
            listener.items.add(listener.effectChain.getEffectName(j));
        }
        listener.adapter.notifyDataSetChanged();
    }
}
