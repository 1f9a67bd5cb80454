package garberex.android;

import android.view.View;

class ResetEffectClickListener implements View.OnClickListener
	{
	final EffectRowAdapter adapter;

	ResetEffectClickListener(EffectRowAdapter adapter)
		{
		this.adapter = adapter;
		}

	@Override
	public void onClick(View v)
		{
		// Resets this track's pan to 100.
		adapter.row.queue.activity.music.setVoicePan(0, adapter.row.trackIndex, 100);
		// When the track flag is set, both event volumes 1 and 2 are reset to 150 as well,
		// matching the slider and zero listeners.
		if (adapter.row.queue.activity.music.isTrackFlag(adapter.row.queue.activity.music.getTrack(0), adapter.row.trackIndex))
			{
			adapter.row.queue.activity.music.setEventVolume(adapter.row.queue.activity.music.getTrack(0), 1, adapter.row.trackIndex, adapter.row.trackIndex, 150);
			adapter.row.queue.activity.music.setEventVolume(adapter.row.queue.activity.music.getTrack(0), 2, adapter.row.trackIndex, adapter.row.trackIndex, 150);
			}

		adapter.notifyDataSetChanged();
		}
	}
