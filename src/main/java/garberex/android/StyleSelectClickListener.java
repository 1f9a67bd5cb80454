package garberex.android;

import android.view.View;

/**
 * Selects a style and reports its name, or "empty" when selectedStyle stays -1.
 */
class StyleSelectClickListener implements View.OnClickListener {

	final PlaylistAdapter adapter;
	final int position;

	StyleSelectClickListener(PlaylistAdapter adapter, int position) {
		super();
		this.adapter=adapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.selectStyle(position);
		if (adapter.activity.selectedStyle==-1) {
			adapter.activity.showInfo("Style", "empty");
		} else {
			adapter.activity.showInfo("Style", adapter.activity.music.getSectionName(adapter.activity.selectedStyle));
		}
		// Style views are updated before the list refresh so that both show the new selection.
		adapter.activity.updateStyleViews();
		adapter.notifyDataSetChanged();
	}
}
