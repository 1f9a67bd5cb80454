package f.a.a.c;

import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;

/**
 * Stand-in for the ID3 library's audio file: an MP3 file read with mp3agic.
 */
public class e_2 {
	public final Mp3File mp3;

	public e_2(Mp3File mp3) {
		this.mp3 = mp3;
	}

	/** The file's ID3v2 tag, a new one when the file has none. */
	public a_2 b() {
		return new a_2(mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : new ID3v24Tag());
	}
}
