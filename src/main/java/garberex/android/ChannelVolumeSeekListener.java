/*
 * Sets the volume of one voice of the adapter's track from a seek-bar row of VolumeListAdapter,
 * shows the percentage in that row, and redraws the list when the drag ends.
 */
package garberex.android;

import android.widget.SeekBar;
import android.widget.TextView;

class ChannelVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

	final VolumeListAdapter adapter;
	final int position;
	final TextView valueView;

	ChannelVolumeSeekListener(VolumeListAdapter adapter, int position, TextView valueView) {
		super();
		this.adapter=adapter;
		this.position=position;
		this.valueView=valueView;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only drags by the user are applied, because setProgress calls made while binding rows
		// report fromUser as false.
		if (fromUser) {
			adapter.activity.music.setVoiceVolume(adapter.track, adapter.voiceNames[position], progress);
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
