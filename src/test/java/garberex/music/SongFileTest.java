package garberex.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import garberex.audio.BassBooster;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.rules.TemporaryFolder;

@RunWith(RobolectricTestRunner.class)
public class SongFileTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	int style;

	/** A song with a style, a preset made from a WAV, a tuning system, effects and a saved step. */
	Music song() throws Exception {
		Music m = JobFixture.song();
		m.author = "Ann";
		m.name = "Demo";
		style = m.loadMidiSection("Pop", 0, -1);
		assertTrue(m.savePresetTrack(60, JobFixture.wav(tmp.newFile("a.wav"), 22050, 1, JobFixture.ramp(500)).getPath(), (byte) 1));
		TrackList bass = m.findTrackAt(style, 0x20, 2);
		bass.currentPattern = m.getPresetCount() - 1;
		bass.addEventAt(250, (short) 2, 7, 48, 90);
		bass.player.soundSettings.addEffect(new BassBooster());
		m.generateSystemName();
		m.setChordDeltas(1, new double[] { 0.5, -0.25 });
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
		assertTrue(back.loadFile(saved(m).getPath(), false));

		assertEquals(m.getSectionCount(), back.getSectionCount());
		for (int i = 0; i < m.getSectionCount(); i++) {
			assertEquals(m.getSection(i).title, back.getSection(i).title);
			assertEquals(m.getTrackSize(m.getSection(i).bank), back.getTrackSize(back.getSection(i).bank));
		}
		assertEquals(m.sequencer.count(-1), back.sequencer.count(-1));
		TrackList bass = back.findTrackAt(style, 0x20, 2);
		assertEquals(1, bass.events.size());
		assertEquals(250, bass.events.get(0).loopEnd);
		assertEquals(48, bass.events.get(0).length);
		assertEquals("Bass Booster", bass.player.soundSettings.getEffectName(0));
		assertEquals(m.getPresetCount(), back.getPresetCount());
		assertEquals(m.getPresetName(bass.currentPattern), back.getPresetName(bass.currentPattern));
		assertEquals(500, back.presetBank.getInstrument(bass.currentPattern).layers[0].samples[60].data.frameCount);
		assertEquals(m.getSongCount(), back.getSongCount());
		assertEquals(-0.25, back.getChordDeltas(1)[1], 0);
		assertEquals(80, back.primaryMix.outputGain);
		assertTrue(back.isStepActive(1));
		assertEquals("Ann", back.author);
		assertEquals("Demo", back.name);
	}

	@Test
	public void newSongIsSavedAndLoadsBack() throws Exception {
		Music m = new Music(JobFixture.song().ui);
		m.author = "Ann";
		Music back = JobFixture.song();
		assertTrue(back.loadFile(saved(m).getPath(), false));
		assertEquals("Ann", back.author);
	}

	@Test
	public void songLoadsFromAStream() throws Exception {
		Music m = song();
		Music back = JobFixture.song();
		assertTrue(back.loadFromStream("", new FileInputStream(saved(m)), false));
		assertEquals(m.sequencer.count(-1), back.sequencer.count(-1));
		assertEquals(m.getPresetCount(), back.getPresetCount());
		assertEquals(8, back.getTrackSize(back.getEventAt(style, 0x20).bank));
	}

	@Test
	public void foreignFileIsRefusedWithItsMessage() throws Exception {
		Music m = song();
		File instrument = tmp.newFile();
		m.loadPresetFile(1, "", instrument.getPath());
		assertFalse(JobFixture.song().loadFile(instrument.getPath(), false));
		assertEquals("Error: Wrong file format for Music!", JobFixture.messages().get(0));
	}

	@Test
	public void truncatedSongIsRefusedAsCorrupted() throws Exception {
		byte[] full = JobFixture.bytes(saved(song()));
		File cut = tmp.newFile();
		FileOutputStream out = new FileOutputStream(cut);
		out.write(Arrays.copyOf(full, full.length / 2));
		out.close();
		assertFalse(JobFixture.song().loadFile(cut.getPath(), false));
		assertTrue(JobFixture.messages().get(0).startsWith("Error: Error loading " + cut.getPath()));
		assertTrue(JobFixture.messages().get(0).endsWith("The file is corrupted or too large for available memory."));
	}

	@Test
	public void songPlayEndsAtTheEndOfTheSong() throws Exception {
		Music m = song();
		m.getTrack(0).addEventAt(500, (short) 2, 1, 60, 100);
		m.playSection(0, 3, true);
		assertTrue(m.isPlayingState());
		for (int block = 0; block < 100 && m.isPlayingState(); block++) {
			m.elapsedTicks += 10;
			m.sequencer.process();
		}
		assertFalse(m.isPlayingState());
		assertEquals(500, m.getSongPosition(), 10);
	}
}
