package garberex.android;

import android.view.View;
import android.widget.CheckBox;

/**
 * Copies the check box state to the effects' selected flag.
 */
class EffectCheckBoxClickListener implements View.OnClickListener
{
	final EffectsAdapter adapter;
	final CheckBox checkBox;

	EffectCheckBoxClickListener(EffectsAdapter adapter, CheckBox checkBox)
	{
		this.adapter = adapter;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v)
	{
		// Only the flag changes; the list is not refreshed and nothing is applied.
		adapter.chain.bypassed = checkBox.isChecked();
	}
}
