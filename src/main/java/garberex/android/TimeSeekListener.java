/*
 * Attack slider of ControlRowAdapter's row 0. Drags by the user store the progress as the attack
 * byte and show it at 100 ms per step, and releasing the bar redraws the list.
 */
package garberex.android;

import android.widget.SeekBar;
import android.widget.TextView;

class TimeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ControlRowAdapter adapter;
    final TextView valueText;

    TimeSeekListener(ControlRowAdapter controlRowAdapter, TextView valueText) {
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
            adapter.activity.music.setLayerAttack(adapter.track, adapter.voice, (byte) progress);
            // Progress 25 stores 25 and shows 2500 ms.
            this.valueText.setText((progress * 100) + " ms");
        }
    }
}
