/*
 * First button on the control row at index 4: with storage permission it applies mode 0 to the
 * tracks; without it the click does nothing.
 */
package garberex.android;

import android.view.View;

class PlayFirstClickListener implements View.OnClickListener
{
    ChordListAdapter adapter;

    PlayFirstClickListener(ChordListAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void onClick(View v)
    {
        if(adapter.mainActivity.hasPermission(MainActivity.STORAGE_PERMISSION))
            adapter.mainActivity.music.applyModeToTracks(0);
    }
}
