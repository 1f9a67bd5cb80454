/*
 * Handles a sound option's seek bar. While the user drags, it calls setVoicePan with 0, soundIndex
 * and the bar value, and shows that value as a percent. On release it may set event volumes on
 * track 0, then redraws the adapter.
 */
package garberex.android;

import android.widget.SeekBar;
import android.widget.TextView;

class EffectSeekBarListener implements SeekBar.OnSeekBarChangeListener
	{
	final EffectOptionAdapter adapter;
	final TextView valueText;

	EffectSeekBarListener(EffectOptionAdapter adapter, TextView valueText)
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
		// Only user drags change the music; progress set from code leaves the pan and the text
		// alone.
		if (fromUser)
			{
			adapter.owner.soundList.activity.music.setVoicePan(0, adapter.owner.soundIndex, progress);
			valueText.setText(progress + "%");
			}
		}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
		{
		// Only when track 0 has the flag for soundIndex are event volumes 1 and 2 for that index
		// both set to 150.
		if (adapter.owner.soundList.activity.music.isTrackFlag(adapter.owner.soundList.activity.music.getTrack(0), adapter.owner.soundIndex))
			{
			adapter.owner.soundList.activity.music.setEventVolume(adapter.owner.soundList.activity.music.getTrack(0), 1, adapter.owner.soundIndex, adapter.owner.soundIndex, 150);
			adapter.owner.soundList.activity.music.setEventVolume(adapter.owner.soundList.activity.music.getTrack(0), 2, adapter.owner.soundIndex, adapter.owner.soundIndex, 150);
			}

		adapter.notifyDataSetChanged();
		}
	}
