/*
 * Sets the solo field of the trackNames[12] track to the inverse of the checkbox, so a box just
 * checked sets solo to false.
 */
package garberex.android;

import android.view.View;
import android.widget.CheckBox;

class ToggleFlagListener implements View.OnClickListener {
	final ChordListAdapter adapter;

	ToggleFlagListener(ChordListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View view) {
		adapter.mainActivity.music.findTrack(0, adapter.mainActivity.trackNames[12]).solo = !((CheckBox) view).isChecked();
	}
}
