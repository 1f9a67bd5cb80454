/*
 * Icon tap in SampleListAdapter: makes the same two addNote calls as SampleSelectListener, with
 * the sample as both note arguments, but leaves the preset unchanged.
 */
package garberex.android;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {
    final SampleListAdapter adapter;
    final int sample;

    PreviewClickListener(SampleListAdapter adapter, int sample) {
        this.adapter = adapter;
        this.sample = sample;
    }

    @Override
    public void onClick(View view) {
        this.adapter.track.addNote(2, this.sample, this.sample, 100, 0, 0);
        this.adapter.track.addNote(1, this.sample, this.sample, 100, 0, 0);
    }
}
