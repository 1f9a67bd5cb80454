package garberex.music;

import static garberex.music.JobFixture.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine's jobs that run on the native libraries (nmusic, nopensl, nlame, ngverb), through
 * Music as the app makes it. 1 tick = 1 ms; a block is 10 ms = 480 frames at 48 kHz.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeJobsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final JobFixture fx = new JobFixture();
	private Music music;

	@Before
	public void fastDevice() {
		fx.property("nopensl.fast", "true");
	}

	@After
	public void tearDown() {
		if (music != null) {
			music.stopOutput();
			music.closeAll();
		}
		fx.restore();
	}

	/** A song of one 300 ms note (tick 0 to 300) on a master-section track. */
	private Music song() throws Exception {
		music = newMusic();
		note(track(music, 0, tonePreset(music, 4800, 2, (byte) 2)), 7, 60, 0, 300);
		return music;
	}

	@Test
	public void nativeChannelProcessGivesTheJavaPathsSamples() throws Exception {
		music = newMusic();
		for (byte loop = 0; loop <= 2; loop += 2)
			for (int channels = 1; channels <= 2; channels++)
				for (int mode = 0; mode <= 3; mode++) {
					long[] java = renderVoice(false, channels, mode, loop);
					long[] nat = renderVoice(true, channels, mode, loop);
					assertTrue(loudness(java) > 0);
					assertArrayEquals("loop " + loop + ", channels " + channels + ", render mode " + mode, java, nat);
				}
	}

	/**
	 * One voice (key 67 on a key-60 sample: a non-integer pitch step) rendered for 30 blocks and
	 * released after 10, its sample in a short[] (Java path) or a direct buffer
	 * (NMusic.ChannelProcess). Unlooped, its 3000 frames end in the 5th block. Returns L then R of
	 * every block.
	 */
	private long[] renderVoice(boolean direct, int channels, int mode, byte loop) {
		music.useByteBuffers = direct;
		int preset = tonePreset(music, 3000, channels, loop);
		assertEquals(direct, music.presetBank.getInstrument(preset).layers[0].samples[60].data.samples == null);
		ChannelPlayer p = new ChannelPlayer(music);
		p.playMode = 6;
		p.renderMode = mode;
		p.bufferLength = 480;
		p.mixLeft = new long[480];
		p.mixRight = new long[480];
		p.playPhrase(1, 67, 100, false, -1, preset, 0, 100, 0, 0, 0, 0, 1000, 0, 0, false, -1, 0);
		long[] out = new long[30 * 960];
		for (int b = 0; b < 30; b++) {
			Arrays.fill(p.mixLeft, 1000);
			Arrays.fill(p.mixRight, -1000);
			p.mixBuffer();
			System.arraycopy(p.mixLeft, 0, out, b * 960, 480);
			System.arraycopy(p.mixRight, 0, out, b * 960 + 480, 480);
			if (b == 10)
				p.releaseById(1);
		}
		assertEquals(0, p.channelCount);
		return out;
	}

	@Test
	public void glideMovesFromTheHeldKeyToTheNextAtHalfPitch() throws Exception {
		music = newMusic();
		int preset = tonePreset(music, 4800, 2, (byte) 2);
		ChannelPlayer p = new ChannelPlayer(music);
		p.bufferLength = 480;
		p.mixLeft = new long[480];
		p.mixRight = new long[480];
		p.controls[1].enabled = true; // key connection
		for (int[] keys : new int[][] { { 60, 67 }, { 67, 60 } }) {
			// a pitch move of 500 plays each key an octave down
			p.playPhrase(1, keys[1], 100, false, -1, preset, 0, 100, 0, 0, 0, 0, 500, 0, 0, true, -1, 0);
			int to = p.channels[0].Pitch / 2;
			p.stopAll();
			p.playPhrase(1, keys[0], 100, false, -1, preset, 0, 100, 0, 0, 0, 0, 500, 0, 0, true, -1, 0);
			int from = p.channels[0].Pitch / 2;
			p.playPhrase(2, keys[1], 100, false, -1, preset, 0, 100, 0, 0, 0, 0, 500, 0, 0, true, -1, 0);
			assertEquals(1, p.channelCount);
			p.mixBuffer();
			int at = p.channels[0].iPitch;
			assertTrue(from + " -> " + at + " -> " + to, (at - from) * (to - at) > 0);
			p.stopAll();
		}
	}

	private static long loudness(long[] a) {
		long n = 0;
		for (long v : a)
			n += Math.abs(Math.abs(v) - 1000);
		return n;
	}

	@Test
	public void songPlaysToTheOutputAndEndsAtItsEnd() throws Exception {
		File capture = tmp.newFile("device.raw");
		fx.property("nopensl.capture", capture.getPath());
		song().playSection(0, 3, true);
		music.startOutput();
		assertTrue("the song ends by itself", waitStopped(music));
		int endTick = music.getSongPosition();
		music.stopOutput();
		short[] out = readRaw(capture);
		// the note sounds for 300 ms, then a release of at most 20 blocks
		assertTrue(loud(out, 0, out.length, 500) > 2 * 48 * 250);
		assertTrue(loud(out, 0, out.length, 500) < 2 * 48 * 530);
		assertTrue("stopped at tick " + endTick, endTick >= 299 && endTick < 320);
	}

	@Test
	public void songExportsToWavOfItsLength() throws Exception {
		File wav = new File(tmp.getRoot(), "song.wav");
		song().startOutput();
		music.playWavFile(wav.getPath(), 1, 7, 2, 128000, 44100);
		short[] s = readWav(wav, 2);
		int frames = s.length / 2;
		assertTrue("frames " + frames, frames >= 300 * 48 && frames <= 530 * 48);
		assertTrue(loud(s, 0, 2 * 48 * 300, 500) > 2 * 48 * 250);
		assertEquals(0, loud(s, 2 * 48 * 520, s.length, 0));
		assertEquals(0, music.transportMode);
	}

	@Test
	public void songExportsToTheSameMp3TwiceInOneRun() throws Exception {
		File first = new File(tmp.getRoot(), "a.mp3"), second = new File(tmp.getRoot(), "b.mp3");
		song().startOutput();
		music.playFile(first.getPath(), 2);
		music.playFile(second.getPath(), 2);
		byte[] mp3 = JobFixture.bytes(first);
		assertArrayEquals("the second export starts a fresh encoder", mp3, JobFixture.bytes(second));
		// back-to-back MPEG-1 Layer III frames, 128 kbit/s, 44.1 kHz, no tag
		int frames = 0;
		for (int at = 0; at < mp3.length; frames++) {
			assertTrue("frame header at " + at, at + 4 <= mp3.length && (mp3[at] & 0xff) == 0xff
					&& (mp3[at + 1] & 0xfe) == 0xfa && (mp3[at + 2] & 0xfc) == 0x90);
			at += 417 + ((mp3[at + 2] >> 1) & 1);
		}
		// 300 ms of note and at most 230 ms of release, plus the encoder's delay and padding
		double seconds = frames * 1152 / 44100.0;
		assertTrue("mp3 of " + seconds + " s", seconds >= 0.3 && seconds <= 0.53 + 3 * 1152 / 44100.0);
	}

	@Test
	public void instrumentNoteRendersToWavAtItsPitch() throws Exception {
		File wav = new File(tmp.getRoot(), "note.wav");
		music = newMusic();
		int[] voices = new int[3];
		voices[2] = tonePreset(music, 24000, 2, (byte) 2);
		music.presetBank.getInstrument(voices[2]).layers[0].release = 5; // a release of 5 blocks
		music.renderWav(wav.getPath(), 1, 0, 0, 6, voices, 0, 0); // key 72 on the key-60 sample
		short[] s = readWav(wav, 2);
		// one block held, then the release
		assertTrue("frames " + s.length / 2, s.length / 2 >= 6 * 480 && s.length / 2 <= 7 * 480);
		int crossings = 0;
		for (int i = 2; i < 3 * 960; i += 2)
			if ((s[i - 2] < 0) != (s[i] < 0))
				crossings++;
		assertEquals("880 Hz for 30 ms", 53, crossings, 2);
		assertEquals(0, loud(s, s.length - 100, s.length, 0));
	}

	@Test
	public void outputRecordedToFileIsWhatTheDevicePlayed() throws Exception {
		File capture = tmp.newFile("device.raw"), wav = new File(tmp.getRoot(), "take.wav");
		fx.property("nopensl.capture", capture.getPath());
		song().startRecording(wav.getPath(), 1, 7, 2, 128000, 44100);
		music.playSection(0, 3, true);
		music.startOutput();
		assertTrue(waitStopped(music));
		music.stopOutput();
		music.stopRecording();
		short[] played = readRaw(capture), recorded = readWav(wav, 2);
		assertTrue(loud(recorded, 0, recorded.length, 500) > 2 * 48 * 250);
		assertTrue(played.length > 0 && played.length <= recorded.length);
		assertArrayEquals(played, Arrays.copyOf(recorded, played.length));
	}

	@Test
	public void outputStopsWithItsRenderThread() throws Exception {
		song().playMode = 2; // OpenSL ES fed by the render thread
		for (int i = 0; i < 20; i++) {
			music.playSection(0, 3, true);
			music.startOutput();
			Thread.sleep(5);
			music.stopOutput();
			assertFalse("stop " + i, music.mixThread.isAlive());
		}
	}

	/** Style "Style" made as the app makes one; its sections' tracks get the drum-type tone. */
	private int style() throws Exception {
		music = newMusic();
		music.presetBank.getInstrument(tonePreset(music, 4800, 2, (byte) 2)).velocityMode = 1;
		return music.createStyle("Style", 0, -1);
	}

	/** Renders `blocks` blocks as the output does and returns them. */
	private short[] render(int blocks) {
		short[] out = new short[blocks * 960];
		for (int b = 0; b < blocks; b++) {
			music.renderBlock(false);
			System.arraycopy(music.mixOutputBuffer, 0, out, b * 960, 960);
		}
		return out;
	}

	@Test
	public void liveNotesAreRecordedIntoASectionAndHeard() throws Exception {
		int style = style();
		music.hasEvent(style, 0x20, 0); // arm the Drum track of "Main A"
		render(3);
		music.addNote(style, 0x20, 0, (short) 2, -1, 60, 100);
		short[] heard = render(30);
		music.addNote(style, 0x20, 0, (short) 1, -1, 60, 0);
		render(5);
		music.hasEvent(style, 0x20, 0); // end the take
		TrackList drum = music.sequencer.findTrack(style, 0x20, 0);
		assertEquals(2, drum.events.size());
		SampleInfo on = drum.events.get(0), off = drum.events.get(1);
		assertEquals(2, on.type);
		assertEquals(60, on.length);
		assertEquals(0, on.loopEnd);
		assertEquals(1, off.type);
		assertEquals(300, off.loopEnd);
		assertEquals(301, on.rate);
		assertEquals(350, music.getEventAt(style, 0x20).end);
		assertTrue(loud(heard, 960, heard.length, 500) > 2 * 48 * 250);
	}

	@Test
	public void sectionPlaysAndRepeatsEachBeat() throws Exception {
		int style = style();
		note(music.sequencer.findTrack(style, 0x20, 0), 7, 60, 0, 200);
		music.getEventAt(style, 0x20).end = 1000;
		music.setTrackActive(music.getTrack(0), true);
		music.addEvent((short) 201, -1, music.getEventAt(style, 0x20).bank, 0); // queue on lane 0
		short[] out = render(250);
		for (int beat = 0; beat < 2500; beat += 1000) {
			assertTrue("beat at " + beat, loud(out, beat * 96, (beat + 200) * 96, 500) > 2 * 48 * 150);
			if (beat < 2000)
				assertEquals("rest after " + beat, 0, loud(out, (beat + 500) * 96, (beat + 990) * 96, 0));
		}
	}

	@Test
	public void masterReverbChangesTheSong() throws Exception {
		short[] dry = render(song(), 0), wet = render(music, 40);
		assertFalse(Arrays.equals(dry, wet));
		// the dry song is silent after its release; the reverb's tail is not
		assertEquals(0, loud(dry, 600 * 96, 700 * 96, 0));
		assertTrue(loud(wet, 600 * 96, 700 * 96, 20) > 100);
	}

	private short[] render(Music m, int reverb) {
		m.reverbMode = reverb;
		m.playSection(0, 3, true);
		return render(70);
	}

	@Test
	public void micInputIsMixedIntoTheOutput() throws Exception {
		File capture = tmp.newFile("device.raw");
		fx.property("nopensl.capture", capture.getPath());
		fx.property("nopensl.mic.tone", "1000");
		music = newMusic();
		music.useMixer = true;
		music.startOutput();
		music.startPlayback(16, 1);
		long from = music.elapsedTicks;
		while (music.elapsedTicks < from + 300)
			Thread.sleep(1);
		music.stopPlaybackThread();
		music.stopOutput();
		short[] out = readRaw(capture);
		int first = 0;
		while (first < out.length && out[first] == 0)
			first++;
		assertTrue("mic heard", out.length - first >= 20 * 960);
		int crossings = 0;
		for (int i = first; i < first + 20 * 960; i += 2) {
			assertEquals(out[i], out[i + 1]); // the mono mic on both sides
			assertTrue(Math.abs(out[i]) <= 8001);
			if (i > first && (out[i - 2] < 0) != (out[i] < 0))
				crossings++;
		}
		assertEquals("1000 Hz for 200 ms", 400, crossings, 2);
	}
}
