package garberex.android;

import android.view.View;

class ZeroEffectClickListener implements View.OnClickListener
	{
	final EffectRowAdapter adapter;

	ZeroEffectClickListener(EffectRowAdapter adapter)
		{
		this.adapter = adapter;
		}

	@Override
	public void onClick(View v)
		{
		// Sets this track's depth to zero, then applies the same flagged event volume reset as the
		// pan controls.
		adapter.row.queue.activity.music.setVoiceDepth(0, adapter.row.trackIndex, 0);
		if (adapter.row.queue.activity.music.isTrackFlag(adapter.row.queue.activity.music.getTrack(0), adapter.row.trackIndex))
			{
			adapter.row.queue.activity.music.setEventVolume(adapter.row.queue.activity.music.getTrack(0), 1, adapter.row.trackIndex, adapter.row.trackIndex, 150);
			adapter.row.queue.activity.music.setEventVolume(adapter.row.queue.activity.music.getTrack(0), 2, adapter.row.trackIndex, adapter.row.trackIndex, 150);
			}

		adapter.notifyDataSetChanged();
		}
	}
