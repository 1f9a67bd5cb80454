package garberex.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

class PageMenuItemListener implements DialogInterface.OnClickListener {
	final PageMenuListener menu;

	PageMenuItemListener(PageMenuListener menu) {
		this.menu = menu;
	}

	/**
	 * Case 0 prefills an editor with the current caption; case 1 opens a save dialog for the same
	 * page.
	 */
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				final EditText editText = new EditText(menu.parent.activity);
				editText.setText(menu.parent.activity.music.getCaption(menu.page));
				AlertDialog.Builder builder = new AlertDialog.Builder(menu.parent.activity.dialogContext);
				builder.setView(editText);
				builder.setPositiveButton(menu.parent.activity.getString(R.string.ok),
							new PageRenameConfirmListener(this, editText));
				builder.setNegativeButton(menu.parent.activity.getString(R.string.cancel), null);
				menu.parent.activity.showStyledDialog(menu.parent.activity.getString(R.string.dialog_rename), MainActivity.BLUE,
						builder, 0, false, false, false, 0);
				break;
			case 1:
				// The value 4 and the page are passed through unchanged to showSaveDialog.
				menu.parent.activity.showSaveDialog(menu.parent.activity.getString(R.string.dialog_save_file),
						menu.parent.activity.storagePath, menu.parent.activity.music.getCaption(menu.page), 4, menu.page, 0xff80aa16);
				break;
			default:
				break;
		}
	}   
}
