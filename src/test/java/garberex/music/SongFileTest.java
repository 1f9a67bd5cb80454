/*
 * Saves a Music song to a temporary file and loads it into a second fixture song. The tests check
 * that sections, tracks, events, effects, presets, tuning, mix, steps and metadata survive the
 * trip, and that foreign, truncated and later-version files give the expected results and
 * messages. song() builds the rich source song and stores its style index in the style field,
 * which the tests then apply to the loaded copy. saved() writes a song to a fresh temp file for
 * loadFile or a stream.
 */
package garberex.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import garberex.audio.BassBooster;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.rules.TemporaryFolder;

@RunWith(RobolectricTestRunner.class)
public class SongFileTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Set by song(); it is valid on a loaded copy only because sections load back at the same
	 * indexes.
	 */
	int style;

	/** A song with a style, a preset made from a WAV, a tuning system, effects and a saved step. */
	Music song() throws Exception {
		Music m = JobFixture.song();
		m.album = "Ann";
		m.name = "Demo";
		style = m.createStyle("Pop", 0, -1);
		// A 500-frame mono WAV at 22050 Hz mapped to key 60; the save test later expects 500
		// frames at key 60 of the reloaded preset.
		assertTrue(m.addSamplePreset(60, JobFixture.wav(tmp.newFile("a.wav"), 22050, 1, JobFixture.ramp(500)).getPath(), (byte) 1));
		TrackList bass = m.findTrackAt(style, 0x20, 2);
		// The newest preset is at getPresetCount() - 1.
		bass.preset = m.getPresetCount() - 1;
		bass.addEventAt(250, (short) 2, 7, 48, 90);
		bass.player.soundSettings.addEffect(new BassBooster());
		m.generateSystemName();
		m.setTuningDeltas(1, new double[] { 0.5, -0.25 });
		m.primaryMix.outputGain = 80;
		m.saveStep(1);
		return m;
	}

	File saved(Music m) throws Exception {
		File f = tmp.newFile();
		m.saveFile(f.getPath());
		return f;
	}

	@Test
	public void savedSongLoadsBackWithAllItsParts() throws Exception {
		Music m = song();
		Music back = JobFixture.song();
		// Loads into a separate fixture song rather than the source, so each equality below
		// compares two songs.
		assertTrue(back.loadFile(saved(m).getPath(), false));

		assertEquals(m.getSectionCount(), back.getSectionCount());
		for (int i = 0; i < m.getSectionCount(); i++) {
			assertEquals(m.getSection(i).title, back.getSection(i).title);
			assertEquals(m.getTrackSize(m.getSection(i).bank), back.getTrackSize(back.getSection(i).bank));
		}
		assertEquals(m.sequencer.count(-1), back.sequencer.count(-1));
		// Track 2 of slot 0x20 is the bass track song() filled; its event should come back with
		// loopEnd 250 and length 48, the first and fourth arguments given to addEventAt.
		TrackList bass = back.findTrackAt(style, 0x20, 2);
		assertEquals(1, bass.events.size());
		assertEquals(250, bass.events.get(0).loopEnd);
		assertEquals(48, bass.events.get(0).length);
		assertEquals("Bass Booster", bass.player.soundSettings.getEffectName(0));
		assertEquals(m.getPresetCount(), back.getPresetCount());
		assertEquals(m.getPresetName(bass.preset), back.getPresetName(bass.preset));
		assertEquals(500, back.presetBank.getInstrument(bass.preset).layers[0].samples[60].data.frameCount);
		assertEquals(m.getSystemCount(), back.getSystemCount());
		assertEquals(-0.25, back.getTuningDeltas(1)[1], 0);
		assertEquals(80, back.primaryMix.outputGain);
		assertTrue(back.isStepActive(1));
		assertEquals("Ann", back.album);
		assertEquals("Demo", back.name);
	}

	@Test
	public void songOfALaterVersionLoadsAsItWasSaved() throws Exception {
		Music m = song();
		m.getEventAt(style, 0x20).tempo = 100;
		// a tone in the song's shared sample store, where files of 1.2.7 on may keep samples
		int tone = JobFixture.tonePreset(m, 480, 1, (byte) 0);
		Sample sample = m.presetBank.getInstrument(tone).layers[0].samples[60];
		// Puts this sample's length and buffer into the song's shared sample store before saving;
		// the last assertion expects the same PCM after loading.
		m.sampleLengths = new int[] { sample.data.sizeInBytes() };
		m.sampleBuffers = new ByteBuffer[] { sample.data.buffer };
		sample.data.offset = 1;
		// every part's version as a later app writes it: 1.100, as long as 1.3.2
		File later = tmp.newFile();
		// ISO-8859-1 maps every byte to one char and back, so the binary parts survive the string
		// round trip. "1.3.2" and "1.100" are both 5 chars long, so no offset in the file moves.
		String text = new String(JobFixture.bytes(saved(m)), "ISO-8859-1");
		Files.write(later.toPath(), text.replace("\r1.3.2", "\r1.100").getBytes("ISO-8859-1"));
		Music back = JobFixture.song();
		assertTrue(back.loadFile(later.getPath(), false));
		// The load still succeeds, but it first posts a message ending in the update hint.
		assertTrue(JobFixture.messages().get(0).endsWith("You may need to update the app."));
		assertEquals("Demo", back.name);
		assertEquals(m.tempo, back.tempo);
		assertEquals(100, back.getEventAt(style, 0x20).tempo);
		assertArrayEquals(JobFixture.pcm(sample), JobFixture.pcm(back.presetBank.getInstrument(tone).layers[0].samples[60]));
	}

	@Test
	public void newSongIsSavedAndLoadsBack() throws Exception {
		// A Music built directly on the fixture's ui instead of the fixture song.
		Music m = new Music(JobFixture.song().ui);
		m.album = "Ann";
		Music back = JobFixture.song();
		assertTrue(back.loadFile(saved(m).getPath(), false));
		assertEquals("Ann", back.album);
	}

	@Test
	public void songLoadsFromAStream() throws Exception {
		Music m = song();
		Music back = JobFixture.song();
		// Reads the saved bytes from a stream; the expected track, preset and 0x20-bank counts are
		// the same as for a file load.
		assertTrue(back.loadFromStream("", new FileInputStream(saved(m)), false));
		assertEquals(m.sequencer.count(-1), back.sequencer.count(-1));
		assertEquals(m.getPresetCount(), back.getPresetCount());
		assertEquals(8, back.getTrackSize(back.getEventAt(style, 0x20).bank));
	}

	@Test
	public void foreignFileIsRefusedWithItsMessage() throws Exception {
		Music m = song();
		File instrument = tmp.newFile();
		// A preset file written by savePresetFile is offered as a song; loadFile is expected to
		// return false and post the Music format message.
		m.savePresetFile(1, "", instrument.getPath());
		assertFalse(JobFixture.song().loadFile(instrument.getPath(), false));
		assertEquals("Error: Wrong file format for Music!", JobFixture.messages().get(0));
	}

	@Test
	public void truncatedSongIsRefusedAsCorrupted() throws Exception {
		byte[] full = JobFixture.bytes(saved(song()));
		File cut = tmp.newFile();
		FileOutputStream out = new FileOutputStream(cut);
		// Keeps only the first half of the bytes, so the load runs out of data partway through.
		out.write(Arrays.copyOf(full, full.length / 2));
		out.close();
		assertFalse(JobFixture.song().loadFile(cut.getPath(), false));
		// The message is expected to start with the file's path and end with the
		// corrupted-or-too-large text.
		assertTrue(JobFixture.messages().get(0).startsWith("Error: Error loading " + cut.getPath()));
		assertTrue(JobFixture.messages().get(0).endsWith("The file is corrupted or too large for available memory."));
	}

	@Test
	public void songPlayEndsAtTheEndOfTheSong() throws Exception {
		Music m = song();
		// Playback is expected to stop near 500, where this event lies.
		m.getTrack(0).addEventAt(500, (short) 2, 1, 60, 100);
		m.playSection(0, 3, true);
		assertTrue(m.isPlayingState());
		// Each pass advances elapsedTicks by 10 and runs one sequencer block. After at most 100
		// blocks (1000 ticks) the loop ends, so a song that never stops fails the next assertion.
		for (int block = 0; block < 100 && m.isPlayingState(); block++) {
			m.elapsedTicks += 10;
			m.sequencer.process();
		}
		assertFalse(m.isPlayingState());
		// The tolerance of 10 allows for the one 10-tick block in which the stop is seen.
		assertEquals(500, m.getSongPosition(), 10);
	}
}
