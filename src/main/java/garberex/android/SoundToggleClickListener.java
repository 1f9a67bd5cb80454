/*
 * Toggles one sound in the loop list. It sets event volume 1 to 0 for voices 24..71 on track 0 in
 * either case, and when the voice's track flag was clear it also sets the voice's event volume 2.
 * It then redraws the list and marks the change.
 */
package garberex.android;

import android.view.View;
import android.widget.ImageButton;

class SoundToggleClickListener implements View.OnClickListener {
    final int soundIndex;
    final ImageButton button;
    final SoundListAdapter soundList;

    SoundToggleClickListener(SoundListAdapter soundList, int soundIndex, ImageButton button) {
        this.soundList = soundList;
        this.soundIndex = soundIndex;
        this.button = button;
    }

    public void onClick(View v) {
        int j;
        if (soundList.activity.music.isTrackFlag(soundList.activity.music.getTrack(0), soundIndex)) {
            // 48 voices starting at 24 cover voices 24 to 71.
            for (j = 0; j < 48; ++j) {
                soundList.activity.music.setEventVolume(soundList.activity.music.getTrack(0), 1, 24 + j, 24 + j, 0);
            }
            button.setImageResource(R.drawable.loopon);
        } else {
            for (j = 0; j < 48; ++j) {
                soundList.activity.music.setEventVolume(soundList.activity.music.getTrack(0), 1, 24 + j, 24 + j, 0);
            }
            // (250 * 60) / 100 is 150 in integer math, the same value the tune and balance
            // listeners send.
            soundList.activity.music.setEventVolume(soundList.activity.music.getTrack(0), 2, soundIndex, soundIndex, (250 * 60) / 100);
            if (soundList.activity.music.getVoiceLoopMode(0, soundIndex) != 0) {
                button.setImageResource(R.drawable.loop);
            }
        }
        soundList.notifyDataSetChanged();
        soundList.activity.markModified();
    }
}
