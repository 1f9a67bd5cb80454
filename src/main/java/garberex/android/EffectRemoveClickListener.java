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
		// The adapter row is removed by its label text, so the first row with the same name goes.
		adapter.remove(nameView.getText().toString());
	}
}
