package garberex.android;

import android.view.View;

/**
 * Click handler for the third row's button; writes toggleValue as the voice tuning.
 */
class ToggleClickListener implements View.OnClickListener {
    final ControlRowAdapter adapter;

    ToggleClickListener(ControlRowAdapter controlRowAdapter) {
        this.adapter = controlRowAdapter;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ControlRowAdapter controlRowAdapter = this.adapter;
        controlRowAdapter.activity.music.setLayerSustain(controlRowAdapter.track, controlRowAdapter.voice, controlRowAdapter.toggleValue);
        // Rebinds rows so the percent slider shows the newly stored tuning.
        this.adapter.notifyDataSetChanged();
    }
}
