/*
 * After a swap or a deletion, labels and itemIds are rebuilt in place from the current presets and
 * the adapter is told to redraw. A preset still in use only produces a message listing the tracks
 * that use it.
 */
package garberex.android;

import android.app.Activity;
import android.view.View;

/**
 * Bound to the move-down button: when selected it moves the track down past the next visible track,
 * otherwise it deletes the track if no part uses it.
 */
class MoveDownListener implements View.OnClickListener {
	final InstrumentListAdapter adapter;
	final boolean selected;
	final int trackId;
	final String names;

	MoveDownListener(InstrumentListAdapter adapter, boolean selected, int trackId, String names) {
		this.adapter = adapter;
		this.selected = selected;
		this.trackId = trackId;
		this.names = names;
	}

	@Override
	public void onClick(View view) {
		int i, j, id;
		if (selected) {
			if (trackId > 0) {
				for (i = trackId + 1; i < adapter.activity.music.getPresetCount(); i++) {
					// A preset is listed unless it has type 2, or type 1 while drum tracks are
					// hidden, or a mode other than 0 while all modes are hidden. The first listed
					// preset after trackId is swapped in; if there is none, nothing changes.
					if (adapter.activity.music.getPresetType(i) != 2 && ((adapter.activity.showDrumTracks) || adapter.activity.music.getPresetType(i) != 1) && ((adapter.activity.showAllTrackModes) || adapter.activity.music.getPresetMode(i) == 0)) {
						adapter.activity.music.swapPresets(trackId, i);
						adapter.labels.clear();
						adapter.itemIds.clear();
						// Rebuild the list, starting a page header every 9 rows
						for (j = 1; j < adapter.activity.music.getPresetCount(); j++) {
							// Headers are added whenever labels holds a multiple of 9 entries, so
							// each page is one header and 8 presets: size 0 adds PAGE 1, and size
							// 9 adds PAGE 2.
							if ((adapter.labels.size() % 9) == 0) {
								adapter.labels.add(" PAGE " + (adapter.labels.size() / 9 + 1));
								adapter.itemIds.add(0);
							}
							if (adapter.activity.music.getPresetType(j) != 2 && ((adapter.activity.showDrumTracks) || adapter.activity.music.getPresetType(j) != 1) && ((adapter.activity.showAllTrackModes) || adapter.activity.music.getPresetMode(j) == 0)) {
								adapter.labels.add(adapter.activity.music.getPresetName(j));
								adapter.itemIds.add(j);
							}
						}
						// A header added as the very last entry has no presets after it, so it is
						// dropped from labels.
						if (adapter.labels.size() > 0 && adapter.labels.get(adapter.labels.size() - 1).startsWith(" PAGE ")) {
							adapter.labels.remove(adapter.labels.size() - 1);
						}
						adapter.notifyDataSetChanged();
						return;
					}
				}
			}
		} else if (names.isEmpty()) {
			id = trackId;
			// Reached only when names is empty, which means no group 0 track uses this preset.
			adapter.activity.music.removeInstrumentPreset(id, true);
			adapter.labels.clear();
			adapter.itemIds.clear();
			for (i = 1; i < adapter.activity.music.getPresetCount(); i++) {
				if ((adapter.labels.size() % 9) == 0) {
					adapter.labels.add(" PAGE " + (adapter.labels.size() / 9 + 1));
					adapter.itemIds.add(0);
				}
				if (adapter.activity.music.getPresetType(i) != 2 && ((adapter.activity.showDrumTracks) || adapter.activity.music.getPresetType(i) != 1) && ((adapter.activity.showAllTrackModes) || adapter.activity.music.getPresetMode(i) == 0)) {
					adapter.labels.add(adapter.activity.music.getPresetName(i));
					adapter.itemIds.add(i);
				}
			}
			if (adapter.labels.size() > 0 && adapter.labels.get(adapter.labels.size() - 1).startsWith(" PAGE ")) {
				adapter.labels.remove(adapter.labels.size() - 1);
			}
			adapter.notifyDataSetChanged();
		} else {
			Activity a = adapter.activity;
			AndroidHelper.showMessage(a, String.format(a.getString(R.string.message_remove_track), names));
		}
	}

}
