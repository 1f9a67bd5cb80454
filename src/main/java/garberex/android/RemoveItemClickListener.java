package garberex.android;

import android.view.View;

/**
 * Removes the sound of the pad at the position captured when the row was bound.
 */
class RemoveItemClickListener implements View.OnClickListener
	{
	final SoundListAdapter queue;
	final int position;

	RemoveItemClickListener(SoundListAdapter queue, int position)
		{
		this.queue = queue;
		this.position = position;
		}

	@Override
	public void onClick(View v)
		{
		// Nothing is removed unless the permission check passes.
		if (queue.activity.hasPermission(MainActivity.STORAGE_PERMISSION))
			queue.activity.removeSound(this.position);
		}
	}
