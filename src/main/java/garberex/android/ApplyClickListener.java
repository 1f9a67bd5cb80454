package garberex.android;

import android.view.View;

/**
 * Closes any open dialog, then applies only when access is granted.
 */
class ApplyClickListener implements View.OnClickListener
{
    ChordListAdapter adapter;

    ApplyClickListener(ChordListAdapter owner)
    {
        adapter = owner;
    }

    public void onClick(View v)
    {
        if(adapter.mainActivity.dialog != null)
        {
            adapter.mainActivity.dialog.cancel();
            adapter.mainActivity.dialog.dismiss();
            adapter.mainActivity.dialog = null;
        }
        // The dialog is dismissed even when access is refused and nothing is applied.
        if(adapter.mainActivity.hasAccess(MainActivity.accessMode))
            adapter.mainActivity.applyHelper.apply();
    }
}
