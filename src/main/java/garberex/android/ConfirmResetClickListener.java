/*
 * Action for the reset dialog's positive button: it clears the activity's chordScale, then
 * notifies keyboardListAdapter so every row redraws from the emptied model.
 */
package garberex.android;

import android.content.DialogInterface;

class ConfirmResetClickListener implements DialogInterface.OnClickListener {

	final ResetClickListener resetListener;

	ConfirmResetClickListener(ResetClickListener resetListener) {
		super();
		this.resetListener=resetListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		resetListener.adapter.activity.chordScale.clear();
		resetListener.adapter.activity.keyboardListAdapter.notifyDataSetChanged();
	}
}
