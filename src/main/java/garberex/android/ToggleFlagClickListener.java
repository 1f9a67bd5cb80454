/*
 * Metronome button on the control row at index 3.
 */
package garberex.android;

import android.view.View;

import garberex.music.TrackList;

/**
 * Flips subMode of the track named by trackNames[13] between 0 and -1; row 3 shows metronome_none
 * for -1.
 */
class ToggleFlagClickListener implements View.OnClickListener
{
    ChordListAdapter adapter;

    ToggleFlagClickListener(ChordListAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void onClick(View v)
    {
        TrackList track = adapter.mainActivity.music.findTrack(0, adapter.mainActivity.trackNames[13]);

        // Only an exact 0 becomes -1; -1, or any other value, becomes 0.
        if(track.subMode == 0)
            adapter.mainActivity.music.findTrack(0, adapter.mainActivity.trackNames[13]).subMode = -1;
        else
            adapter.mainActivity.music.findTrack(0, adapter.mainActivity.trackNames[13]).subMode = 0;
        // Rebuilding the rows lets the control row at index 3 redraw its icon from the new
        // subMode.
        adapter.notifyDataSetChanged();
    }
}
