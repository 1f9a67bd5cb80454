/*
 * Decay slider of ControlRowAdapter's row 1. Drags by the user store the progress as the decay
 * byte and label it at 100 ms per step, and ending the drag redraws the list.
 */
package garberex.android;

import android.widget.SeekBar;
import android.widget.TextView;

class ValueSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ControlRowAdapter adapter;
    final TextView valueText;

    ValueSeekListener(ControlRowAdapter controlRowAdapter, TextView valueText) {
        this.adapter = controlRowAdapter;
        this.valueText = valueText;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Progress from 0 to 100 fits in a byte: 40 stores 40 and shows 4000 ms.
            adapter.activity.music.setLayerDecay(adapter.track, adapter.voice, (byte) progress);
            this.valueText.setText((progress * 100) + " ms");
        }
    }
}
