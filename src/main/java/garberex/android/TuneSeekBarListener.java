/*
 * Applies drags on the tune row to the voice level and updates its label; on release it sends
 * event volumes 1 and 2 at 150 for a voice whose track flag is set, then redraws the rows.
 */
package garberex.android;

import android.widget.SeekBar;
import android.widget.TextView;

class TuneSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final TextView label;
    final EffectOptionAdapter adapter;

    TuneSeekBarListener(EffectOptionAdapter adapter, TextView label) {
        this.adapter = adapter;
        this.label = label;
    }

    public void onProgressChanged(SeekBar seekbar, int value, boolean fromUser) {
        if (fromUser) {
            // Progress 0..1000 becomes level -500..500; a drag to 620 sets 120 and shows "120".
            // Only user changes are applied, so setProgress calls from getView do not write back.
            adapter.owner.soundList.activity.music.setVoiceLevel(0, adapter.owner.soundIndex, value - 500);
            label.setText(Integer.toString(value - 500));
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
