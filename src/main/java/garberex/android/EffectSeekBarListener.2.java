package garberex.android;

import android.widget.SeekBar;
import android.widget.TextView;

class EffectSeekBarListener implements SeekBar.OnSeekBarChangeListener
	{
	final EffectRowAdapter adapter;
	final TextView valueText;

	EffectSeekBarListener(EffectRowAdapter adapter, TextView valueText)
		{
		this.adapter = adapter;
		this.valueText = valueText;
		}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
		{
		}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
		if (fromUser)
			{
			// Pan updates live while dragging; only user drags change it, since binding calls
			// setProgress too.
			adapter.row.queue.activity.music.setVoicePan(0, adapter.row.trackIndex, progress);
			valueText.setText(progress + "%");
			}
		}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
		{
		// Event volumes are reset once when the drag ends rather than on every step.
		if (adapter.row.queue.activity.music.isTrackFlag(adapter.row.queue.activity.music.getTrack(0), adapter.row.trackIndex))
			{
			adapter.row.queue.activity.music.setEventVolume(adapter.row.queue.activity.music.getTrack(0), 1, adapter.row.trackIndex, adapter.row.trackIndex, 150);
			adapter.row.queue.activity.music.setEventVolume(adapter.row.queue.activity.music.getTrack(0), 2, adapter.row.trackIndex, adapter.row.trackIndex, 150);
			}

		adapter.notifyDataSetChanged();
		}
	}
