/*
 * Builds the target path from the file name field when the save dialog is confirmed. It then saves
 * at once or, if that path is already a file, hands the same path to an OverwriteConfirmListener.
 */
package garberex.android;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.keyboard.KeywordList;
import app.util.FileUtils;

// Saves under the entered name, asking first when the file already exists
class SaveSystemListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	/**
	 * extensionIndex picks the extension from KeywordList.extensions, and both values go to
	 * saveSong unchanged.
	 */
	final int extensionIndex, saveMode;

	SaveSystemListener(MainActivity activity, int extensionIndex, int saveMode) {
		this.activity = activity;
		this.extensionIndex = extensionIndex;
		this.saveMode = saveMode;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The field is read at click time, and its extension is replaced before the existence
		// check, so the check tests the exact path that gets saved.
		String s = FileUtils.changeExtension(activity.fileNameField.getText().toString(),
				KeywordList.extensions[extensionIndex]);

		if (FileUtils.isFile(s)) {
			// Choosing no closes the dialog without saving.
			new AlertDialog.Builder(activity.dialogContext)
			.setMessage(String.format(activity.getString(R.string.alert_overwrite), FileUtils.getFileName(s, true)))
			.setPositiveButton(activity.getString(R.string.yes), new OverwriteConfirmListener(this, s))
			.setNegativeButton(activity.getString(R.string.no), null)
			.show();
		} else {
			activity.saveSong(s, extensionIndex, saveMode);
		}
	}
}
