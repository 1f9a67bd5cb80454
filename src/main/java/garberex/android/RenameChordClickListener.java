package garberex.android;

import android.view.View;
import android.widget.TextView;

/**
 * Renames the track named by trackNames[13], using the row's summary text as the current name.
 */
class RenameChordClickListener implements View.OnClickListener
{
    ChordListAdapter adapter;
    TextView summary;

    RenameChordClickListener(ChordListAdapter a, TextView s)
    {
        adapter = a;
        summary = s;
    }

    public void onClick(View v)
    {
        // findTrack is called three times with the same name, so all three arguments refer to one
        // lookup key.
        adapter.mainActivity.renameTrack(summary.getText().toString(),
        adapter.mainActivity.music.findTrack(0, adapter.mainActivity.trackNames[13]),
        adapter.mainActivity.music.getTrackMix(adapter.mainActivity.music.findTrack(0, adapter.mainActivity.trackNames[13])),
        adapter.mainActivity.music.getTrackControls(adapter.mainActivity.music.findTrack(0, adapter.mainActivity.trackNames[13])),
        0);
    }
}
