/*
 * Turns a seek bar position into the chain's octave, shifted down by 4, and shows it. The list is
 * refreshed only when the user lets go of the bar.
 */
package garberex.android;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Sets the effect value from the seek bar, offset by 4.
 */
class OffsetSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final EffectsAdapter adapter;
	final TextView valueView;

	OffsetSeekBarListener(EffectsAdapter adapter, TextView valueView)
	{
		this.adapter = adapter;
		this.valueView = valueView;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser)
	{
		// Changes made with setProgress report fromUser as false, so they leave the octave
		// unchanged.
		if (fromUser)
		{
			// For example, progress 0 gives octave -4 and progress 6 gives octave 2.
			adapter.chain.octave = value - 4;
			valueView.setText(Integer.toString(adapter.chain.octave));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// The list is refreshed once per drag, not at every step.
		adapter.notifyDataSetChanged();
	}
}
