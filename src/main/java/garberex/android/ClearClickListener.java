/*
 * Button on the control row at index 1: it asks the main activity to clear track 0.
 */
package garberex.android;

import android.view.View;

class ClearClickListener implements View.OnClickListener
{
	ChordListAdapter adapter;

	ClearClickListener(ChordListAdapter owner)
	{
		adapter = owner;
	}
	public void onClick(View v)
	{
		adapter.mainActivity.clearTrack(0);
	}
}
