/*
 * Adds a parameter set to a ModulationSettings, labelled from the adapter's names array and using
 * the activity's audio controller.
 */
package garberex.android;

import android.view.View;

import garberex.music.ModulationSettings;

/**
 * Adds the parameters of the chosen effect to a modulation setting.
 */
class EffectApplyClickListener implements View.OnClickListener
{
	final EffectsAdapter adapter;
	final ModulationSettings settings;
	final int effectIndex;

	EffectApplyClickListener(EffectsAdapter adapter, ModulationSettings settings, int effectIndex)
	{
		this.adapter = adapter;
		this.settings = settings;
		this.effectIndex = effectIndex;
	}

	@Override
	public void onClick(View v)
	{
		// effectIndex is offset by 6 into names, so effectIndex 2 reads names[8], and " Effect" is
		// appended to that name.
		settings.addParams(adapter.names[effectIndex + 6] + " Effect", adapter.activity.audioController);
	}
}
