/*
 * Reset button of the loop row in ControlRowAdapter: writes the adapter's checked value as the
 * loop flag, then redraws so the checkbox shows it.
 */
package garberex.android;

import android.view.View;

class CheckClickListener implements View.OnClickListener {
    final ControlRowAdapter adapter;

    CheckClickListener(ControlRowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.music.setLoopFlag(this.adapter.track, this.adapter.voice, this.adapter.checked);
        this.adapter.notifyDataSetChanged();
    }
}
