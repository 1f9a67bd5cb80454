/*
 * Uses the same listing filter and 9-entry page rebuild as MoveDownListener but searches backward.
 * The row's selected flag, fixed when the row was drawn, chooses between moving and saving.
 */
package garberex.android;

import android.view.View;

/**
 * Bound to the move-up button: moves a selected track up past the previous visible track, or opens
 * the save dialog for it.
 */
class MoveUpListener implements View.OnClickListener {
	final InstrumentListAdapter adapter;
	final boolean selected;
	final int trackId;

	MoveUpListener(InstrumentListAdapter adapter, boolean selected, int trackId) {
		this.adapter = adapter;
		this.selected = selected;
		this.trackId = trackId;
	}

	@Override
	public void onClick(View view) {
		int i, j;
		if (selected) {
			if (trackId > 0) {
				// The search stops before preset 0, so preset 0 is never swapped in, and a
				// selected preset with no listed preset above it stays put.
				for (i = trackId - 1; i > 0; i--) {
					if (adapter.activity.music.getPresetType(i) != 2 && ((adapter.activity.showDrumTracks) || adapter.activity.music.getPresetType(i) != 1) && ((adapter.activity.showAllTrackModes) || adapter.activity.music.getPresetMode(i) == 0)) {
						adapter.activity.music.swapPresets(trackId, i);
						adapter.labels.clear();
						adapter.itemIds.clear();
						// Rebuild the list, starting a page header every 9 rows
						for (j = 1; j < adapter.activity.music.getPresetCount(); j++) {
							if ((adapter.labels.size() % 9) == 0) {
								adapter.labels.add(" PAGE " + (adapter.labels.size() / 9 + 1));
								adapter.itemIds.add(0);
							}
							if (adapter.activity.music.getPresetType(j) != 2 && ((adapter.activity.showDrumTracks) || adapter.activity.music.getPresetType(j) != 1) && ((adapter.activity.showAllTrackModes) || adapter.activity.music.getPresetMode(j) == 0)) {
								adapter.labels.add(adapter.activity.music.getPresetName(j));
								adapter.itemIds.add(j);
							}
						}
						if (adapter.labels.size() > 0 && adapter.labels.get(adapter.labels.size() - 1).startsWith(" PAGE ")) {
							adapter.labels.remove(adapter.labels.size() - 1);
						}
						// The redraw shows the preset in its new place, and the return after the
						// first swap means only one step is taken per tap.
						adapter.notifyDataSetChanged();
						return;
					}
				}
			}
		} else {
			// Save code 7 and the preset name as the suggested file name match the save entry of
			// the edit menu.
			adapter.activity.showSaveDialog(adapter.activity.getString(R.string.dialog_save_file), adapter.activity.storagePath, adapter.activity.music.getPresetName(trackId), 7, trackId, MainActivity.BLUE);
		}
	}

}
