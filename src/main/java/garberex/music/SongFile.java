/*
 * Base for the app's saved documents. Each file starts with a 32-byte magic holding "Music Studio
 * " plus the subclass's type name. Next comes a length-prefixed string that joins title, version
 * and an optional extra with carriage returns, then a little-endian mode integer. Subclasses
 * supply getTypeName and reset, and they extend readContent and writeContent by calling the base
 * version first and then appending their own fields. While loading, content errors raise an alert
 * and give a false result, but errors reading the magic still throw.
 */
package garberex.music;

import app.util.AudioController;
import app.util.DataReader;
import app.util.DataWriter;
import app.util.MiscUtils;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public abstract class SongFile {
	AudioController ui;
	Music music;
	public String title;
	public String version;
	public String extra;
	public int mode;
	public SongFile(AudioController ui, Music music, int type) {
		this.ui = ui;
		this.music = music;
		title = "";
		version = "1.3.2";
		extra = null;
		mode = type;
		// reset(true) runs before any subclass field initialiser or constructor body, so overrides
		// must handle their own fields still being null.
		reset(true);
	}
	public abstract void reset(boolean softReset);
	public void showMessage(String header, String message) {
		ui.showAlert(header, message, 2);
	}
	public boolean load(InputStream stream, boolean skipTitle) throws IOException {
		boolean result = false;
		DataReader reader = new DataReader(new BufferedInputStream(stream, 131072));
		try {
			byte[] buf = new byte[32];
			reader.read(buf);
			// Only as many bytes as the expected magic text has are compared, case-insensitively,
			// and the rest of the 32-byte header is skipped.
			String text = new String(buf, 0, ("Music Studio " + getTypeName()).length());
			if (!text.equalsIgnoreCase("Music Studio " + getTypeName())) {
				showMessage("Error", "Wrong file format for " + getTypeName() + "!");
			} else {
				try {
					MiscUtils.collectGarbage();
					readContent(reader, skipTitle);
					result = true;
				} catch (Exception ex) {
					showMessage("Error", "Error loading " + getTypeName() +
							System.getProperty("line.separator") +
							System.getProperty("line.separator") +
							"The file is corrupted or too large for available memory.");
				}
			}
		} finally {
			reader.close();
		}
		return result;
	}
	public boolean loadFile(String fileName, boolean titleOnly) throws IOException {
		boolean result = false;
		DataReader reader = new DataReader(new BufferedInputStream(new FileInputStream(fileName), 131072));
		try {
			byte[] buf = new byte[32];
			reader.read(buf);
			String text = new String(buf, 0, ("Music Studio " + getTypeName()).length());
			if (!text.equalsIgnoreCase("Music Studio " + getTypeName())) {
				showMessage("Error", "Wrong file format for " + getTypeName() + "!");
			} else {
				try {
					MiscUtils.collectGarbage();
					// Unlike load, this marks the music playable first, so readContent can warn
					// about a newer file version.
					if (music != null) {
						music.playable = true;
					}
					readContent(reader, titleOnly);
					result = true;
				} catch (Exception ex) {
					showMessage("Error", "Error loading " + fileName + 
							System.getProperty("line.separator") + 
							System.getProperty("line.separator") +
							"The file is corrupted or too large for available memory."); 
				}
			}
		} finally {
			reader.close();
		}
		return result;
	}
	/**
	 * With titleOnly, the header string is read and discarded to keep the stream aligned, and
	 * title, version and extra stay as they are. Otherwise the object is reset and the string is
	 * split on carriage returns.
	 */
	public void readContent(DataReader st, boolean titleOnly) throws IOException {
		if (titleOnly) {
			st.readLengthPrefixedString();
		} else {
			reset(false);
			title = st.readLengthPrefixedString();
			String[] s = title.split("\r", -1);
			if (s.length > 0) {
				title = s[0];
			}
			if (s.length > 1) {
				version = s[1];
			} else {
				version = "";
			}
			if (s.length > 2) {
				extra = s[2];
			}
		}
		mode = st.readIntLE();
		if (version.isEmpty()) {
			version = "1.3.2";
		}
		// The warning needs music to be playable and then clears that flag, so it shows at most
		// once until something sets playable again.
		if (compareVersions(version, "1.3.2") > 0) {
			if (music != null && music.playable) {
				ui.showAlert("", "This file was created by a newer version,\nYou may need to update the app.", 1);
				music.playable = false;
			}
		}
	}
	public void saveFile(String fileName) throws IOException {
		DataWriter stream = new DataWriter(new BufferedOutputStream(new FileOutputStream(fileName), 131072));
		try {
			// The magic text is zero-padded or cut to exactly 32 bytes, which matches the block
			// that loading reads.
			stream.write(Arrays.copyOf(("Music Studio " + getTypeName()).getBytes(), 32), 0, 32);
			MiscUtils.collectGarbage();
			writeContent(stream);
		} finally {
			stream.close();
		}
	}
	@Override
	protected void finalize() throws Throwable {
		reset(false);
		super.finalize();
	}
	public abstract String getTypeName();
	/**
	 * Compares two dotted versions part by part, numbers as numbers, so "1.10.0" ranks above
	 * "1.3.2"; other parts compare as text, and a version ranks below its own longer forms.
	 */
	public static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < x.length && i < y.length; i++) {
			int c = x[i].matches("\\d{1,9}") && y[i].matches("\\d{1,9}") ? Integer.parseInt(x[i]) - Integer.parseInt(y[i]) : x[i].compareToIgnoreCase(y[i]);
			if (c != 0)
				return c;
		}
		return x.length - y.length;
	}
	/**
	 * The version written is always 1.3.2, whatever the version field holds, and extra follows as
	 * a third part when present.
	 */
	public void writeContent(DataWriter st) throws IOException {
		if (extra != null && extra != "") {
			st.writeLengthPrefixedString(title + "\r1.3.2" + "\r" + extra);
		} else {
			st.writeLengthPrefixedString(title + "\r1.3.2");
		}
		st.writeIntLE(mode);
	}
}
