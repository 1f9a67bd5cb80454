package garberex.android;

import android.view.View;

/**
 * Starts the style of a list row, or stops it when it is already playing.
 */
class ItemPlayClickListener implements View.OnClickListener
{
	final PlaylistAdapter adapter;
	final int styleIndex;

	ItemPlayClickListener(PlaylistAdapter adapter, int styleIndex)
	{
		this.adapter = adapter;
		this.styleIndex = styleIndex;
	}

	@Override
	public void onClick(View v)
	{
		// Tapping the playing first section stops it; any other row selects the style and starts
		// playback.
		if (adapter.mainActivity.playState != 0 && adapter.mainActivity.music.getFirstSectionIndex() == styleIndex)
			adapter.mainActivity.setPlaybackState(-1);
		else
		{
			// Cleared before starting so a stop queued earlier does not end the new playback.
			adapter.mainActivity.music.pendingStop = false;
			adapter.mainActivity.selectStyle(styleIndex);
			adapter.mainActivity.startPlayer(3, false);
		}
		adapter.mainActivity.updateSongState();
		adapter.notifyDataSetChanged();
	}
}
