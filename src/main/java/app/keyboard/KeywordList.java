package app.keyboard;

/**
 * The extensions of the files the app reads and writes, picked by index: the order and the
 * repeated "wav" are kept.
 */
public class KeywordList {
	public static final String[] extensions = {
			"Set", "Music", "mp3", "wav",
			"System",
			"Style", "Section",
			"Instrument",
			"wav", "Track", "Chord",
			"Model"
	};
}
