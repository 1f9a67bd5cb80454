/*
 * Reset button of ControlRowAdapter's decay row: writes the adapter's resetValue as the decay,
 * then redraws so the slider and label reread it.
 */
package garberex.android;

import android.view.View;

class RangeResetClickListener implements View.OnClickListener {
    final ControlRowAdapter adapter;

    RangeResetClickListener(ControlRowAdapter controlRowAdapter) {
        this.adapter = controlRowAdapter;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.music.setLayerDecay(adapter.track, adapter.voice, adapter.resetValue);
        this.adapter.notifyDataSetChanged();
    }
}
