/*
 * Tapping a row sends its preset id to the part's track with code 62. It then refreshes the part,
 * marks the song changed and redraws the list so the highlight moves.
 */
package garberex.android;

import android.view.View;

class ItemSelectListener implements View.OnClickListener {
	final InstrumentListAdapter adapter;
	final int trackId;

	ItemSelectListener(InstrumentListAdapter adapter, int trackId) {
		this.adapter = adapter;
		this.trackId = trackId;
	}

	@Override
	public void onClick(View view) {
		adapter.activity.music.sendControlValue(adapter.activity.music.findTrack(0, adapter.partName), (short) 62, trackId);
		adapter.activity.refreshPart(adapter.partName, true);
		adapter.activity.onSongChanged();
		adapter.notifyDataSetChanged();
	}

}
