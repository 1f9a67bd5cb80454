/*
 * Handles the left button of a page row: it moves the selected page one place down, or removes a
 * page that is not selected. Both paths change the song's systems and fix selectedPage so it
 * follows the same system. They then rebuild the shared pages list with a header before every
 * eight captions and redraw.
 */
package garberex.android;

import android.view.View;

class PageMoveDownOrRemoveListener implements View.OnClickListener {
	final PageListAdapter parent;
	final boolean down;
	final int page;

	PageMoveDownOrRemoveListener(PageListAdapter parent, boolean down, int page) {
		this.parent = parent;
		this.down = down;
		this.page = page;
	}

	public void onClick(View view) {
		if (down) {
			// Only a page with a system after it can move. With six systems, pages 1 to 5 are
			// listed, and page 5 stays put because 5 < 5 fails.
			if (page < parent.activity.music.getSystemCount() - 1) {
				parent.activity.selectedPage++;
				parent.activity.music.swapSystems(page, page + 1);
				parent.pages.clear();
				// Starts at system 1, so system 0 never gets a row.
				for (int song = 1; song < parent.activity.music.getSystemCount(); song++) {
					if (parent.pages.size() % 9 == 0)
						parent.pages.add(" PAGE " + (parent.pages.size() / 9 + 1));
					parent.pages.add(parent.activity.music.getCaption(song));
				}
				if (parent.pages.size() > 0)
				if(((String) parent.pages.get(parent.pages.size() - 1)).startsWith(" PAGE "))
				parent.pages.remove(parent.pages.size() - 1);
				parent.notifyDataSetChanged();
			}
		} else {
			// Keeps selectedPage on the same system: with page 4 selected, removing page 2 leaves
			// it at 3. The removed page is never the selected one, since selected rows show the
			// down button instead.
			if (parent.activity.selectedPage > page)
				parent.activity.selectedPage--;
			parent.activity.music.removeSystem(page);
			parent.pages.clear();
			for (int song = 1; song < parent.activity.music.getSystemCount(); song++) {
				if (parent.pages.size() % 9 == 0)
					parent.pages.add(" PAGE " + (parent.pages.size() / 9 + 1));
				parent.pages.add(parent.activity.music.getCaption(song));
			}
			if (parent.pages.size() > 0)
			if(((String) parent.pages.get(parent.pages.size() - 1)).startsWith(" PAGE "))
			parent.pages.remove(parent.pages.size() - 1);
			parent.notifyDataSetChanged();
		}
	}
}
