/*
 * Row tap in SampleListAdapter: stores the sample in the preset's slot byte, plays it through the
 * same two addNote calls as PreviewClickListener, then redraws so the highlight moves.
 */
package garberex.android;

import android.view.View;

class SampleSelectListener implements View.OnClickListener {
    final SampleListAdapter adapter;
    final int sample;

    SampleSelectListener(SampleListAdapter adapter, int sample) {
        this.adapter = adapter;
        this.sample = sample;
    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.music.setPresetByte(this.adapter.track.preset, this.adapter.slot, (byte) this.sample);
        this.adapter.track.addNote(2, this.sample, this.sample, 100, 0, 0);
        this.adapter.track.addNote(1, this.sample, this.sample, 100, 0, 0);
        this.adapter.notifyDataSetChanged();
    }
}
