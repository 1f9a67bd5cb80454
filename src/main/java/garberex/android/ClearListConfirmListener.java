/*
 * Runs when the clear-list dialog is confirmed. It removes systems until only two remain, then
 * rebuilds the shared caption list of its ClearListListener in place and tells that adapter to
 * redraw.
 */
package garberex.android;

import android.content.DialogInterface;

class ClearListConfirmListener implements DialogInterface.OnClickListener {
	final ClearListListener parent;

	ClearListConfirmListener(ClearListListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		while (parent.activity.music.getSystemCount() > 2) {
			// Each pass removes one system. When captions 0 and 1 match, system 2 goes and system
			// 1 is kept; otherwise system 1 goes.
			if (parent.activity.music.getCaption(0).equals(parent.activity.music.getCaption(1)))
				parent.activity.music.removeSystem(2);
			else
				parent.activity.music.removeSystem(1);
		}
		parent.items.clear();
		for (int i = 1; i < parent.activity.music.getSystemCount(); i++) {
			// A header starts every block of nine rows, so with two systems left the list becomes
			// " PAGE 1" followed by caption 1.
			if (parent.items.size() % 9 == 0)
				parent.items.add(" PAGE " + (parent.items.size() / 9 + 1));
			parent.items.add(parent.activity.music.getCaption(i));
		}
		parent.adapter.notifyDataSetChanged();
	}
}
