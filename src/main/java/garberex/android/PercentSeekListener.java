/*
 * Sustain slider of ControlRowAdapter's row 2. Drags by the user store the progress as the sustain
 * byte and show it as a percent, and releasing the bar redraws the list.
 */
package garberex.android;

import android.widget.SeekBar;
import android.widget.TextView;

class PercentSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ControlRowAdapter adapter;
    final TextView valueText;

    PercentSeekListener(ControlRowAdapter controlRowAdapter, TextView valueText) {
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
            // Progress runs from 0 to 100, so the byte cast keeps the value: 75 stores 75 and
            // shows 75%.
            adapter.activity.music.setLayerSustain(adapter.track, adapter.voice, (byte) progress);
            this.valueText.setText(progress + "%");
        }
    }
}
