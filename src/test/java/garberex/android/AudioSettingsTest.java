/*
 * Starts MainActivity through an ActivityController after writing the low-latency method, the
 * mixer switch and the reverb to the default preferences. Each test then drives the activity with
 * board touches and reads the Music object and the files it writes. Two system properties, cleared
 * after each test, send the OpenSL output to a capture file and give the microphone a test tone.
 * stop tears down whatever activity controller still holds; a test that destroys its own activity
 * sets controller to null.
 */
package garberex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.keyboard.PlotItem;
import garberex.music.Music;

/** The output, microphone and recording jobs as the Mixer and Microphone settings and the board start them. */
@RunWith(RobolectricTestRunner.class)
public class AudioSettingsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	ActivityController<MainActivity> controller;

	/**
	 * Starts the app with the Mixer settings given, on a device that reports 48 kHz and 240 frames
	 * a buffer (Robolectric's AudioManager reports none).
	 */
	MainActivity start(String method, boolean mixer, String reverb) {
		// commit stores the values synchronously, before the activity is built.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("lowlatency_method", method).putBoolean("mixer", mixer).putString("global_reverb", reverb).commit();
		controller = Robolectric.buildActivity(MainActivity.class).create();
		// The rate and buffer size go in after create and before start and the steps that follow
		// it; without them, as the third test shows, OpenSL is not used and play mode is 1.
		controller.get().audioController.outputSampleRate = "48000";
		controller.get().audioController.framesPerBuffer = "240";
		controller.start().postCreate(null).resume().visible();
		return controller.get();
	}

	@After
	public void stop() {
		System.clearProperty("nopensl.capture");
		System.clearProperty("nopensl.mic.tone");
		if (controller != null)
			controller.pause().stop().destroy();
	}

	/** Touches the button of the action on the start board: cell action + 1 of its button item. */
	static void press(MainActivity a, int action) {
		PlotItem b = a.board.buttonItem;
		// The button item's cells start at its offset, and each cell is zoomWidth/columnSpan wide
		// and zoomHeight/rowSpan high; with 4 columns, cell 7 is column 3 of row 1, touched at its
		// middle, zoomLeft + 3.5 × zoomWidth / 4.
		int cell = action + 1 - b.offset;
		float x = b.zoomLeft + (cell % b.columnSpan + 0.5f) * b.zoomWidth / b.columnSpan;
		float y = b.zoomTop + (cell / b.columnSpan + 0.5f) * b.zoomHeight / b.rowSpan;
		long t = SystemClock.uptimeMillis();
		// Only a down event is sent; the board acts on it without an up.
		a.boardView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	static short[] samples(File wav) throws Exception {
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		// The 44-byte WAV header is skipped; a file shorter than that gives an empty array, and an
		// odd last byte is dropped.
		short[] s = new short[Math.max(0, b.capacity() - 44) / 2];
		b.position(Math.min(44, b.capacity()));
		b.asShortBuffer().get(s);
		return s;
	}

	/** True once the folder holds the seven octaves as WAV files, each with sound. */
	static boolean rendered(File folder) throws Exception {
		File[] octaves = folder.listFiles((dir, name) -> name.endsWith(".wav"));
		int sounding = 0;
		for (File octave : octaves)
			for (short v : samples(octave))
				if (Math.abs(v) > 100) {
					// A file is counted once, at its first sample louder than 100.
					sounding++;
					break;
				}
		// All seven octave files must be present, and all must have sound.
		return octaves.length == 7 && sounding == 7;
	}

	@Test
	public void openSlOutputMixesTheMicrophoneAndTheRecordButtonRecordsIt() throws Exception {
		File capture = tmp.newFile("device.raw");
		System.setProperty("nopensl.capture", capture.getPath());
		System.setProperty("nopensl.mic.tone", "1000");
		// Method 1 with the mixer on and reverb 40; the next lines check that OpenSL is in use and
		// that the reverb mode is 40.
		MainActivity a = start("1", true, "40");
		assertTrue(a.music.useOpenSL);
		assertEquals(40, a.music.reverbMode);
		a.storagePath = tmp.getRoot().getPath();
		press(a, 6);   // record
		// the microphone asks for its permission first
		press(a, 16);
		assertFalse(a.music.mixStarted);
		shadowOf(a.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		press(a, 16);
		assertTrue(a.music.mixStarted);
		long from = a.music.elapsedTicks;
		// Waits until 300 ticks of playback have passed, so the recording holds enough of the
		// tone.
		while (a.music.elapsedTicks < from + 300)
			Thread.sleep(1);
		press(a, 17);
		assertFalse(a.music.mixStarted);
		// Pressing record again ends the recording and releases its recorder.
		press(a, 6);
		assertFalse(a.music.hasRecorder());
		short[] take = samples(new File(a.music.recordPath));
		assertTrue(a.music.recordPath.startsWith(tmp.getRoot().getPath()));
		// the 1000 Hz tone of the microphone, on both sides, in the recording and on the device
		int first = 0, crossings = 0;
		// The zero samples before the microphone starts are skipped.
		while (first < take.length && take[first] == 0)
			first++;
		// 20 × 960 = 19,200 interleaved samples are 9,600 stereo frames, which is 200 ms at 48
		// kHz.
		assertTrue("mic recorded", take.length - first >= 20 * 960);
		// Stepping by two walks the left samples, each checked equal to its right neighbour; sign
		// changes are counted on the left channel alone.
		for (int i = first + 2; i < first + 20 * 960; i += 2) {
			assertEquals(take[i], take[i + 1]);
			if ((take[i - 2] < 0) != (take[i] < 0))
				crossings++;
		}
		// 1000 Hz for 200 ms is 200 cycles with two sign changes each, 400 in all, allowed to be
		// off by 2.
		assertEquals("1000 Hz for 200 ms", 400, crossings, 2);
		// The capture file holds at least as many bytes as the take's 16-bit samples.
		assertTrue(capture.length() >= take.length * 2);
	}

	@Test
	public void exitWithTheMicrophoneOnEndsItsThread() throws Exception {
		MainActivity a = start("0", false, "0");
		shadowOf(a.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		press(a, 16);
		assertTrue(a.music.mixStarted);
		// The microphone thread is read from the private field before exit, so that it can be
		// joined after destroy.
		Thread mic = (Thread) EditorsTest.internal(a.music, "playThread");
		// Action 24 finishes the activity.
		press(a, 24);
		assertTrue(a.isFinishing());
		controller.pause().stop().destroy();
		// Set to null so that stop does not tear down the destroyed activity again.
		controller = null;
		assertFalse(a.music.mixStarted);
		if (mic != null)
			mic.join(5000);
		// The thread gets up to five seconds to end; a null thread passes.
		assertFalse(mic != null && mic.isAlive());
	}

	@Test
	public void openSlOnADeviceThatReportsNoRateOrBufferSizePlaysThroughAudioTrack() {
		// Only the method is set, and no rate or buffer size is given before setup runs create
		// through visible.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("lowlatency_method", "1").commit();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, controller.get().music.playMode);
		assertFalse(controller.get().music.useOpenSL);
	}

	@Test
	public void soundPoolOutputRendersTheOctavesOfTheMasterTracksInstruments() throws Exception {
		MainActivity a = start("0", false, "0");
		Music music = a.music;
		// a preset from a WAV of 400 samples at 22050 Hz on the master section's second track, switched on
		assertTrue(music.addSamplePreset(60, EditorsTest.wav(tmp.newFile("Piano.wav")).getPath(), (byte) 1));
		// The new preset is the last one, so count - 1 is its index.
		music.getTrackInGroup(0, 1).preset = music.getPresetCount() - 1;
		a.refreshTrackNames();
		a.setTrackEnabled(a.trackNames[1], true);
		// The method is changed while the activity is paused and picked up on resume, which
		// switches the play mode to 4.
		controller.pause();
		PreferenceManager.getDefaultSharedPreferences(a).edit().putString("lowlatency_method", "4").commit();
		controller.resume();
		assertEquals(4, music.playMode);
		// The cache folder is given up to 2000 × 10 ms = 20 s to fill.
		for (int i = 0; i < 2000 && !rendered(a.getCacheDir()); i++)
			Thread.sleep(10);
		assertTrue(rendered(a.getCacheDir()));
	}
}
