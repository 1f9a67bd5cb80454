package garberex.android;

import android.view.View;
import android.widget.TextView;

/**
 * Removes an effect row from the effects and from the list.
 */
class EffectRemoveClickListener implements View.OnClickListener
{
	final EffectsAdapter adapter;
	final int rowIndex;
	final TextView nameView;

	EffectRemoveClickListener(EffectsAdapter adapter, int rowIndex, TextView nameView)
	{
		this.adapter = adapter;
		this.rowIndex = rowIndex;
		this.nameView = nameView;
	}

	@Override
	public void onClick(View v)
	{
		adapter.chain.removeEffect(rowIndex);
		// The row goes by its place (effect rows start at 11), so of two effects with one name the
		// list loses the one the chain lost.
		adapter.rows.remove(rowIndex + 11);
		adapter.notifyDataSetChanged();
	}
}
