package garberex.android;

import android.view.View;

/**
 * Removes the queue entry at the position captured when the row was bound.
 */
class RemoveItemClickListener implements View.OnClickListener
	{
	final QueueAdapter queue;
	final int position;

	RemoveItemClickListener(QueueAdapter queue, int position)
		{
		this.queue = queue;
		this.position = position;
		}

	@Override
	public void onClick(View v)
		{
		// Nothing is removed unless the permission check passes.
		if (queue.activity.hasPermission(queue.activity.PERMISSION_REQUEST))
			queue.activity.playlistEditor.removeAt(this.position);
		}
	}
