/*
 * Holds the chord list adapter and a row title. On click it looks up the track three times with
 * the same arguments, passing the track, its mix and its controls to openTrackEffects with a final
 * 0.
 */
package garberex.android;

import android.view.View;
import android.widget.TextView;

/**
 * Opens the settings and effects of the chord track, trackNames[12], titled with the row's
 * current text.
 */
class StartPlaybackListener implements View.OnClickListener {
	final ChordListAdapter adapter;
	final TextView title;

	StartPlaybackListener(ChordListAdapter adapter, TextView view) {
		this.adapter = adapter;
		this.title = view;
	}

	@Override
	public void onClick(View v) {
		adapter.mainActivity.openTrackEffects(title.getText().toString(),
					adapter.mainActivity.music.findTrack(0, adapter.mainActivity.trackNames[12]),
					adapter.mainActivity.music.getTrackMix(adapter.mainActivity.music.findTrack(0,
						adapter.mainActivity.trackNames[12])),
					adapter.mainActivity.music.getTrackControls(adapter.mainActivity.music.findTrack(0,
						adapter.mainActivity.trackNames[12])), 0);
	}
}
