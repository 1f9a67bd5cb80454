/*
 * Close button on the control row at index 3: it cancels, dismisses and clears any dialog the main
 * activity holds as active, then asks the activity to close the chord panel.
 */
package garberex.android;

import android.view.View;

class ClosePanelClickListener implements View.OnClickListener
{
    ChordListAdapter adapter;

    ClosePanelClickListener(ChordListAdapter owner)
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
        adapter.mainActivity.closeChordPanel();
    }
}
