package garberex.android;

import android.view.View;
import android.widget.CheckBox;

/**
 * Enables or disables the effects from a check box and applies the change.
 */
class EffectToggleClickListener implements View.OnClickListener
{
	final EffectsAdapter adapter;
	final CheckBox checkBox;

	EffectToggleClickListener(EffectsAdapter adapter, CheckBox checkBox)
	{
		this.adapter = adapter;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v)
	{
		// The flag is set before apply so apply uses the new state.
		adapter.chain.activeOnly = checkBox.isChecked();
		adapter.chain.rebuildActiveList();
	}
}
