package garberex.android;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Slider listener for the first control row, whose progress holds the voice decay in steps of 100
 * ms.
 */
class TimeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ControlRowAdapter adapter;
    final TextView valueText;

    TimeSeekListener(ControlRowAdapter controlRowAdapter, TextView textView) {
        this.adapter = controlRowAdapter;
        this.valueText = textView;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.adapter.notifyDataSetChanged();
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only user drags write back; programmatic setProgress in getView would otherwise re-store
        // the value it just read.
        if (z) {
            ControlRowAdapter controlRowAdapter = this.adapter;
            // Narrowed to byte; the bar's max of 100 keeps the value inside byte range.
            controlRowAdapter.activity.music.setLayerAttack(controlRowAdapter.track, controlRowAdapter.voice, (byte) i);
            // Example: progress 5 is shown as "500 ms".
            this.valueText.setText((i * 100) + " ms");
        }
    }
}
