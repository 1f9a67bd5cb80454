/*
 * Handles the yes button of EffectNameClickListener's dialog. It reads settings and effectIndex
 * back from that listener instead of holding its own copies.
 */
package garberex.android;

import android.content.DialogInterface;

/**
 * Applies the preset once confirmed.
 */
class EffectNameConfirmListener implements DialogInterface.OnClickListener
{
	final EffectNameClickListener nameListener;

	EffectNameConfirmListener(EffectNameClickListener nameListener)
	{
		this.nameListener = nameListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		nameListener.settings.setPreset(nameListener.effectIndex);
	}
}
