package f.a.a.d;

import java.io.File;

import com.mpatric.mp3agic.Mp3File;

import f.a.a.c.a_2;
import f.a.a.c.e_2;

/**
 * Stand-in for the ID3 library's reader/writer, handing on to mp3agic.
 */
public class b_2 {
	/** Reads an MP3 file. */
	public e_2 a(File file) throws Exception {
		return new e_2(new Mp3File(file));
	}

	/** Writes the tag into the file (mp3agic saves to another file, which then replaces it). */
	public void c(File file, e_2 audio, a_2 tag) throws Exception {
		audio.mp3.setId3v2Tag(tag.tag);
		File tmp = new File(file.getPath() + ".tmp");
		audio.mp3.save(tmp.getPath());
		if (!file.delete() || !tmp.renameTo(file))
			throw new java.io.IOException("cannot replace " + file);
	}
}
