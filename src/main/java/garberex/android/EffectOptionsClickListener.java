package garberex.android;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Opens the effect options dialog for one sound voice. soundIndex is an absolute voice index,
 * already offset by 24.
 */
class EffectOptionsClickListener implements View.OnClickListener {
    final int soundIndex;
    final TextView label;
    final SoundListAdapter soundList;

    EffectOptionsClickListener(SoundListAdapter sladp, int i, TextView tv) {
        soundList = sladp;
        soundIndex = i;
        label = tv;
    }

    public void onClick(View v) {
        EffectOptionAdapter expanded;
        // The order of these labels must match the position cases in EffectOptionAdapter.getView.
        ArrayList<String> strings = new ArrayList<String>();
        strings.add("Volume");
        strings.add("L/R Balance (Stereo)");
        strings.add("Tune/Tempo");
        expanded = new EffectOptionAdapter(this, soundList.activity, R.layout.effectoptitem, android.R.id.text1, strings);
        View view = soundList.activity.showListDialog(R.layout.loopchanneloptions, label.getText().toString(), -44896, expanded, 2, false, false, false, 0);
        ImageButton imgb = (ImageButton) view.findViewById(R.id.toggleButton);
        // Set the toggle's first look from the current group, because the toggle listener only
        // changes it on click.
        if (soundList.activity.music.getVoiceLoopMode(0, soundIndex) == 0) {
            imgb.setBackgroundColor(0);
        } else {
            imgb.setBackgroundResource(R.color.toggleselected);
        }
        imgb.setOnClickListener(new VoiceGroupToggleListener(this, imgb));
    }
}
