/*
 * Opens the per-row edit menu of the preset list: a tap on a row's menu button shows a dialog
 * titled with the row's label, and EditMenuListener acts on the entry picked.
 */
package garberex.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class EditClickListener implements View.OnClickListener {
	final InstrumentListAdapter adapter;
	final int trackId;
	final int position;
	final TextView label;

	EditClickListener(InstrumentListAdapter adapter, int trackId, int position, TextView label) {
		this.adapter = adapter;
		this.trackId = trackId;
		this.position = position;
		this.label = label;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder editList = new AlertDialog.Builder(adapter.activity.dialogContext);
		// Entry order matters, because EditMenuListener treats index 0 as rename, 1 as save and 2
		// as envelope.
		editList.setItems(new String[] { adapter.activity.getString(R.string.dialog_rename), adapter.activity.getString(R.string.dialog_save_file), "Envelope (ADSR)" + "…" }, new EditMenuListener(this));
		adapter.activity.showStyledDialog(label.getText().toString(), MainActivity.BLUE, editList, 0, false, false, false, 0);
	}

}
