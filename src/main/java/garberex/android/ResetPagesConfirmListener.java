package garberex.android;

import android.content.DialogInterface;

/**
 * Rebuilds the paged preset list after pruning, keeping pages and indexes the same length.
 */
class ResetPagesConfirmListener implements DialogInterface.OnClickListener {
	final ResetPagesListener parent;

	ResetPagesConfirmListener(ResetPagesListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Pruning runs before the lists are rebuilt so that the preset count read below is the
		// updated one.
		parent.activity.music.pruneUnusedPresets(-1);
		parent.pages.clear();
		parent.indexes.clear();
		for (int i1 = 1; i1 < parent.activity.music.getPresetCount(); i1++) {
			// A header goes in whenever the size is a multiple of nine, so each page is one header
			// and up to eight entries.
			if (parent.pages.size() % 9 == 0) {
				parent.pages.add(" PAGE " + (parent.pages.size() / 9 + 1));
				// Headers get index 0, so index 0 marks a header row and never a preset, since the
				// loop starts at 1.
				parent.indexes.add(0);
			}
			// Presets whose number is 2 are always skipped; number 1 is shown only with
			// showPresets, and nonzero tempo only with showHidden.
			if (parent.activity.music.getPresetType(i1) != 2 && (parent.activity.showDrumTracks || parent.activity.music.getPresetType(i1) != 1) && (parent.activity.showAllTrackModes || parent.activity.music.getPresetMode(i1) == 0)) {
				parent.pages.add(parent.activity.music.getPresetName(i1));
				parent.indexes.add(i1);
			}
		}
		// Drops a trailing header that has no entries after it.
		if (parent.pages.size() > 0 && ((String) parent.pages.get(parent.pages.size() - 1)).startsWith(" PAGE ")) {
			parent.pages.remove(parent.pages.size() - 1);
			parent.indexes.remove(parent.indexes.size() - 1);
		}
		parent.adapter.notifyDataSetChanged();
	}
}
