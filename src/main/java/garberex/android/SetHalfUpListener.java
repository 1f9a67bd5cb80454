/*
 * Sets one note's tuning delta to 0.5. It pushes the values to the selected system and, when
 * enabled, also to system 0, then redraws the list.
 */
package garberex.android;

import android.view.View;

class SetHalfUpListener implements View.OnClickListener
{
	BalanceAdapter adapter;
	int noteIndex;

	SetHalfUpListener(BalanceAdapter adapter, int noteIndex)
	{
		this.adapter = adapter;
		this.noteIndex = noteIndex;
	}

	public void onClick(View v)
	{
		adapter.values[noteIndex] = 0.5F;
		// Lower notes mirror upward; for example, noteIndex 0 also sets values[12].
		if(noteIndex < 12)
			adapter.values[noteIndex + 12] = adapter.values[noteIndex];
		adapter.activity.music.setTuningDeltas(adapter.selectedIndex, adapter.values);
		if(adapter.enabled)
			adapter.activity.music.setTuningDeltas(0, adapter.values);
		adapter.notifyDataSetChanged();
	}
}
