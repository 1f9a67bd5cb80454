package garberex.android;

import android.view.View;
import android.widget.TextView;

/**
 * Opens the settings and effects of the track named by trackNames at this row's index, titled
 * with the row's text.
 */
class PlayTrackListener implements View.OnClickListener {
	final ChordListAdapter adapter;
	final TextView title;
	final int index;

	PlayTrackListener(ChordListAdapter adapter, TextView view, int index) {
		this.adapter = adapter;
		this.title = view;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// The track is looked up three times, once for the track and once each for its mix and
		// samples.
		adapter.mainActivity.openTrackEffects(title.getText().toString(),
					adapter.mainActivity.music.findTrack(0, adapter.mainActivity.trackNames[index]),
					adapter.mainActivity.music.getTrackMix(adapter.mainActivity.music.findTrack(0,
						adapter.mainActivity.trackNames[index])),
					adapter.mainActivity.music.getTrackControls(adapter.mainActivity.music.findTrack(0,
						adapter.mainActivity.trackNames[index])), 0);
	}
}
