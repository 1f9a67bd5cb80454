/*
 * Copies the check box's state into the loop flag of the track and voice held by its
 * ControlRowAdapter on each click.
 */
package garberex.android;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
    final CheckBox box;
    final ControlRowAdapter adapter;

    CheckBoxClickListener(ControlRowAdapter adapter, CheckBox box) {
        this.adapter = adapter;
        this.box = box;
    }

    public void onClick(View v) {
        adapter.activity.music.setLoopFlag(adapter.track, adapter.voice, box.isChecked());
    }
}
