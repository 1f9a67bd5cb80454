/*
 * Handles OK in the rename dialog. The trimmed text renames the section at styleIndex and replaces
 * the label at the menu row's position, then song state and the list are refreshed.
 */
package garberex.android;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Applies the name entered in the rename dialog to the style and its list row.
 */
class RenameDialogPositiveListener implements DialogInterface.OnClickListener
{
	final ItemMenuClickListener itemListener;
	final EditText nameField;

	RenameDialogPositiveListener(ItemMenuClickListener itemListener, EditText nameField)
	{
		this.itemListener = itemListener;
		this.nameField = nameField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		itemListener.buttonListener.adapter.mainActivity.music.renameSection(itemListener.buttonListener.styleIndex, nameField.getText().toString().trim());
		// The label is set by list position, while the section is renamed by style index. An
		// all-blank entry trims to an empty name and is used as is.
		itemListener.buttonListener.adapter.labels.set(itemListener.buttonListener.position, nameField.getText().toString().trim());
		itemListener.buttonListener.adapter.mainActivity.updateSongState();
		itemListener.buttonListener.adapter.notifyDataSetChanged();
	}
}
