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

/**
 * Adapter for the three rows of the effect options dialog. Each row reuses one layout, and
 * position picks the seek bar range, the listeners and which controls are hidden.
 */
class EffectOptionAdapter extends ArrayAdapter<String> {
    final EffectOptionsClickListener owner;

    EffectOptionAdapter(EffectOptionsClickListener eofcl, Context context, int i, int j, List list) {
        super(context, i, j, list);
        owner = eofcl;
    }

    /**
     * Every listener and the progress are set again on each call, because recycled row views carry
     * over state from other positions.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        view = super.getView(position, convertView, parent);
        CheckBox cbox = (CheckBox) view.findViewById(R.id.loopflag);
        TextView labl = (TextView) view.findViewById(R.id.seekvalue);
        SeekBar skb = (SeekBar) view.findViewById(R.id.loopseek);
        Button zbut = (Button) view.findViewById(R.id.zerobutton);
        Button dbut = (Button) view.findViewById(R.id.decaybutton);

        switch(position) {
            // Volume row: progress is the voice pan, read directly, with max 200, shown as a
            // percentage.
            case 0:
                cbox.setVisibility(View.GONE);
                dbut.setVisibility(View.GONE);
                zbut.setOnClickListener(new ResetEffectClickListener(this));
                skb.setMax(200);
                skb.setProgress(owner.soundList.activity.music.getVoicePan(0, owner.soundIndex));
                labl.setText(skb.getProgress() + "%");
                skb.setOnSeekBarChangeListener(new EffectSeekBarListener(this, labl));
                break;
            // Balance row: depth -100..100 shifts to progress 0..200; e.g. depth 0 gives progress
            // 100 and the label "= ".
            case 1:
                cbox.setVisibility(View.GONE);
                dbut.setVisibility(View.GONE);
                zbut.setOnClickListener(new ZeroEffectClickListener(this));
                skb.setMax(200);
                skb.setProgress(owner.soundList.activity.music.getVoiceFineTune(0, owner.soundIndex) + 100);
                if (skb.getProgress() == 100) {
                    labl.setText("= ");
                } else
                if (skb.getProgress() > 100) {
                    labl.setText(Integer.toString(200 - skb.getProgress()) + "/F");
                } else {
                    labl.setText("F/" + Integer.toString(skb.getProgress()));
                }
                skb.setOnSeekBarChangeListener(new BalanceSeekBarListener(this, labl));
                break;
            // Tune row: level shifts by 500 into 0..1000, so level -20 gives progress 480.
            case 2:
                cbox.setVisibility(View.GONE);
                dbut.setVisibility(View.GONE);
                zbut.setOnClickListener(new TuneResetClickListener(this));
                skb.setMax(1000);
                skb.setProgress(500 + owner.soundList.activity.music.getVoiceLevel(0, owner.soundIndex));
                labl.setText(Integer.toString(skb.getProgress() - 500));
                skb.setOnSeekBarChangeListener(new TuneSeekBarListener(this, labl));
                break;

        }
        return view;
    }
}
