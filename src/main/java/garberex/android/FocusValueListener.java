/*
 * Commits a note's typed tuning value on any focus change, gained or lost. The value becomes a
 * delta in values, clamped to -1..1, and is pushed to the adapter's selected system and, when
 * enabled, to system 0.
 */
package garberex.android;

import android.view.View;
import android.widget.EditText;

class FocusValueListener implements View.OnFocusChangeListener
{
	BalanceAdapter adapter;
	int noteIndex;
	EditText input;

	FocusValueListener(BalanceAdapter adapter, int noteIndex, EditText input)
	{
		this.adapter = adapter;
		this.noteIndex = noteIndex;
		this.input = input;
	}

	public void onFocusChange(View v, boolean hasFocus)
	{
		try
		{
			// '+25' becomes ' 25', is trimmed and parses as 25, and dividing by a float gives
			// 0.25. Empty or unparsable text falls to 0.
			adapter.values[noteIndex] = Integer.valueOf(input.getText().toString().replace('+', ' ').trim()) / 100F;
		}
		catch(Exception e)
		{
			adapter.values[noteIndex] = 0;
		}
		if(adapter.values[noteIndex] < -1F)
			adapter.values[noteIndex] = -1F;
		if(adapter.values[noteIndex] > 1.0F)
			adapter.values[noteIndex] = 1.0F;
		if(noteIndex < 12)
			adapter.values[noteIndex + 12] = adapter.values[noteIndex];
		adapter.activity.music.setTuningDeltas(adapter.selectedIndex, adapter.values);
		if(adapter.enabled)
			adapter.activity.music.setTuningDeltas(0, adapter.values);
	}
}
