/*
 * Flips the loop mode of the option dialog's voice, recolors the toggle button to match, redraws
 * the sound list and marks the change.
 */
package garberex.android;

import android.view.View;
import android.widget.ImageButton;

class VoiceGroupToggleListener implements View.OnClickListener {
    final EffectOptionsClickListener owner;
    final ImageButton button;

    VoiceGroupToggleListener(EffectOptionsClickListener owner, ImageButton button) {
        this.owner = owner;
        this.button = button;
    }

    public void onClick(View v) {
        // Only mode 0 turns into 3; any other mode, such as 2, goes back to 0.
        if (owner.soundList.activity.music.getVoiceLoopMode(0, owner.soundIndex) == 0) {
            owner.soundList.activity.music.setVoiceLoopMode(0, owner.soundIndex, (byte) 3);
            button.setBackgroundResource(R.color.toggleselected);
            owner.soundList.notifyDataSetChanged();
        } else {
            owner.soundList.activity.music.setVoiceLoopMode(0, owner.soundIndex, (byte) 0);
            button.setBackgroundColor(0);
            owner.soundList.notifyDataSetChanged();
        }
        owner.soundList.activity.markModified();
    }
}
