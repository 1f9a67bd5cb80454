/*
 * Sets the voice level of the option dialog's sound back to 0, which the tune row shows as
 * progress 500 and label "0", then redraws. When the track flag is set, it also sends event
 * volumes 1 and 2 at 150, as TuneSeekBarListener does on release.
 */
package garberex.android;

import android.view.View;

class TuneResetClickListener implements View.OnClickListener {
    final EffectOptionAdapter adapter;

    TuneResetClickListener(EffectOptionAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        adapter.owner.soundList.activity.music.setVoiceLevel(0, adapter.owner.soundIndex, 0);
        if (adapter.owner.soundList.activity.music.isTrackFlag(adapter.owner.soundList.activity.music.getTrack(0), adapter.owner.soundIndex)) {
            adapter.owner.soundList.activity.music.setEventVolume(adapter.owner.soundList.activity.music.getTrack(0), 1, adapter.owner.soundIndex, adapter.owner.soundIndex, 150);
            adapter.owner.soundList.activity.music.setEventVolume(adapter.owner.soundList.activity.music.getTrack(0), 2, adapter.owner.soundIndex, adapter.owner.soundIndex, 150);
        }
        adapter.notifyDataSetChanged();
    }

}
