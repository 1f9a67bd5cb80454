/*
 * Enables or disables the track trackNames[index] to match the checkbox's new state. It then
 * refreshes the main UI and the options and redraws the list so the rows show the change.
 */
package garberex.android;

import android.view.View;
import android.widget.CheckBox;

class ToggleOptionListener implements View.OnClickListener {
	final ChordListAdapter adapter;
	final int index;

	ToggleOptionListener(ChordListAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	public void onClick(View view) {
		adapter.mainActivity.setTrackEnabled(adapter.mainActivity.trackNames[index],
				((CheckBox) view).isChecked());

		adapter.mainActivity.refreshUi();
		adapter.mainActivity.refreshOptions();
		adapter.notifyDataSetChanged();
   	}
}
