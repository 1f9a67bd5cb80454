/*
 * Draws the three rows of a sound's option dialog, each a seek bar with a value label and a reset
 * button, and wires each row to its own listeners. Every redraw reads the current value back from
 * the music object for the voice in owner.soundIndex, so listeners that call notifyDataSetChanged
 * make the rows show the stored values again.
 */
package garberex.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

class EffectOptionAdapter extends ArrayAdapter<String> {
    final EffectOptionsClickListener owner;

    EffectOptionAdapter(EffectOptionsClickListener owner, Context context, int resource, int textViewResourceId, List list) {
        super(context, resource, textViewResourceId, list);
        this.owner = owner;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        CheckBox loopCheck = view.findViewById(R.id.loopflag);
        TextView valueText = view.findViewById(R.id.seekvalue);
        SeekBar seekBar = view.findViewById(R.id.loopseek);
        Button resetButton = view.findViewById(R.id.zerobutton);
        Button decayButton = view.findViewById(R.id.decaybutton);

        // Rows follow the order EffectOptionsClickListener adds them; positions above 2 get no
        // setup.
        switch(position) {
            case 0:
                // The loop check box and decay button are hidden on each of the three rows.
                loopCheck.setVisibility(View.GONE);
                decayButton.setVisibility(View.GONE);
                resetButton.setOnClickListener(new ResetEffectClickListener(this));
                seekBar.setMax(200);
                // Row 0 shows the voice pan directly as progress on a 0..200 bar, with a percent
                // label.
                seekBar.setProgress(owner.soundList.activity.music.getVoicePan(0, owner.soundIndex));
                valueText.setText(seekBar.getProgress() + "%");
                seekBar.setOnSeekBarChangeListener(new EffectSeekBarListener(this, valueText));
                break;
            case 1:
                loopCheck.setVisibility(View.GONE);
                decayButton.setVisibility(View.GONE);
                resetButton.setOnClickListener(new ZeroEffectClickListener(this));
                seekBar.setMax(200);
                // Fine tune -100..100 is shifted by 100 onto the bar, and the label rule matches
                // BalanceSeekBarListener; for example, tune -30 gives progress 70 and "F/70".
                seekBar.setProgress(owner.soundList.activity.music.getVoiceFineTune(0, owner.soundIndex) + 100);
                if (seekBar.getProgress() == 100) {
                    valueText.setText("= ");
                } else
                if (seekBar.getProgress() > 100) {
                    valueText.setText(Integer.toString(200 - seekBar.getProgress()) + "/F");
                } else {
                    valueText.setText("F/" + Integer.toString(seekBar.getProgress()));
                }
                seekBar.setOnSeekBarChangeListener(new BalanceSeekBarListener(this, valueText));
                break;
            case 2:
                loopCheck.setVisibility(View.GONE);
                decayButton.setVisibility(View.GONE);
                resetButton.setOnClickListener(new TuneResetClickListener(this));
                seekBar.setMax(1000);
                // Voice level -500..500 is shifted by 500 onto a 0..1000 bar; a level of 120 gives
                // progress 620 and the label "120".
                seekBar.setProgress(500 + owner.soundList.activity.music.getVoiceLevel(0, owner.soundIndex));
                valueText.setText(Integer.toString(seekBar.getProgress() - 500));
                seekBar.setOnSeekBarChangeListener(new TuneSeekBarListener(this, valueText));
                break;

        }
        return view;
    }
}
