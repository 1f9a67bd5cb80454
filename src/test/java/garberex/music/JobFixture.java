package garberex.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import garberex.android.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared set-up of the engine's tests: Music as the app creates it (MainActivity.onCreate: the
 * controller of new AudioEngine().queryAudioConfig(activity) with its Bridge player, and the song
 * of assets/Default.Set), what Bridge shows, a tone preset, tracks, and readers for what the jobs
 * write. The tests run in Robolectric's sandbox, as the app's tests do, so that the JNI libraries
 * are loaded in one class loader only.
 */
final class JobFixture {
	static final int RATE = 48000;
	private final Map<String, String> saved = new HashMap<>();

	/** Sets a system property for this test; restore() puts the old values back. */
	void property(String key, String value) {
		// Only the first old value is kept, so setting a key twice still restores its original
		// value.
		if (!saved.containsKey(key))
			saved.put(key, System.getProperty(key));
		System.setProperty(key, value);
	}

	void restore() {
		for (Map.Entry<String, String> e : saved.entrySet()) {
			// A null old value means the key was unset, so it is cleared rather than set.
			if (e.getValue() == null)
				System.clearProperty(e.getKey());
			else
				System.setProperty(e.getKey(), e.getValue());
		}
		saved.clear();
	}

	/**
	 * The song the app starts with (assets/Default.Set): the Music of a newly created MainActivity.
	 * Its output, which onResume starts on a thread that renders the song without end, stays off:
	 * the tests drive the engine themselves and start the output where the job needs it.
	 */
	static Music song() {
		return Robolectric.buildActivity(MainActivity.class).create().get().music;
	}

	/** The alerts the engine showed through Bridge (AlertRunnable), as "title: message", oldest first. */
	static List<String> messages() {
		List<String> messages = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog)
				messages.add(shadowOf((AlertDialog) d).getTitle() + ": " + shadowOf((AlertDialog) d).getMessage());
		return messages;
	}

	/**
	 * The app's Music with the output properties of a device that reports 48 kHz and 240 frames
	 * per buffer (Robolectric's AudioManager reports none), on the OpenSL callback output
	 * (playMode 1) at 48 kHz.
	 */
	static Music newMusic() {
		Music m = song();
		// Stored as text, as AudioManager reports output properties.
		m.ui.outputSampleRate = String.valueOf(RATE);
		m.ui.framesPerBuffer = "240";
		m.playMode = 1;
		m.setSampleRate(RATE, 16, 2, 0);
		m.prepareBuffers(true);
		return m;
	}

	/** A 16-bit PCM WAV file. */
	static File wav(File file, int rate, int channels, short[] pcm) throws IOException {
		// A 44-byte header. The RIFF size is 36 plus the data bytes: for 800 samples that is 1600
		// data bytes, a RIFF size of 1636 and a 1644-byte file.
		ByteBuffer b = ByteBuffer.allocate(44 + pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + pcm.length * 2).put("WAVEfmt ".getBytes()).putInt(16);
		// Format 1 is PCM. Byte rate = rate × channels × 2, for example 44100 × 1 × 2 = 88200.
		b.putShort((short) 1).putShort((short) channels).putInt(rate).putInt(rate * channels * 2);
		// Block align is 2 bytes per channel per frame.
		b.putShort((short) (channels * 2)).putShort((short) 16).put("data".getBytes()).putInt(pcm.length * 2);
		// The short view starts at the current position, 44, and takes the buffer's little-endian
		// order.
		b.asShortBuffer().put(pcm);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(b.array());
		}
		return file;
	}

	static short[] ramp(int n) {
		short[] pcm = new short[n];
		for (int i = 0; i < n; i++)
			pcm[i] = (short) (i * 37 % 20000 - 10000);
		return pcm;
	}

	static byte[] bytes(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	/** The PCM of a sample, read back from the direct buffer in which the app's Music keeps it. */
	static short[] pcm(Sample s) {
		// Only data kept in a direct buffer can be read here.
		if (s.data.samples != null)
			throw new AssertionError("sample data on the heap, not in a direct buffer");
		byte[] bytes = new byte[s.data.sizeInBytes()];
		NMusic.copyToByteArray(s.data.buffer, bytes);
		// Assumes 16-bit data: 2 bytes per value.
		short[] pcm = new short[bytes.length / 2];
		ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
		return pcm;
	}

	/** A sine of the given frequency, amplitude 8000, as interleaved PCM16 with `channels`. */
	static short[] sine(double hz, int frames, int channels) {
		short[] pcm = new short[frames * channels];
		for (int i = 0; i < frames; i++)
			for (int c = 0; c < channels; c++)
				pcm[i * channels + c] = (short) Math.round(8000 * Math.sin(2 * Math.PI * hz * i / RATE + c));
		return pcm;
	}

	/**
	 * Adds a preset whose key 60 plays a 440 Hz tone of `frames` frames, kept as the engine keeps
	 * sample data (a direct buffer from NMusic when m.useByteBuffers). loopMode 2 loops it
	 * from frame 100. The layer volume sets the release (2 = 20 blocks).
	 */
	static int tonePreset(Music m, int frames, int channels, byte loopMode) {
		Instrument p = m.presetBank.create(-1);
		p.title = "Tone";
		p.masterVolume = 100;
		p.velocityMode = 0;
		p.layers[0].release = 2;
		Sample s = new Sample();
		// The loop runs from frame 100 to the last frame, frames - 1, so `frames` must be above
		// 100 for a loop.
		s.setData("tone", RATE, (byte) 16, (byte) channels, sine(440, frames, channels), frames, 100, frames - 1,
				loopMode, m);
		p.layers[0].samples[60] = s;
		// The new preset is the last one of bank -1.
		return m.presetBank.count(-1) - 1;
	}

	/** A new track of the section `program` (0 = the song's master section) playing `preset`. */
	static TrackList track(Music m, int program, int preset) {
		TrackList t = m.sequencer.create(program);
		t.title = Music.trackNames[3];
		t.preset = preset;
		t.player.playMode = 0;
		// Buffers are prepared again so that the new track has its own.
		m.prepareBuffers(false);
		return t;
	}

	/** Key `key` from tick `on` to tick `off` (1 tick = 1 ms at tempo 120). */
	static void note(TrackList t, int id, int key, int on, int off) {
		// Type 2 with velocity 100 starts the note; type 1 with velocity 0 ends it.
		t.scheduleEvent(on, (short) 2, id, key, 100);
		t.scheduleEvent(off, (short) 1, id, key, 0);
	}

	/** The PCM16 samples of a 16-bit WAV file written by AudioWriter, after checking its header. */
	static short[] readWav(File f, int channels) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		byte[] tag = new byte[4];
		b.get(tag);
		// The RIFF size must equal the file length minus 8.
		if (!"RIFF".equals(new String(tag, "US-ASCII")) || b.getInt() != b.capacity() - 8)
			throw new IOException("bad RIFF header");
		// Checks format 1 (PCM) at offset 20, channels at 22, rate at 24 and 16 bits at 34.
		if (b.getShort(20) != 1 || b.getShort(22) != channels || b.getInt(24) != RATE || b.getShort(34) != 16)
			throw new IOException("bad fmt chunk");
		// The data size sits at offset 40 only when the header is exactly 44 bytes with no other
		// chunk.
		int size = b.getInt(40);
		if (size != b.capacity() - 44)
			throw new IOException("bad data size");
		short[] s = new short[size / 2];
		b.position(44);
		b.asShortBuffer().get(s);
		return s;
	}

	static short[] readRaw(File f) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		// An odd trailing byte is dropped.
		short[] s = new short[b.capacity() / 2];
		b.asShortBuffer().get(s);
		return s;
	}

	/** Number of values whose magnitude is above `level`. */
	static int loud(short[] s, int from, int to, int level) {
		int n = 0;
		// The range is clamped to the array, so out-of-range bounds are allowed.
		for (int i = Math.max(0, from); i < Math.min(s.length, to); i++)
			if (Math.abs(s[i]) > level)
				n++;
		return n;
	}

	/** Waits (at most 20 s) until the play mode is back to 0. */
	static boolean waitStopped(Music m) throws InterruptedException {
		// 20000 sleeps of 1 ms take at least 20 s, since a sleep can overrun.
		for (int i = 0; i < 20000 && m.transportMode != 0; i++)
			Thread.sleep(1);
		return m.transportMode == 0;
	}
}
