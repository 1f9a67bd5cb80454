/*
 * Acts on the index picked in the menu that ItemMenuButtonListener builds. It reads that
 * listener's adapter, styleIndex and position for every choice. Index 0 changes the playback state
 * and selects the style, 1 starts a move, 2 opens a rename dialog, and 3 opens the save dialog.
 * Any other index does nothing.
 */
package garberex.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.EditText;

/**
 * Handles the choice made in a style list item's menu.
 */
class ItemMenuClickListener implements DialogInterface.OnClickListener
{
	final ItemMenuButtonListener buttonListener;

	ItemMenuClickListener(ItemMenuButtonListener buttonListener)
	{
		this.buttonListener = buttonListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (which == 0)
		{
			// Playback state is set to 0 before the style changes. Song state, the list and the
			// playlist are then refreshed in that order, so each refresh sees the new selection.
			buttonListener.adapter.mainActivity.setPlaybackState(0);
			buttonListener.adapter.mainActivity.selectStyle(buttonListener.styleIndex);
			buttonListener.adapter.mainActivity.updateSongState();
			buttonListener.adapter.notifyDataSetChanged();
			buttonListener.adapter.mainActivity.refreshPlaylist();
		}
		else if (which == 1) //move
		{
			buttonListener.adapter.mainActivity.beginMove(buttonListener.styleIndex);
		}
		else if (which == 2) //rename
		{
			EditText nameField = new EditText(buttonListener.adapter.mainActivity);
			// The field starts with the current section name, so pressing OK without edits keeps
			// the same name, trimmed.
			nameField.setText(buttonListener.adapter.mainActivity.music.getSectionName(buttonListener.styleIndex));

			AlertDialog.Builder builder = new AlertDialog.Builder(buttonListener.adapter.mainActivity.dialogContext);
			builder.setView(nameField);
			// The OK listener receives this listener and the field, and reaches styleIndex and
			// position through buttonListener when pressed.
			builder.setPositiveButton(buttonListener.adapter.mainActivity.getString(R.string.ok), new RenameDialogPositiveListener(this, nameField));
			// Cancel has no listener, so it only closes the dialog.
			builder.setNegativeButton(buttonListener.adapter.mainActivity.getString(R.string.cancel), null);

			buttonListener.adapter.mainActivity.showStyledDialog(buttonListener.adapter.mainActivity.getString(R.string.dialog_rename), Color.rgb(0xff, 0x52, 0x52), builder, 0, false, false, false, 0);
		}
		else if (which == 3)
		{
			// Action code 5 and the style index are handed to the save dialog, which saves the
			// style under the name entered.
			buttonListener.adapter.mainActivity.showSaveDialog(buttonListener.adapter.mainActivity.getString(R.string.dialog_save_file), buttonListener.adapter.mainActivity.storagePath, buttonListener.adapter.mainActivity.music.getSectionName(buttonListener.styleIndex), 5, buttonListener.styleIndex, Color.rgb(0xff, 0x52, 0x52));
		}
	}
}
