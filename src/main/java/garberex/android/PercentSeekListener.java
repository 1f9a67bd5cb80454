package garberex.android;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Slider listener for the third control row; progress is the tuning as a percentage, 0 to 100.
 */
class PercentSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ControlRowAdapter adapter;
    final TextView valueText;

    PercentSeekListener(ControlRowAdapter controlRowAdapter, TextView textView) {
        this.adapter = controlRowAdapter;
        this.valueText = textView;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Rebinds the list once, after the drag ends, rather than on every step.
        this.adapter.notifyDataSetChanged();
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only user input is written back; code-driven progress changes are ignored.
        if (z) {
            ControlRowAdapter controlRowAdapter = this.adapter;
            controlRowAdapter.activity.music.setLayerSustain(controlRowAdapter.track, controlRowAdapter.voice, (byte) i);
            // Example: progress 75 shows "75%".
            this.valueText.setText(i + "%");
        }
    }
}
