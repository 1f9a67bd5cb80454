/*
 * Opens the option dialog for one sound voice: a list of volume, balance and tune rows drawn by
 * EffectOptionAdapter, titled with the label's text. It also shows a toggle button that reflects
 * the voice's loop mode and flips it through VoiceGroupToggleListener.
 */
package garberex.android;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

class EffectOptionsClickListener implements View.OnClickListener {
    final int soundIndex;
    final TextView label;
    final SoundListAdapter soundList;

    EffectOptionsClickListener(SoundListAdapter soundList, int soundIndex, TextView label) {
        this.soundList = soundList;
        this.soundIndex = soundIndex;
        this.label = label;
    }

    public void onClick(View v) {
        EffectOptionAdapter adapter;
        // The row order here sets the positions EffectOptionAdapter.getView switches on.
        ArrayList<String> rows = new ArrayList<String>();
        rows.add("Volume");
        rows.add("L/R Balance (Stereo)");
        rows.add("Tune/Tempo");
        adapter = new EffectOptionAdapter(this, soundList.activity, R.layout.effectoptitem, android.R.id.text1, rows);
        View view = soundList.activity.showListDialog(R.layout.loopchanneloptions, label.getText().toString(), -44896, adapter, 2, false, false, false, 0);
        ImageButton toggleButton = view.findViewById(R.id.toggleButton);
        // Loop mode 0 shows a transparent toggle; any other mode shows the selected color.
        if (soundList.activity.music.getVoiceLoopMode(0, soundIndex) == 0) {
            toggleButton.setBackgroundColor(0);
        } else {
            toggleButton.setBackgroundResource(R.color.toggleselected);
        }
        toggleButton.setOnClickListener(new VoiceGroupToggleListener(this, toggleButton));
    }
}
