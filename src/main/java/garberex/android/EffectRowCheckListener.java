/*
 * Handles one effect row's check box by passing rowIndex and the box state to the chain.
 */
package garberex.android;

import android.view.View;
import android.widget.CheckBox;

/**
 * Sets the checked state of an effect row.
 */
class EffectRowCheckListener implements View.OnClickListener
{
	final EffectsAdapter adapter;
	final int rowIndex;
	final CheckBox checkBox;

	EffectRowCheckListener(EffectsAdapter adapter, int rowIndex, CheckBox checkBox)
	{
		this.adapter = adapter;
		this.rowIndex = rowIndex;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v)
	{
		adapter.chain.setEffectEnabled(rowIndex, checkBox.isChecked());
		// The redraw comes after the chain update, so the rows show the new state.
		adapter.notifyDataSetChanged();
	}
}
