/*
 * Builds the rows of an envelope editor for one layer, picked by track and voice: attack, decay,
 * sustain and release sliders, then a loop checkbox. Each row reads its current value from
 * activity.music. Each slider or button gets a listener from this package that writes back to
 * music and calls notifyDataSetChanged, and that call rebuilds every row from the new values.
 * resetValue, toggleValue, actionValue and checked are the values that the reset buttons of rows 1
 * to 4 write.
 */
package garberex.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

class ControlRowAdapter extends ArrayAdapter<String> {
    final MainActivity activity;
    /**
     * Loop flag written by the reset button of row 4; it is not the checkbox's current state.
     */
    final boolean checked;
    final byte defaultValue;
    /**
     * track and voice select the layer that every row reads and writes.
     */
    final int track;
    final int voice;

    /**
     * Reset targets: resetValue is written to decay (row 1), toggleValue to sustain (row 2), and
     * actionValue to release (row 3).
     */
    final byte resetValue, toggleValue, actionValue;

    ControlRowAdapter(MainActivity activity, Context context, int resource, int textViewResourceId, String[] rows, int track, int voice, byte defaultValue, byte resetValue, byte toggleValue, byte actionValue, boolean checked) {
        super(context, resource, textViewResourceId, rows);
        this.activity = activity;
        this.track = track;
        this.voice = voice;
        this.defaultValue = defaultValue;

        this.resetValue = resetValue;
        this.toggleValue = toggleValue;
        this.actionValue = actionValue;
        this.checked = checked;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row is made anew: a row kind hides widgets that a reused view would keep hidden.
        View row = super.getView(position, null, parent);
        CheckBox checkBox = row.findViewById(R.id.check);
        TextView titleText = row.findViewById(android.R.id.text1);
        TextView valueText = row.findViewById(R.id.value);
        SeekBar seekBar = row.findViewById(R.id.seek);
        Button resetButton = row.findViewById(R.id.play);
        Button stopButton = row.findViewById(R.id.stop);
        this.activity.styleListItem(row, titleText);
        if (position == 0) {
            checkBox.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            resetButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_reset, 0, 0, 0);
            resetButton.setContentDescription(this.activity.getString(R.string.text_default));
            resetButton.setOnClickListener(new ControlButtonClickListener(this));
            seekBar.setMax(100);
            seekBar.setProgress(this.activity.music.getLayerAttack(this.track, this.voice));
            // The label is built from the bar's progress, so it shows the value after the bar has
            // clamped it to 0 to 100. Progress 30 reads 3000 ms.
            valueText.setText((seekBar.getProgress() * 100) + " ms");
            seekBar.setOnSeekBarChangeListener(new TimeSeekListener(this, valueText));
        } else if (position == 1) {
            checkBox.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            resetButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_reset, 0, 0, 0);
            resetButton.setContentDescription(this.activity.getString(R.string.text_default));
            resetButton.setOnClickListener(new RangeResetClickListener(this));
            seekBar.setMax(100);
            seekBar.setProgress(this.activity.music.getLayerDecay(this.track, this.voice));
            // Decay uses the same scale as attack, 100 ms per step.
            valueText.setText((seekBar.getProgress() * 100) + " ms");
            seekBar.setOnSeekBarChangeListener(new ValueSeekListener(this, valueText));
        } else if (position == 2) {
            checkBox.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            resetButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_reset, 0, 0, 0);
            resetButton.setContentDescription(this.activity.getString(R.string.text_default));
            resetButton.setOnClickListener(new ToggleClickListener(this));
            seekBar.setMax(100);
            seekBar.setProgress(this.activity.music.getLayerSustain(this.track, this.voice));
            // Sustain is shown as a plain percentage from 0 to 100.
            valueText.setText(seekBar.getProgress() + "%");
            seekBar.setOnSeekBarChangeListener(new PercentSeekListener(this, valueText));
        } else if (position == 3) {
            checkBox.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            resetButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_reset, 0, 0, 0);
            resetButton.setContentDescription(this.activity.getString(R.string.text_default));
            resetButton.setOnClickListener(new ActionClickListener(this));
            // Release is stored from 1 to 100, so the bar runs from 0 to 99 and is shifted by one.
            // A stored 5 gives progress 4 and the text 500 ms.
            seekBar.setMax(99);
            seekBar.setProgress(this.activity.music.getLayerRelease(this.track, this.voice) - 1);
            valueText.setText(((seekBar.getProgress() + 1) * 100) + " ms");
            seekBar.setOnSeekBarChangeListener(new DelaySeekListener(this, valueText));
        } else if (position == 4) {
            // The loop row hides the title, value and bar and shows only the checkbox, which takes
            // over the title text.
            titleText.setVisibility(View.GONE);
            valueText.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
            checkBox.setText(titleText.getText());
            checkBox.setTextColor(Color.BLACK);
            resetButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_reset, 0, 0, 0);
            resetButton.setContentDescription(this.activity.getString(R.string.text_default));
            resetButton.setOnClickListener(new CheckClickListener(this));
            // The checkbox state comes from isSampleLooping. CheckBoxClickListener handles taps on
            // the checkbox, while the reset button writes the adapter's checked value.
            checkBox.setChecked(this.activity.music.isSampleLooping(this.track, this.voice));
            checkBox.setOnClickListener(new CheckBoxClickListener(this, checkBox));
        }
        // Positions past 4 return the inflated row unchanged.
        return row;
    }
}
