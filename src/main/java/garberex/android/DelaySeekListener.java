package garberex.android;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Slider listener for the fourth row, whose stored value runs 1 to 100 while the bar runs 0 to 99.
 */
class DelaySeekListener implements SeekBar.OnSeekBarChangeListener {
    final ControlRowAdapter adapter;
    final TextView valueText;

    DelaySeekListener(ControlRowAdapter controlRowAdapter, TextView textView) {
        this.adapter = controlRowAdapter;
        this.valueText = textView;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Rebinds the list after the drag rather than during it.
        this.adapter.notifyDataSetChanged();
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Ignores progress set by getView so binding does not write back.
        if (z) {
            ControlRowAdapter controlRowAdapter = this.adapter;
            // the bar starts at 0 while the stored value starts at 1
            int value = i + 1;
            controlRowAdapter.activity.music.setLayerRelease(controlRowAdapter.track, controlRowAdapter.voice, (byte) value);
            // Example: progress 0 stores 1 and shows "100 ms"; progress 99 stores 100 and shows
            // "10000 ms".
            this.valueText.setText((value * 100) + " ms");
        }
    }
}
