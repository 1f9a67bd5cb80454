/*
 * Drives Music's live input on the app's default song. It covers keyboard notes and a tempo event
 * recorded into the master track, and stereo mic input recorded as one sample event. It also
 * covers a stereo WAV written while the output is mono, and chord transposition that depends on
 * the preset's velocityMode. Each test arms the track and starts the section before feeding input,
 * so the input is recorded.
 */
package garberex.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import garberex.audio.WavInput;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.rules.TemporaryFolder;

@RunWith(RobolectricTestRunner.class)
public class LiveInputTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void keyboardNotesAndControlsReachTheArrangement() throws Exception {
		Music m = JobFixture.song();
		TrackList master = m.getTrack(0);
		m.setTrackActive(master, true);
		m.playSection(0, 4, true);
		// Type 2 is a note-on: the test expects noteDown[60] afterwards. Type 1 with velocity 0
		// releases the key, and type 222 with value 100 sets the tempo to 100.
		m.addEvent((short) 2, -1, 60, 100);
		assertTrue(m.noteDown[60]);
		m.addEvent((short) 1, -1, 60, 0);
		m.addEvent((short) 222, -1, 100, 0);
		assertEquals(100, m.tempo);

		assertEquals(3, master.events.size());
		// The note-on event keeps its key (60) in length and 1 in rate. No time passes between
		// down and up, so the note-off shares its position.
		SampleInfo note = master.events.get(0);
		assertEquals(2, note.type);
		assertEquals(60, note.length);
		assertEquals(1, note.rate);
		assertEquals(note.position, master.events.get(1).position);
		assertEquals(222, master.events.get(2).type);
	}

	@Test
	public void stereoMicInputIsRecordedWithItsFrameCount() throws Exception {
		Music m = JobFixture.song();
		m.setTrackType(0, (byte) 2);
		m.setTrackActive(m.getTrack(0), true);
		m.outputChannels = 2;
		m.outputRate = 48000;
		// 960 interleaved values are 480 stereo frames per call.
		m.mixInputBuffer = JobFixture.ramp(960);
		m.playSection(0, 4, true);
		// Two calls feed the input twice, and the recorded sample is expected to hold 960 frames.
		// changeMode(0) then ends the take.
		m.applyEffects(960);
		m.applyEffects(960);
		m.changeMode(0);

		TrackList master = m.getTrack(0);
		assertEquals(1, master.events.size());
		assertEquals(101, master.events.get(0).type);
		assertEquals(960, master.events.get(0).sample.data.frameCount);
		assertEquals(20, master.events.get(0).rate);
	}

	@Test
	public void recordingWithAMonoOutputWritesTheStereoMixAsAValidWav() throws Exception {
		Music m = JobFixture.song();
		m.channels = 1;
		File take = tmp.newFile("take.wav");
		// The output is mono, but the recording is expected to be stereo.
		m.startRecording(take.getPath(), 1, 7, 2, 128000, 44100);
		// 960 values are written as 480 frames. The header read back must report 2 channels, 480
		// frames and the song's sample rate.
		m.recorder.writeSamples(JobFixture.ramp(960), 480); // one block of the stereo mix
		m.stopRecording();
		WavInput wav = new WavInput(take.getPath(), m.ui);
		assertEquals(2, wav.channels);
		assertEquals(480, wav.frameCount);
		assertEquals(m.sampleRate, wav.sampleRate);
		wav.close();
	}

	@Test
	public void chordsTransposeOnlyTracksInVelocityModeZero() throws Exception {
		Music m = JobFixture.song();
		// Each chord line is a name followed by semitone steps.
		m.parseChords("Major 0 4 7\nMinor 0 3 7");
		int style = m.createStyle("Pop", 0, -1);
		Part variation = m.getEventAt(style, 0x20);
		TrackList keys = m.findTrackAt(style, 0x20, 3);
		Instrument piano = m.presetBank.create(-1);
		keys.preset = m.getPresetCount() - 1;
		// Key 64 (E) is the major third of C.
		keys.addEventAt(0, (short) 2, 1, 64, 100); // E over C major

		keys.seek(0);
		// With A minor held (12 + 9), E moves to A's minor third: 69 + 3 = 72.
		keys.processEvents(10, variation, 1, 12 + 9); // A minor held
		assertEquals(72, keys.resolvedKey);

		// The same replay with velocityMode 1 leaves the key at 64. seek(0) rewinds so the note is
		// processed again.
		piano.velocityMode = 1;
		keys.seek(0);
		keys.processEvents(10, variation, 1, 12 + 9);
		assertEquals(64, keys.resolvedKey);
	}
}
