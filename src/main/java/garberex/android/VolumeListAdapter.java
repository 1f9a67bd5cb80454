/*
 * Binds the volume list for one track: row 0 is the master volume, row 1 the track volume, and
 * each later row one voice, named by voiceNames at the same position. Each bind reads the current
 * level from music into the seek bar and its percentage label, then attaches a new listener that
 * writes changes made by the user back and redraws the list.
 */
package garberex.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

class VolumeListAdapter extends ArrayAdapter<String> {

	final MainActivity activity;
	final int track;
	/**
	 * Indexed by list position, so entries 0 and 1 are never read as voice names.
	 */
	final String[] voiceNames;
	
	VolumeListAdapter(MainActivity activity, Context context, int resource, int textViewResourceId, String[] objects, int track, String[] voiceNames) {
		super(context, resource, textViewResourceId, objects);
		this.activity=activity;
		this.track=track;
		this.voiceNames=voiceNames;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=super.getView(position, convertView, parent);
		TextView valueView=view.findViewById(R.id.valueText);
		SeekBar bar=view.findViewById(R.id.volumeSeekBar);
		switch (position) {
		case 0:
			// master volume seek bar
			view.setBackgroundColor(0xffcccccc);
			// Setting the progress while binding does not write a volume, since setProgress
			// reports fromUser as false and each listener checks it.
			bar.setProgress(activity.music.getTrackVolume(track, true));
			valueView.setText(bar.getProgress()+"%");
			bar.setOnSeekBarChangeListener(new MasterVolumeSeekListener(this, valueView));
			break;
		case 1:
			// track volume seek bar
			view.setBackgroundColor(0xffcccccc);
			bar.setProgress(activity.music.getTrackVolume(track, false));
			valueView.setText(bar.getProgress()+"%");
			bar.setOnSeekBarChangeListener(new TrackVolumeSeekListener(this, valueView));
			break;
		default:
			// channel volume seek bar
			if (position<10) {
				view.setBackgroundColor(Color.TRANSPARENT);
			} else {
				view.setBackgroundColor(0xffcccccc);
			}
			bar.setProgress(activity.music.getVoiceVolume(track, voiceNames[position]));
			valueView.setText(bar.getProgress()+"%");
			bar.setOnSeekBarChangeListener(new ChannelVolumeSeekListener(this, position, valueView));
		}
		return view;
	}
}
