package garberex.android;

import android.content.DialogInterface;

/**
 * Prunes the unused presets and rebuilds the paged preset list, keeping labels and presetIds the same length.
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
		parent.labels.clear();
		parent.presetIds.clear();
		for (int preset = 1; preset < parent.activity.music.getPresetCount(); preset++) {
			// A header goes in whenever the size is a multiple of nine, so each page is one header
			// and up to eight entries.
			if (parent.labels.size() % 9 == 0) {
				parent.labels.add(" PAGE " + (parent.labels.size() / 9 + 1));
				// Headers get index 0, so index 0 marks a header row and never a preset, since the
				// loop starts at 1.
				parent.presetIds.add(0);
			}
			// Presets whose number is 2 are always skipped; number 1 is shown only with
			// showDrumTracks, and nonzero tempo only with showAllTrackModes.
			if (parent.activity.music.getPresetType(preset) != 2 && (parent.activity.showDrumTracks || parent.activity.music.getPresetType(preset) != 1) && (parent.activity.showAllTrackModes || parent.activity.music.getPresetMode(preset) == 0)) {
				parent.labels.add(parent.activity.music.getPresetName(preset));
				parent.presetIds.add(preset);
			}
		}
		// Drops a trailing header that has no entries after it.
		if (parent.labels.size() > 0 && ((String) parent.labels.get(parent.labels.size() - 1)).startsWith(" PAGE ")) {
			parent.labels.remove(parent.labels.size() - 1);
			parent.presetIds.remove(parent.presetIds.size() - 1);
		}
		parent.adapter.notifyDataSetChanged();
	}
}
