package garberex.android;

import android.view.View;

/**
 * Row 1's first button opens the quarter tones of the working system (page 0).
 */
class PlayClickListener implements View.OnClickListener
{
	ChordListAdapter adapter;

	PlayClickListener(ChordListAdapter adapter)
	{
		this.adapter = adapter;
	}

	public void onClick(View v)
	{
		adapter.mainActivity.openPage(0);
	}
}
