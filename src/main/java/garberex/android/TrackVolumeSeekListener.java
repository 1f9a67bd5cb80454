/*
 * Handles row 1 of VolumeListAdapter: a drag by the user sets the track volume with the flag
 * false, the same flag getView reads for row 1, shows the percentage, and redraws the list when
 * the drag ends.
 */
package garberex.android;

import android.widget.SeekBar;
import android.widget.TextView;

class TrackVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

	final VolumeListAdapter adapter;
	final TextView valueView;

	TrackVolumeSeekListener(VolumeListAdapter adapter, TextView valueView) {
		super();
		this.adapter=adapter;
		this.valueView=valueView;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			adapter.activity.music.setTrackVolume(adapter.track, false, progress);
			valueView.setText(progress+"%");
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		adapter.notifyDataSetChanged();
	}
}
