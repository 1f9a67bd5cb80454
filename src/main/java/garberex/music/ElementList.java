/*
 * Keeps an ordered list of child SongFile entries and saves them after the base SongFile content
 * as a little-endian count followed by each child in turn. Subclasses supply create, which must
 * both build a child and append it to items. The constructor relies on that to place a "Master"
 * entry at index 0.
 */
package garberex.music;

import java.io.IOException;
import java.util.ArrayList;

abstract class ElementList extends SongFile
{
	ArrayList<SongFile> items;

	public ElementList(app.util.AudioController ui, Music music)
	{
		super(ui, music, -1);
		// items must exist before create(0) runs, because create appends to it.
		items = new ArrayList<SongFile>();

		//create master element
		SongFile master = create(0);
		master.title = "Master";
	}

	@Override
	public synchronized void reset(boolean cleanChildren)
	{
		if (items != null)
		{
			try
			{
				for (SongFile item : items) item.reset(cleanChildren);
				items.clear();
			}
			catch (Exception e){ }
		}
	}

	@Override
	public void readContent(app.util.DataReader dr, boolean noData) throws IOException
	{
		super.readContent(dr, noData);

		app.util.MiscUtils.collectGarbage();

		int count = dr.readIntLE();
		for (int i = 0; i < count; i++)
		{
			// Each child is appended by create(-1) and then fills itself from the stream, so read
			// entries land after any entries already in the list.
			create(-1).readContent(dr, false);
		}
	}

	@Override
	public void writeContent(app.util.DataWriter dw) throws IOException
	{
		super.writeContent(dw);

		dw.writeIntLE(items.size());

		for (SongFile item : items) item.writeContent(dw);
	}

	abstract public SongFile create(int index);

	public int count(int mode)
	{
		if (mode == -1) return items.size(); //fast path

		int result = 0;
		for (SongFile item : items)
		{
			if (item.mode == mode) result++;
		}
		return result;
	}

	public boolean removeAt(int value)
	{
		if (items.size() > 0 && value < items.size())
		{
			items.get(value).reset(false);
			items.remove(value);
			return true;
		}
		return false;
	}

	/**
	 * An index past the end yields the first entry, and an empty list yields null.
	 */
	public SongFile get(int value)
	{
		if (value < items.size())
		{
			return items.get(value);
		}
		if (items.size() > 0)
		{
			return items.get(0);
		}
		return null;
	}
}
