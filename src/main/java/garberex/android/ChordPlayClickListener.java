/*
 * Starts assigning the binding shown next to a control row's play icon, passing the row label,
 * control index position-1 (row 0 is settings), option 0 and false.
 */
package garberex.android;

import android.view.View;

class ChordPlayClickListener implements View.OnClickListener {

	final KeyboardListAdapter adapter;
	final int position;

	ChordPlayClickListener(KeyboardListAdapter adapter, int position) {
		super();
		this.adapter=adapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.assignControl((String)adapter.entries.get(position), position-1, 0, false);
	}
}
