package f.a.a.c;

import com.mpatric.mp3agic.ID3v2;

/**
 * Stand-in for the ID3 library's tag: title, artist, album and comment set on an mp3agic ID3v2 tag.
 */
public class a_2 {
	public final ID3v2 tag;

	public a_2(ID3v2 tag) {
		this.tag = tag;
	}

	public void q(String title) {
		tag.setTitle(title);
	}

	public void p(String artist) {
		tag.setArtist(artist);
	}

	public void H(String album) {
		tag.setAlbum(album);
	}

	public void t(String comment) {
		tag.setComment(comment);
	}
}
