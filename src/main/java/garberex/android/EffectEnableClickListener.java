/*
 * Copies a check box's state into one ModulationSettings' enabled flag, then has the activity
 * refresh its song state.
 */
package garberex.android;

import android.view.View;
import android.widget.CheckBox;

import garberex.music.ModulationSettings;

/**
 * Enables or disables a modulation setting from its check box.
 */
class EffectEnableClickListener implements View.OnClickListener
{
	final EffectsAdapter adapter;
	final ModulationSettings settings;
	final CheckBox checkBox;

	EffectEnableClickListener(EffectsAdapter adapter, ModulationSettings settings, CheckBox checkBox)
	{
		this.adapter = adapter;
		this.settings = settings;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v)
	{
		settings.enabled = checkBox.isChecked();
		// Runs after the flag is set, so the refresh sees the new value.
		adapter.activity.updateSongState();
	}
}
