package garberex.android;

import android.view.View;

/**
 * Row 1's first button starts playback through the start helper.
 */
class PlayClickListener implements View.OnClickListener
{
	ChordListAdapter adapter;

	PlayClickListener(ChordListAdapter owner)
	{
		adapter = owner;
	}

	public void onClick(View v)
	{
		adapter.mainActivity.startHelper.start();
	}
}
