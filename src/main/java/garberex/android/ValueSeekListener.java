package garberex.android;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Slider listener for the second control row; progress is stored as the voice range, 100 ms per
 * step.
 */
class ValueSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ControlRowAdapter adapter;
    final TextView valueText;

    ValueSeekListener(ControlRowAdapter controlRowAdapter, TextView textView) {
        this.adapter = controlRowAdapter;
        this.valueText = textView;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Refresh is deferred to the end of the drag so rows are not rebound while the user is
        // still touching the bar.
        this.adapter.notifyDataSetChanged();
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Skips changes made by code, so binding a row does not write back to the model.
        if (z) {
            ControlRowAdapter controlRowAdapter = this.adapter;
            // Byte cast is lossless because the bar's max is 100.
            controlRowAdapter.activity.music.setLayerDecay(controlRowAdapter.track, controlRowAdapter.voice, (byte) i);
            this.valueText.setText((i * 100) + " ms");
        }
    }
}
