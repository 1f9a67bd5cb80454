/*
 * Display names for basic instrument kinds, with "None" at index 0.
 */
package garberex.music;

public class InstrumentTypes
{
	//basic instruments
	public static final String[] NAMES =
	{
		"None",
		"Drum",
		"Human",
		"Piano",
		"Violin",
		"Guitar",
		"Flute"
	};
}
