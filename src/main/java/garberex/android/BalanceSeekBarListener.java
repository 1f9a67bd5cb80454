/*
 * Applies drags on the second effect-option row to the voice's fine tune and relabels the row.
 * When the drag ends, it sends event volumes 1 and 2 at 150 if the voice's track flag is set, then
 * redraws the rows.
 */
package garberex.android;

import android.widget.SeekBar;
import android.widget.TextView;

class BalanceSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final TextView label;
    final EffectOptionAdapter adapter;

    BalanceSeekBarListener(EffectOptionAdapter adapter, TextView label) {
        this.adapter = adapter;
        this.label = label;
    }

    public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        // Only user drags are applied, so setProgress calls from EffectOptionAdapter.getView leave
        // the voice alone.
        if (fromUser) {
            // Progress 0..200 maps to fine tune -100..100; for example, 150 gives 50 and the label
            // "50/F", while 40 gives -60 and "F/40".
            adapter.owner.soundList.activity.music.setVoiceFineTune(0, adapter.owner.soundIndex, value - 100);
            if (value == 100) {
                label.setText("= ");
            } else
            if (value > 100) {
                label.setText(Integer.toString( 200 - value) + "/F");
            } else {
                label.setText("F/" + Integer.toString(value));
            }
        }
    }

    public void onStartTrackingTouch(SeekBar bar) {
    }

    public void onStopTrackingTouch(SeekBar bar) {
        if (adapter.owner.soundList.activity.music.isTrackFlag(adapter.owner.soundList.activity.music.getTrack(0), adapter.owner.soundIndex)) {
            adapter.owner.soundList.activity.music.setEventVolume(adapter.owner.soundList.activity.music.getTrack(0), 1, adapter.owner.soundIndex, adapter.owner.soundIndex, 150);
            adapter.owner.soundList.activity.music.setEventVolume(adapter.owner.soundList.activity.music.getTrack(0), 2, adapter.owner.soundIndex, adapter.owner.soundIndex, 150);
        }
        adapter.notifyDataSetChanged();
    }

}
