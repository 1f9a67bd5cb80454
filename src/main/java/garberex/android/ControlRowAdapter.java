package garberex.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Builds five fixed control rows for one track voice; position picks the row's kind, and any
 * position above 4 is returned with the layout's default widgets untouched.
 */
class ControlRowAdapter extends ArrayAdapter<String> {
    final MainActivity activity;
    final boolean checked;
    final byte defaultValue;
    final int track;
    final int voice;

    /**
     * Values the row buttons write back for rows 1, 2 and 3.
     */
    final byte resetValue, toggleValue, actionValue;

    ControlRowAdapter(MainActivity mainActivity, Context context, int i, int i2, String[] strArr, int i3, int i4, byte b, byte b2, byte b3, byte b4, boolean z) {
        super(context, i, i2, strArr);
        this.activity = mainActivity;
        this.track = i3;
        this.voice = i4;
        this.defaultValue = b;

        this.resetValue = b2;
        this.toggleValue = b3;
        this.actionValue = b4;
        this.checked = z;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each row is made anew: a row kind hides widgets that a reused view would keep hidden.
        View view2 = super.getView(i, null, viewGroup);
        CheckBox checkBox = (CheckBox) view2.findViewById(R.id.check);
        TextView textView = (TextView) view2.findViewById(android.R.id.text1);
        TextView textView2 = (TextView) view2.findViewById(R.id.value);
        SeekBar seekBar = (SeekBar) view2.findViewById(R.id.seek);
        Button button = (Button) view2.findViewById(R.id.play);
        Button button2 = (Button) view2.findViewById(R.id.stop);
        this.activity.styleListItem(view2, textView);
        // Row 0: voice decay, 0 to 100 steps of 100 ms.
        if (i == 0) {
            checkBox.setVisibility(8);
            button2.setVisibility(8);
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_reset, 0, 0, 0);
            button.setContentDescription(this.activity.getString(R.string.text_default));
            button.setOnClickListener(new ControlButtonClickListener(this));
            // Max is set before progress so a stored value is not clamped to a stale max from a
            // recycled view.
            seekBar.setMax(100);
            seekBar.setProgress(this.activity.music.getLayerAttack(this.track, this.voice));
            textView2.setText((seekBar.getProgress() * 100) + " ms");
            // Listener is attached after setProgress, though the listeners also ignore non-user
            // changes.
            seekBar.setOnSeekBarChangeListener(new TimeSeekListener(this, textView2));
        } else if (i == 1) {
            checkBox.setVisibility(8);
            button2.setVisibility(8);
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_reset, 0, 0, 0);
            button.setContentDescription(this.activity.getString(R.string.text_default));
            button.setOnClickListener(new RangeResetClickListener(this));
            seekBar.setMax(100);
            seekBar.setProgress(this.activity.music.getLayerDecay(this.track, this.voice));
            textView2.setText((seekBar.getProgress() * 100) + " ms");
            seekBar.setOnSeekBarChangeListener(new ValueSeekListener(this, textView2));
        } else if (i == 2) {
            checkBox.setVisibility(8);
            button2.setVisibility(8);
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_reset, 0, 0, 0);
            button.setContentDescription(this.activity.getString(R.string.text_default));
            button.setOnClickListener(new ToggleClickListener(this));
            seekBar.setMax(100);
            seekBar.setProgress(this.activity.music.getLayerSustain(this.track, this.voice));
            textView2.setText(seekBar.getProgress() + "%");
            seekBar.setOnSeekBarChangeListener(new PercentSeekListener(this, textView2));
        } else if (i == 3) {
            checkBox.setVisibility(8);
            button2.setVisibility(8);
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_reset, 0, 0, 0);
            button.setContentDescription(this.activity.getString(R.string.text_default));
            button.setOnClickListener(new ActionClickListener(this));
            // Max 99 plus the offset of one keeps the stored value at 100 or below.
            seekBar.setMax(99);
            // A stored 0 would give progress -1, which SeekBar clamps to 0 and so displays as 1.
            seekBar.setProgress(this.activity.music.getLayerRelease(this.track, this.voice) - 1);
            textView2.setText(((seekBar.getProgress() + 1) * 100) + " ms");
            seekBar.setOnSeekBarChangeListener(new DelaySeekListener(this, textView2));
        } else if (i == 4) {
            textView.setVisibility(8);
            textView2.setVisibility(8);
            seekBar.setVisibility(8);
            checkBox.setVisibility(0);
            button2.setVisibility(8);
            // The checkbox takes over the row's title text because the label itself is hidden.
            checkBox.setText(textView.getText());
            // -16777216 is opaque black (0xFF000000).
            checkBox.setTextColor(-16777216);
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_reset, 0, 0, 0);
            button.setContentDescription(this.activity.getString(R.string.text_default));
            button.setOnClickListener(new CheckClickListener(this));
            checkBox.setChecked(this.activity.music.isSampleLooping(this.track, this.voice));
            checkBox.setOnClickListener(new CheckBoxClickListener(this, checkBox));
        }
        return view2;
    }
}
