package garberex.android;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Applies the rename to the song, to song 0 when the row was selected, and to the cached list
 * entry.
 */
class PageRenameConfirmListener implements DialogInterface.OnClickListener {
	final PageMenuItemListener item;
	final EditText text;

	PageRenameConfirmListener(PageMenuItemListener item, EditText text) {
		this.item = item;
		this.text = text;
	}

	public void onClick(DialogInterface dialog, int which) {
		PageMenuListener menu = item.menu;

		// The entered text is trimmed, so a name of only spaces becomes an empty string.
		menu.parent.activity.music.setSystemName(menu.page, text.getText().toString().trim());
		if (menu.isFirst)
			menu.parent.activity.music.setSystemName(0, text.getText().toString().trim());
		// The row of page p is p plus the " PAGE n" headers before it, one per 8 pages.
		menu.parent.pages.set(menu.page + (menu.page - 1) / 8, text.getText().toString().trim());

		item.menu.parent.activity.refreshUi();
		item.menu.parent.notifyDataSetChanged();
	}
}
