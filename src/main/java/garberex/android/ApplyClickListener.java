/*
 * Row 3's apply button: it cancels, dismisses and clears any dialog the main activity holds as
 * active. Then, only when storage permission is granted, it applies the active track mode to the
 * tracks.
 */
package garberex.android;

import android.view.View;

class ApplyClickListener implements View.OnClickListener
{
    ChordListAdapter adapter;

    ApplyClickListener(ChordListAdapter owner)
    {
        adapter = owner;
    }

    public void onClick(View v)
    {
        if(adapter.mainActivity.activeDialog != null)
        {
            adapter.mainActivity.activeDialog.cancel();
            adapter.mainActivity.activeDialog.dismiss();
            adapter.mainActivity.activeDialog = null;
        }
        // Without permission the click still closes the dialog but applies nothing.
        if(adapter.mainActivity.hasPermission(MainActivity.STORAGE_PERMISSION))
            adapter.mainActivity.music.applyModeToTracks(adapter.mainActivity.music.getActiveTrackMode());
    }
}
