package garberex.android;

import android.view.View;

/**
 * Makes the clicked preset the track's current one.
 */
class PresetClickListener implements View.OnClickListener {
    final PresetListAdapter adapter;
    final int presetId;

    PresetClickListener(PresetListAdapter presetListAdapter, int i) {
        this.adapter = presetListAdapter;
        this.presetId = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.adapter.track.preset = this.presetId;
        this.adapter.notifyDataSetChanged();
    }
}
