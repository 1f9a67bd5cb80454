/*
 * Row tap in PresetListAdapter: stores the row's preset id in the track's preset field, then
 * redraws so the highlight moves to that row.
 */
package garberex.android;

import android.view.View;

class PresetClickListener implements View.OnClickListener {
    final PresetListAdapter adapter;
    final int presetId;

    PresetClickListener(PresetListAdapter adapter, int presetId) {
        this.adapter = adapter;
        this.presetId = presetId;
    }

    @Override
    public void onClick(View view) {
        this.adapter.track.preset = this.presetId;
        this.adapter.notifyDataSetChanged();
    }
}
