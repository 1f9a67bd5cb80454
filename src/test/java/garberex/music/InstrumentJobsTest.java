/*
 * Runs Music's instrument file jobs on the song the app starts with. It makes a preset from a WAV,
 * then saves it and loads it back as a further preset. It also loads a WAV into a key and exports
 * it byte for byte, and checks that a text file is refused with its alert. Input WAVs come from
 * JobFixture and all files live in a TemporaryFolder.
 */
package garberex.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.rules.TemporaryFolder;

@RunWith(RobolectricTestRunner.class)
public class InstrumentJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void presetMadeFromWavIsSavedAndLoadedAsANewPreset() throws Exception {
		Music m = JobFixture.song();
		short[] pcm = JobFixture.ramp(800);
		assertTrue(m.addSamplePreset(60, JobFixture.wav(tmp.newFile("flute.wav"), 44100, 1, pcm).getPath(), (byte) 1));
		// The new preset is appended, so its index is count - 1.
		int made = m.getPresetCount() - 1;
		assertEquals("flute (Audio)", m.getPresetName(made));
		File file = tmp.newFile("flute.Instrument");
		m.savePresetFile(made, "Flute", file.getPath());
		// Saving under "Flute" writes that title to the file but leaves the in-memory name
		// unchanged.
		assertEquals("flute (Audio)", m.getPresetName(made));

		// Loading appends a further preset instead of replacing the one it was saved from.
		assertTrue(m.tryLoadPreset(file.getPath()));
		int loaded = m.getPresetCount() - 1;
		assertEquals(made + 1, loaded);
		assertEquals("Flute", m.getPresetName(loaded));
		// Key 60 of layer 0 must hold the original PCM and rate, and the loop mode 1 that was
		// passed to addSamplePreset.
		Sample sample = m.presetBank.getInstrument(loaded).layers[0].samples[60];
		assertArrayEquals(pcm, JobFixture.pcm(sample));
		assertEquals(44100, sample.data.sampleRate);
		assertEquals(1, m.getVoiceLoopMode(loaded, 60));
	}

	@Test
	public void wavLoadedIntoAKeyExportsBackTheSameFile() throws Exception {
		Music m = JobFixture.song();
		// The input is 32 kHz stereo, 1200 values. Identical output bytes mean the export keeps
		// rate, channel count and data exactly as loaded.
		File in = JobFixture.wav(tmp.newFile("in.wav"), 32000, 2, JobFixture.ramp(1200));
		assertTrue(m.loadVoice(0, 64, in.getPath(), (byte) 2));
		assertTrue(m.hasVoice(0, 64));
		File out = tmp.newFile("out.wav");
		m.exportVoiceFile(0, 64, out.getPath());
		assertArrayEquals(JobFixture.bytes(in), JobFixture.bytes(out));
	}

	@Test
	public void presetFromAnUnsupportedFileIsRefusedWithItsMessage() throws Exception {
		Music m = JobFixture.song();
		File text = tmp.newFile("notes.txt");
		java.nio.file.Files.write(text.toPath(), "not audio".getBytes());
		// Nothing must be added: after the refusal, the index the next preset would have had holds
		// no voice at key 60. The alert text reads back as "title: message".
		int before = m.getPresetCount();
		assertFalse(m.addSamplePreset(60, text.getPath(), (byte) 0));
		assertEquals("Sorry: This file type is not supported.", JobFixture.messages().get(0));
		assertFalse(m.hasVoice(before, 60));
	}
}
