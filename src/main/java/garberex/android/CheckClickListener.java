package garberex.android;

import android.view.View;

/**
 * Click handler for the fifth row's button; writes the adapter's checked flag as the loop flag.
 */
class CheckClickListener implements View.OnClickListener {
    final ControlRowAdapter adapter;

    CheckClickListener(ControlRowAdapter controlRowAdapter) {
        this.adapter = controlRowAdapter;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ControlRowAdapter controlRowAdapter = this.adapter;
        controlRowAdapter.activity.music.setLoopFlag(controlRowAdapter.track, controlRowAdapter.voice, controlRowAdapter.checked);
        // Rebinds so the checkbox shows the restored loop state.
        this.adapter.notifyDataSetChanged();
    }
}
