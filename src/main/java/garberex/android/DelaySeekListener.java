/*
 * Release slider of ControlRowAdapter's row 3. Drags by the user write the release value to music
 * and update the label at once, and lifting the finger redraws the list so every row rereads
 * music.
 */
package garberex.android;

import android.widget.SeekBar;
import android.widget.TextView;

class DelaySeekListener implements SeekBar.OnSeekBarChangeListener {
    final ControlRowAdapter adapter;
    final TextView valueText;

    DelaySeekListener(ControlRowAdapter adapter, TextView valueText) {
        this.adapter = adapter;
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
        // Progress set from code, such as by setProgress in getView, is skipped, so rebuilding
        // rows writes nothing back.
        if (fromUser) {
            // the bar starts at 0 while the stored value starts at 1
            int value = progress + 1;
            // Progress 0 stores 1 and shows 100 ms; progress 99 stores 100 and shows 10000 ms.
            this.adapter.activity.music.setLayerRelease(this.adapter.track, this.adapter.voice, (byte) value);
            this.valueText.setText((value * 100) + " ms");
        }
    }
}
