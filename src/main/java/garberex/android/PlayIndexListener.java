/*
 * Seeks playback to the row's index on click, but only while the storage permission is granted;
 * otherwise the click does nothing.
 */
package garberex.android;

import android.view.View;

class PlayIndexListener implements View.OnClickListener {
	final ChordListAdapter adapter;
	final int index;

	PlayIndexListener(ChordListAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		if (adapter.mainActivity.hasPermission(MainActivity.STORAGE_PERMISSION))
			adapter.mainActivity.music.seekTo(index);
	}
}
