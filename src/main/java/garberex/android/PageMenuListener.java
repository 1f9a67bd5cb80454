/*
 * Opens a two-item menu for one page row, titled with the row's text at click time. The chosen
 * item goes to PageMenuItemListener, which reads page, isFirst and parent back from this object to
 * rename or save that page.
 */
package garberex.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class PageMenuListener implements View.OnClickListener {
	final PageListAdapter parent;
	final int page;
	/**
	 * When true, a rename also renames system 0.
	 */
	final boolean isFirst;
	final TextView title;

	PageMenuListener(PageListAdapter parent, int page, boolean isFirst, TextView title) {
		this.parent = parent;
		this.page = page;
		this.isFirst = isFirst;
		this.title = title;
	}

	public void onClick(View view) {
		// Item order here matches the switch cases in the item listener: 0 renames, 1 opens a save
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(parent.activity.dialogContext);
		String[] items = new String[] { parent.activity.getString(R.string.dialog_rename),
			parent.activity.getString(R.string.dialog_save_file), };
		builder.setItems(items, new PageMenuItemListener(this)
				);
		parent.activity.showStyledDialog(this.title.getText().toString(), 0xff80aa16, builder, 0, false, false, false, 0);
	}
}
