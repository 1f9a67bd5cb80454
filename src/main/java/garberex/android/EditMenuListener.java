/*
 * Carries out the entry chosen in a row's edit menu. It reads the preset id and the activity
 * through the EditClickListener that built the menu, and indices outside 0 to 2 do nothing.
 */
package garberex.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

class EditMenuListener implements DialogInterface.OnClickListener {
	final EditClickListener clickListener;

	EditMenuListener(EditClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0: // Rename track
			// The field starts with the preset's current name. RenameDialogListener reads it on
			// OK, while Cancel has no listener and only closes the dialog.
			final EditText nameField = new EditText(clickListener.adapter.activity);
			nameField.setText(clickListener.adapter.activity.music.getPresetName(clickListener.trackId));
			AlertDialog.Builder renameDlg = new AlertDialog.Builder(clickListener.adapter.activity.dialogContext);
			renameDlg.setView(nameField);
			renameDlg.setPositiveButton(clickListener.adapter.activity.getString(R.string.ok), new RenameDialogListener(this,nameField));
			renameDlg.setNegativeButton(clickListener.adapter.activity.getString(R.string.cancel), null);
			clickListener.adapter.activity.showStyledDialog(clickListener.adapter.activity.getString(R.string.dialog_rename), MainActivity.BLUE, renameDlg, 0, false, false, false, 0);
			break;

		case 1: // Track editor
			// This is the same save call as the move-up button of an unselected row, with the
			// preset name as the suggested file name.
			clickListener.adapter.activity.showSaveDialog(clickListener.adapter.activity.getString(R.string.dialog_save_file), clickListener.adapter.activity.storagePath, clickListener.adapter.activity.music.getPresetName(clickListener.trackId), 7, clickListener.trackId, MainActivity.BLUE);
			break;

		case 2: // Envelope editor
			clickListener.adapter.activity.showEnvelopeEditor(clickListener.trackId,0);
			break;
		}
	}

}
