/*
 * Resets the layer attack of the adapter's track and voice to its defaultValue, then redraws the
 * rows so they show the new value.
 */
package garberex.android;

import android.view.View;

class ControlButtonClickListener implements View.OnClickListener {
    final ControlRowAdapter adapter;

    ControlButtonClickListener(ControlRowAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        adapter.activity.music.setLayerAttack(adapter.track, adapter.voice, adapter.defaultValue);
        adapter.notifyDataSetChanged();
    }
}
