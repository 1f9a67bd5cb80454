/*
 * Reset button of ControlRowAdapter's sustain row: writes toggleValue as the sustain, then redraws
 * so the slider and percentage reread it.
 */
package garberex.android;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final ControlRowAdapter adapter;

    ToggleClickListener(ControlRowAdapter controlRowAdapter) {
        this.adapter = controlRowAdapter;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.music.setLayerSustain(adapter.track, adapter.voice, adapter.toggleValue);
        this.adapter.notifyDataSetChanged();
    }
}
