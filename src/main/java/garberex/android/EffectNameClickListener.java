/*
 * Opens a yes/no dialog in the activity's dialog context. The yes button receives this listener,
 * and EffectNameConfirmListener later reads settings and effectIndex from it to apply the preset.
 */
package garberex.android;

import android.app.AlertDialog;
import android.view.View;

import garberex.music.ModulationSettings;

/**
 * Asks for confirmation before applying a preset to a modulation setting.
 */
class EffectNameClickListener implements View.OnClickListener
{
	final EffectsAdapter adapter;
	final ModulationSettings settings;
	final int effectIndex;

	EffectNameClickListener(EffectsAdapter adapter, ModulationSettings settings, int effectIndex)
	{
		this.adapter = adapter;
		this.settings = settings;
		this.effectIndex = effectIndex;
	}

	@Override
	public void onClick(View v)
	{
		// No has a null listener, so it only closes the dialog and leaves the settings as they
		// were.
		new AlertDialog.Builder(adapter.activity.dialogContext)
			.setTitle(adapter.activity.getString(R.string.dialog_default))
			.setMessage(adapter.activity.getString(R.string.alert))
			.setPositiveButton(adapter.activity.getString(R.string.yes), new EffectNameConfirmListener(this))
			.setNegativeButton(adapter.activity.getString(R.string.no), null).show();
	}
}
