/*
 * Makes the clicked page the selected one, records an event with code 0xDF carrying it, and
 * redraws so the row turns grey and gets move buttons.
 */
package garberex.android;

import android.view.View;

class PageSelectListener implements View.OnClickListener {
	final PageListAdapter parent;
	final int page;

	PageSelectListener(PageListAdapter parent, int page) {
		this.parent = parent;
		this.page = page;
	}

	public void onClick(View view) {
		parent.activity.selectedPage = page;
		parent.activity.music.addEvent((short) 0xDF, -1, parent.activity.selectedPage, 0);
		parent.activity.refreshUi();
		parent.notifyDataSetChanged();
   	}
}
