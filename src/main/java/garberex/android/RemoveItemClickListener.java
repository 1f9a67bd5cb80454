package garberex.android;

import android.view.View;

/**
 * Removes the sound of the pad at the position captured when the row was bound.
 */
class RemoveItemClickListener implements View.OnClickListener
	{
	final SoundListAdapter soundList;
	final int position;

	RemoveItemClickListener(SoundListAdapter soundList, int position)
		{
		this.soundList = soundList;
		this.position = position;
		}

	@Override
	public void onClick(View v)
		{
		// Nothing is removed unless the permission check passes.
		if (soundList.activity.hasPermission(MainActivity.STORAGE_PERMISSION))
			soundList.activity.removeSound(this.position);
		}
	}
