/*
 * Opened by the reset button in row 0 of the keyboard list. Only the positive button acts, through
 * ConfirmResetClickListener, which reaches the adapter through this listener's adapter field.
 */
package garberex.android;

import android.app.AlertDialog;
import android.view.View;

/**
 * Asks for confirmation before resetting the keyboard model. Cancel does nothing.
 */
class ResetClickListener implements View.OnClickListener {

	final KeyboardListAdapter adapter;

	ResetClickListener(KeyboardListAdapter adapter) {
		super();
		this.adapter=adapter;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(adapter.activity)
			.setTitle(adapter.activity.getString(R.string.body_plist_reset))
			.setIcon(R.drawable.ic_dialog_alert_holo_light)
			.setMessage(adapter.activity.getString(R.string.msg_plist_reset))
			.setPositiveButton(adapter.activity.getString(R.string.action_settings_reset), new ConfirmResetClickListener(this))
			.setNegativeButton(adapter.activity.getString(R.string.action_cancel), null)
			.show();
	}
}
