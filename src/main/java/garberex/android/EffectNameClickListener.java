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
		// The preset is applied only through the positive button; the negative one does nothing.
		new AlertDialog.Builder(adapter.activity.dialogContext)
			.setTitle(adapter.activity.getString(2131558449))
			.setMessage(adapter.activity.getString(2131558409))
			.setPositiveButton(adapter.activity.getString(2131558765), new EffectNameConfirmListener(this))
			.setNegativeButton(adapter.activity.getString(2131558570), null).show();
	}
}
