package garberex.android;

import android.view.View;

/**
 * Click handler for the fourth row's button; writes actionValue through setLayerRelease.
 */
class ActionClickListener implements View.OnClickListener {
    final ControlRowAdapter adapter;

    ActionClickListener(ControlRowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.music.setLayerRelease(this.adapter.track, this.adapter.voice, this.adapter.actionValue);
        // Rebinds rows so the offset slider reflects the new stored value.
        this.adapter.notifyDataSetChanged();
    }
}
