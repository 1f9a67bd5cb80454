/*
 * Saves to the path already built once overwriting is confirmed, reusing the extension index and
 * save mode held by the SaveSystemListener that asked.
 */
package garberex.android;

import android.content.DialogInterface;

class OverwriteConfirmListener implements DialogInterface.OnClickListener {
	final SaveSystemListener parent;
	final String path;

	OverwriteConfirmListener(SaveSystemListener parent, String path) {
		this.parent = parent;
		this.path = path;
	}

	public void onClick(DialogInterface dialog, int which) {
		parent.activity.saveSong(path, parent.extensionIndex, parent.saveMode);
	}
}
