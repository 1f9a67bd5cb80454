/*
 * Changes the order of the playlist's style sections, or removes one, and then rebuilds the
 * adapter's parallel labels and styleIds lists so the paged list matches the new order.
 */
package garberex.android;

import android.view.View;

/**
 * Next mode moves the selected style down to the next free section. Otherwise it offers to save
 * the given section when it plays first, else removes it.
 */
class PageNavigateClickListener implements View.OnClickListener {

	final PlaylistAdapter adapter;
	final boolean next;
	final int section;

	PageNavigateClickListener(PlaylistAdapter adapter, boolean next, int section) {
		super();
		this.adapter=adapter;
		this.next=next;
		this.section=section;
	}

	@Override
	public void onClick(View v) {
		if (next) {
			// The selected style's section index; values below 1 leave the order unchanged.
			int si=adapter.mainActivity.music.getSectionIndex(adapter.mainActivity.selectedStyle);
			if (si>0) {
				for (int oi=si+1; oi<adapter.mainActivity.music.getSectionCount(); oi++) {
					// A section of kind 0 counts as free unless its program points at a section of
					// kind 0 or more; the first free section after si is swapped with it.
					if (adapter.mainActivity.music.getSection(oi).kind==0) {
						if (adapter.mainActivity.music.getSection(oi).program!=-1) {
							if (adapter.mainActivity.music.getSectionAt(adapter.mainActivity.music.getSection(oi).program).kind>=0) {
								continue;
							}
						}
						adapter.mainActivity.music.swapSections(si, oi);
						// refresh page layout
						adapter.labels.clear();
						adapter.styleIds.clear();
						for (int i=1; i<adapter.mainActivity.music.getSectionCount(); i++) {
							// A header with style id 0 opens each page, so a page holds one header
							// and up to eight styles; sixteen styles put headers at labels 0 and
							// 9. Only sections of kind 0 become rows, and section 0 is never
							// listed.
							if (adapter.labels.size()%9==0) {
								adapter.labels.add(" PAGE "+(adapter.labels.size()/9+1));
								adapter.styleIds.add(0);
							}
							if (adapter.mainActivity.music.getSection(i).kind==0) {
								adapter.labels.add(adapter.mainActivity.music.getSection(i).title);
								adapter.styleIds.add(i);
							}
						}
						// A header left at the end with no styles after it is removed from labels.
						if (adapter.labels.size()>0) if (((String)adapter.labels.get(adapter.labels.size()-1)).startsWith(" PAGE ")) adapter.labels.remove(adapter.labels.size()-1);
						adapter.notifyDataSetChanged();
						return;
					}
				}
			}
		} else if (adapter.mainActivity.music.getFirstSectionIndex()==section) {
			// The first section is not deleted; a save dialog opens for it instead, given its name
			// and index.
			adapter.mainActivity.showSaveDialog(adapter.mainActivity.getString(R.string.err_plist_first_style), adapter.mainActivity.storagePath, adapter.mainActivity.music.getSectionName(section), 5, section, 0xffff5252);
		} else {
			// While playing, output is stopped before the deletion and playback is resumed after
			// pruning.
			if (adapter.mainActivity.playing) adapter.mainActivity.music.stopOutput();
			adapter.mainActivity.music.deleteSection(section);
			adapter.mainActivity.music.pruneUnusedPresets(2);
			if (adapter.mainActivity.playing) adapter.mainActivity.resumePlayback();
			// refresh page layout
			adapter.labels.clear();
			adapter.styleIds.clear();
			for (int i=1; i<adapter.mainActivity.music.getSectionCount(); i++) {
				if (adapter.labels.size()%9==0) {
					adapter.labels.add(" PAGE "+(adapter.labels.size()/9+1));
					adapter.styleIds.add(0);
				}
				if (adapter.mainActivity.music.getSection(i).kind==0) {
					adapter.labels.add(adapter.mainActivity.music.getSection(i).title);
					adapter.styleIds.add(i);
				}
			}
			if (adapter.labels.size()>0) if (((String)adapter.labels.get(adapter.labels.size()-1)).startsWith(" PAGE ")) adapter.labels.remove(adapter.labels.size()-1);
			adapter.notifyDataSetChanged();
		}
	}
}
