/*
 * Restores the pan of the owner's sound to 100; when isTrackFlag holds for track 0 and that sound,
 * it also sets event volume 150 on that sound with second argument 1 and then 2, and finally
 * rebinds the option rows so they show the new values.
 */
package garberex.android;

import android.view.View;

class ResetEffectClickListener implements View.OnClickListener
	{
	final EffectOptionAdapter adapter;

	ResetEffectClickListener(EffectOptionAdapter adapter)
		{
		this.adapter = adapter;
		}

	@Override
	public void onClick(View v)
		{
		adapter.owner.soundList.activity.music.setVoicePan(0, adapter.owner.soundIndex, 100);
		if (adapter.owner.soundList.activity.music.isTrackFlag(adapter.owner.soundList.activity.music.getTrack(0), adapter.owner.soundIndex))
			{
			adapter.owner.soundList.activity.music.setEventVolume(adapter.owner.soundList.activity.music.getTrack(0), 1, adapter.owner.soundIndex, adapter.owner.soundIndex, 150);
			adapter.owner.soundList.activity.music.setEventVolume(adapter.owner.soundList.activity.music.getTrack(0), 2, adapter.owner.soundIndex, adapter.owner.soundIndex, 150);
			}

		adapter.notifyDataSetChanged();
		}
	}
