package app.keyboard;

/**
 * Fixed keyword strings, kept in the order and with the repeats shown.
 */
public class KeywordList {
	public static final String[] words = {
			"Set", "Music", "mp3", "wav",
			"System",
			"Style", "Section",
			"Instrument",
			"wav", "Track", "Chord",
			"Model"
	};
}
