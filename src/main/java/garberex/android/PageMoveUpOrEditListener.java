/*
 * Handles the right button of a page row. The selected page swaps with the one above and the list
 * is rebuilt; any other page is opened through openPage.
 */
package garberex.android;

import android.view.View;

class PageMoveUpOrEditListener implements View.OnClickListener {
	final PageListAdapter parent;
	final boolean up;
	final int page;

	PageMoveUpOrEditListener(PageListAdapter parent, boolean up, int page) {
		this.parent = parent;
		this.up = up;
		this.page = page;
	}

	public void onClick(View view) {
		if (up) {
			// Page 1 is the top listed row, since system 0 has none, so it cannot move up.
			if(page > 1) {
				parent.activity.selectedPage--;
				parent.activity.music.swapSystems(page, page - 1);
				parent.pages.clear();
				for (int song = 1; song < parent.activity.music.getSystemCount(); song++) {
					if(parent.pages.size() % 9 == 0)
					parent.pages.add(" PAGE " + (parent.pages.size() / 9 + 1));
					parent.pages.add(parent.activity.music.getCaption(song));
				}
				if (parent.pages.size() > 0)
				if(((String) parent.pages.get(parent.pages.size() - 1)).startsWith(" PAGE "))
				parent.pages.remove(parent.pages.size() - 1);
				parent.notifyDataSetChanged();
			}
		} else {
			parent.activity.openPage(page);
		}
	}
}
