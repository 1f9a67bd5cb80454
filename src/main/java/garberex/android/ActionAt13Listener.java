/*
 * Forwards a click on a chord list row to the main activity's triggerAt with the fixed index 13.
 */
package garberex.android;

import android.view.View;

class ActionAt13Listener implements View.OnClickListener {
	final ChordListAdapter adapter;

	ActionAt13Listener(ChordListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View view) {
		adapter.mainActivity.triggerAt(13);
   	}
}
