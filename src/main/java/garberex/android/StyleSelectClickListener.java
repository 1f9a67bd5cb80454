/*
 * Selects a style in the playlist, shows its name or "empty" through showInfo, and then refreshes
 * the style views and the list.
 */
package garberex.android;

import android.view.View;

class StyleSelectClickListener implements View.OnClickListener {

	final PlaylistAdapter adapter;
	final int styleIndex;

	StyleSelectClickListener(PlaylistAdapter adapter, int styleIndex) {
		super();
		this.adapter=adapter;
		this.styleIndex=styleIndex;
	}

	@Override
	public void onClick(View v) {
		adapter.mainActivity.selectStyle(styleIndex);
		// selectedStyle is read after selectStyle; a value of -1 is reported as "empty" instead of
		// being looked up as a section name.
		if (adapter.mainActivity.selectedStyle==-1) {
			adapter.mainActivity.showInfo("Style", "empty");
		} else {
			adapter.mainActivity.showInfo("Style", adapter.mainActivity.music.getSectionName(adapter.mainActivity.selectedStyle));
		}
		adapter.mainActivity.updateStyleViews();
		adapter.notifyDataSetChanged();
	}
}
