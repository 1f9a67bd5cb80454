/*
 * On OK, writes the trimmed text to both the preset and the row's label at its saved position, so
 * the row changes without a rebuild; it then marks the song changed and redraws.
 */
package garberex.android;

import android.content.DialogInterface;
import android.widget.EditText;

class RenameDialogListener implements DialogInterface.OnClickListener {
	final EditMenuListener menuListener;
	final EditText input;

	RenameDialogListener(EditMenuListener menuListener, EditText input) {
		this.menuListener = menuListener;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Surrounding spaces are cut, so "  Piano " becomes Piano, and an all-space entry becomes
		// an empty name.
		menuListener.clickListener.adapter.activity.music.setPresetName(menuListener.clickListener.trackId, input.getText().toString().trim());
		menuListener.clickListener.adapter.labels.set(menuListener.clickListener.position, input.getText().toString().trim());
		menuListener.clickListener.adapter.activity.onSongChanged();
		menuListener.clickListener.adapter.notifyDataSetChanged();
	}

}
