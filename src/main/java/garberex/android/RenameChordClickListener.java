/*
 * Second button on the control row at index 4. The summary is that row's text2, so the title reads
 * "Extended chord" as the adapter sets it.
 */
package garberex.android;

import android.view.View;
import android.widget.TextView;

/**
 * Opens the settings and effects of the extended chord track, trackNames[13], titled with the
 * row's summary text.
 */
class RenameChordClickListener implements View.OnClickListener
{
    ChordListAdapter adapter;
    TextView summary;

    RenameChordClickListener(ChordListAdapter adapter, TextView summary)
    {
        this.adapter = adapter;
        this.summary = summary;
    }

    public void onClick(View v)
    {
        // findTrack runs three times with the same name; the title, mix and controls match only if
        // each call returns the same track.
        adapter.mainActivity.openTrackEffects(summary.getText().toString(),
        adapter.mainActivity.music.findTrack(0, adapter.mainActivity.trackNames[13]),
        adapter.mainActivity.music.getTrackMix(adapter.mainActivity.music.findTrack(0, adapter.mainActivity.trackNames[13])),
        adapter.mainActivity.music.getTrackControls(adapter.mainActivity.music.findTrack(0, adapter.mainActivity.trackNames[13])),
        0);
    }
}
