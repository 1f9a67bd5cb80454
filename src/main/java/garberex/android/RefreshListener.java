package garberex.android;

import android.view.View;

/**
 * Stops playback of the song when clicked.
 */
class RefreshListener implements View.OnClickListener {
	final ChordListAdapter adapter;

	RefreshListener(ChordListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View view) {
		adapter.mainActivity.music.seekEnd();
	}
}
