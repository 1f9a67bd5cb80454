package garberex.android;

import android.view.View;

/**
 * Moves a style: the selected one is moved before the previous visible style,
 * any other starts a move.
 */
class PlaylistMoveClickListener implements View.OnClickListener
{
	final PlaylistAdapter adapter;
	final boolean selected;
	final int styleIndex;

	PlaylistMoveClickListener(PlaylistAdapter adapter, boolean selected, int styleIndex)
	{
		this.adapter = adapter;
		this.selected = selected;
		this.styleIndex = styleIndex;
	}

	@Override
	public void onClick(View v)
	{
		if (selected)
		{
			int si = adapter.mainActivity.music.getSectionIndex(adapter.mainActivity.selectedStyle);
			// Nothing to do when the selected style is the first section or has no index.
			if (si <= 0)
				return;
			// Index 0 is never a swap target, so the loop stops at 1.
			for (int i = si - 1; i > 0; i--)
			{
				if (adapter.mainActivity.music.getSection(i).kind != 0)
					continue;
				// Skips hidden sections and those whose linked section has kind 0 or above.
				if (adapter.mainActivity.music.getSection(i).program != -1 && adapter.mainActivity.music.getSectionAt(adapter.mainActivity.music.getSection(i).program).kind >= 0)
					continue;
				adapter.mainActivity.music.swapSections(si, i);
				// rebuild the list with a page header every 9 rows
				adapter.labels.clear();
				adapter.styleIds.clear();
				// Starts at 1, skipping section 0, and lists only sections of kind 0; a header
				// precedes every 9 labels, 0 to 8 then 9 to 17.
				for (int j = 1; j < adapter.mainActivity.music.getSectionCount(); j++)
				{
					if (adapter.labels.size() % 9 == 0)
					{
						adapter.labels.add(" PAGE " + (adapter.labels.size() / 9 + 1));
						adapter.styleIds.add(0);
					}
					if (adapter.mainActivity.music.getSection(j).kind == 0)
					{
						adapter.labels.add(adapter.mainActivity.music.getSection(j).title);
						adapter.styleIds.add(j);
					}
				}
				// A header left last with no style after it is dropped; only labels is trimmed, so
				// styleIds keeps its extra 0.
				if (adapter.labels.size() > 0 && ((String) adapter.labels.get(adapter.labels.size() - 1)).startsWith(" PAGE "))
					adapter.labels.remove(adapter.labels.size() - 1);
				adapter.notifyDataSetChanged();
				return;
			}
		}
		else
		{
			adapter.mainActivity.beginMove(styleIndex);
		}
	}
}
