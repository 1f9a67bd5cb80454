/*
 * Holds one track's metadata, filled in a single constructor pass. Empty sources become "-"; a
 * non-empty description is split on spaces into a duration and an index, and each failed parse
 * leaves 0 or -1, so "215 3" gives 215 and 3 while "x 3" gives 0 and 3. url takes fallbackSource
 * when source is an http or https address, else source.
 */
package garberex.android;

class TrackEntry
	{
	final MainActivity activity;
	int index;
	String title;
	String artist;
	String url;
	String source;
	String fallbackSource;
	long duration;

	public TrackEntry(MainActivity activity, String title, String artist, String source, String fallbackSource, String description)
		{
		this.activity = activity;
		this.index = -1;
		this.title = title;
		this.artist = artist;
		if (source.isEmpty())
			this.source = "-";
		else
			this.source = source;
		if (fallbackSource.isEmpty())
			this.fallbackSource = "-";
		else
			this.fallbackSource = fallbackSource;
		if (!description.isEmpty())
			{
			String[] s = description.split(" ");
			if (s.length > 0)
				{
				try
					{
					this.duration = Long.parseLong(s[0]);
					}
				catch (Exception e)
					{
					}
				}
			if (s.length > 1)
				{
				try
					{
					this.index = Integer.parseInt(s[1]);
					}
				catch (Exception e)
					{
					}
				}
			}

		if (this.source.startsWith("http://") || this.source.startsWith("https://"))
			this.url = this.fallbackSource;
		else
			this.url = this.source;
		}
	}
