/*
 * Third button on the control row at index 1: it renames system 0 to "Normal", copies its new
 * caption into captions slot 1 and redraws the display. It then zeroes all 24 tuning deltas and
 * rebuilds the list.
 */
package garberex.android;

import android.view.View;

class ResetDefaultsClickListener implements View.OnClickListener
{
    ChordListAdapter adapter;

    ResetDefaultsClickListener(ChordListAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void onClick(View v)
    {
        adapter.mainActivity.music.setSystemName(0, "Normal");
        adapter.captions.set(1, adapter.mainActivity.music.getCaption(0));
        adapter.mainActivity.updateDisplay(true);
        // Java fills a new double array with zeros, so every delta is reset.
        double none[] = new double[24];
        adapter.mainActivity.music.setTuningDeltas(0, none);
        adapter.notifyDataSetChanged();
    }
}
