/*
 * Checkbox on the control row at index 4: it stores the inverse of the box's new checked state as
 * solo on the track named by trackNames[13], then rebuilds the list.
 */
package garberex.android;

import android.view.View;
import android.widget.CheckBox;

class ToggleNoteClickListener implements View.OnClickListener
{
    ChordListAdapter adapter;

    ToggleNoteClickListener(ChordListAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void onClick(View v)
    {
        adapter.mainActivity.music.findTrack(0, adapter.mainActivity.trackNames[13]).solo =
        !((CheckBox)v).isChecked();
        adapter.notifyDataSetChanged();
    }
}
