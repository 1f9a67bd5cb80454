package garberex.music;

import app.util.AudioController;
import garberex.audio.AudioEffect;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's player (garberex.android.Bridge, not built yet): it makes no sound,
 * keeps the messages the engine shows and the values of the last parameter dialog.
 */
public class QuietPlayer implements AudioController.Player {
	public final List<String> messages = new ArrayList<String>();
	public int[] dialogValues;

	public final AudioController controller = new AudioController();

	public QuietPlayer() {
		controller.addPlayer(this);
	}

	/**
	 * A song as the app holds it after loading one: a blank Music (its texts and master section
	 * title set, since one that never loaded a song has them null and cannot be saved) saved and
	 * loaded back. Samples stay on the heap: the native allocator comes with the native library.
	 */
	public Music newSong() throws IOException {
		Music blank = new Music(controller);
		blank.title2 = blank.author = blank.credits = "";
		blank.lines = new String[0];
		blank.renameSection(0, "Master");
		File file = File.createTempFile("blank", ".song");
		blank.saveFile(file.getPath());
		Music music = new Music(controller);
		music.useByteBuffers = false;
		music.loadFile(file.getPath(), false);
		file.delete();
		return music;
	}

	/** A 16-bit PCM WAV file. */
	public static File wav(File file, int rate, int channels, short[] pcm) throws IOException {
		ByteBuffer b = ByteBuffer.allocate(44 + pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + pcm.length * 2).put("WAVEfmt ".getBytes()).putInt(16);
		b.putShort((short) 1).putShort((short) channels).putInt(rate).putInt(rate * channels * 2);
		b.putShort((short) (channels * 2)).putShort((short) 16).put("data".getBytes()).putInt(pcm.length * 2);
		b.asShortBuffer().put(pcm);
		FileOutputStream out = new FileOutputStream(file);
		out.write(b.array());
		out.close();
		return file;
	}

	public static short[] ramp(int n) {
		short[] pcm = new short[n];
		for (int i = 0; i < n; i++) pcm[i] = (short) (i * 37 % 20000 - 10000);
		return pcm;
	}

	public static byte[] bytes(File file) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		java.nio.file.Files.copy(file.toPath(), out);
		return out.toByteArray();
	}

	public void addTrack(String header, String message, int kind) {
		messages.add(header + ": " + message);
	}

	public void loadTracks(String title, String[] names, int[] values, int[] min, int[] max, AudioEffect effect) {
		dialogValues = values;
	}

	public String getString(String path) {
		return "";
	}

	public boolean isPlaying() {
		return false;
	}

	public int getLevel(int t, int x) {
		return 0;
	}

	public int getInt(int p1, int p2) {
		return 0;
	}

	public void resume() {}
	public void play(Music song, int amp, int t, int tmin, int volume) {}
	public void setVolume(int i) {}
	public void stop() {}
	public void fadeIn(Music m, int fadeTick, int val, int t) {}
	public void reset() {}
	public void seek(int tempo, int dictionary) {}
	public void pause() {}
	public void setOption(int option, String val) {}
	public void release() {}
	public void setEffect(int type, float a, float b, int c, float d) {}
	public void clear() {}
}
