package garberex.android;

import android.view.View;

/**
 * Clears the effects' selected flag and refreshes the list.
 */
class EffectResetClickListener implements View.OnClickListener
{
	final EffectsAdapter adapter;

	EffectResetClickListener(EffectsAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		adapter.chain.bypassed = false;
		// Refresh so rows bound to the flag redraw unchecked.
		adapter.notifyDataSetChanged();
	}
}
