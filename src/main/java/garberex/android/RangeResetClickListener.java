package garberex.android;

import android.view.View;

/**
 * Click handler for the second row's button; writes the adapter's resetValue as the voice range.
 */
class RangeResetClickListener implements View.OnClickListener {
    final ControlRowAdapter adapter;

    RangeResetClickListener(ControlRowAdapter controlRowAdapter) {
        this.adapter = controlRowAdapter;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ControlRowAdapter controlRowAdapter = this.adapter;
        controlRowAdapter.activity.music.setLayerDecay(controlRowAdapter.track, controlRowAdapter.voice, controlRowAdapter.resetValue);
        // Rebinds rows so the slider and label pick up the new stored value.
        this.adapter.notifyDataSetChanged();
    }
}
