package garberex.android;

import android.view.View;

/**
 * Click handler for the fourth row's button; writes actionValue through setLayerRelease.
 */
class ActionClickListener implements View.OnClickListener {
    final ControlRowAdapter adapter;

    ActionClickListener(ControlRowAdapter controlRowAdapter) {
        this.adapter = controlRowAdapter;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ControlRowAdapter controlRowAdapter = this.adapter;
        controlRowAdapter.activity.music.setLayerRelease(controlRowAdapter.track, controlRowAdapter.voice, controlRowAdapter.actionValue);
        // Rebinds rows so the offset slider reflects the new stored value.
        this.adapter.notifyDataSetChanged();
    }
}
