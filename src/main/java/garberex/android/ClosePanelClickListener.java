package garberex.android;

import android.view.View;

/**
 * Closes any open dialog, then the chord panel.
 */
class ClosePanelClickListener implements View.OnClickListener
{
    ChordListAdapter adapter;

    ClosePanelClickListener(ChordListAdapter owner)
    {
        adapter = owner;
    }

    public void onClick(View v)
    {
        if(adapter.mainActivity.dialog != null)
        {
            adapter.mainActivity.dialog.cancel();
            adapter.mainActivity.dialog.dismiss();
            // Cleared so a later click does not cancel the same dialog twice.
            adapter.mainActivity.dialog = null;
        }
        adapter.mainActivity.closeChordPanel();
    }
}
