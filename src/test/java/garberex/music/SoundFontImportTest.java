/*
 * Builds a small SoundFont 2 file in memory, writes it as a temporary bank.sf2, and checks what
 * Music.loadNsfFile makes of it. soundFont() fills the smpl sample data from the static arrays and
 * the pdta tables, which map four presets onto three instruments and four sample headers. Small
 * static helpers then nest these tables into little-endian RIFF chunks and lists. One test checks
 * preset names, which keys get samples, the resampled lengths and loop points, and the stereo
 * pairing; the other test cuts the file short and expects no presets to be added.
 */
package garberex.music;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.rules.TemporaryFolder;

/** Music.loadNsfFile through the nsf2 library, on a SoundFont 2 file the test writes. */
@RunWith(RobolectricTestRunner.class)
public class SoundFontImportTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Music music;

	@After
	public void tearDown() {
		// Only a test that got as far as creating its song has one to close.
		if (music != null)
			music.closeAll();
	}

	/**
	 * Sample 0: 2400 frames at 24 kHz, key 60, loop 400..2000. Sample 1: 1200 frames at 48 kHz,
	 * key 48. Samples 2 and 3: the left and right halves of a stereo pair, 600 frames at 48 kHz.
	 */
	static final short[] SINE = new short[2400], SAW = new short[1200], LEFT = new short[600], RIGHT = new short[600];
	static {
		// LEFT rises from -12000 by 40 per frame and RIGHT falls from 9000 by 25, so a swapped or
		// mixed pair shows up in the channel check.
		for (int i = 0; i < LEFT.length; i++) {
			LEFT[i] = (short) (i * 40 - 12000);
			RIGHT[i] = (short) (9000 - i * 25);
		}
		// A period of 48 samples at amplitude 9000.
		for (int i = 0; i < SINE.length; i++)
			SINE[i] = (short) Math.round(9000 * Math.sin(2 * Math.PI * i / 48));
		// A sawtooth with a period of 100 samples, running from -15000 up to 14700.
		for (int i = 0; i < SAW.length; i++)
			SAW[i] = (short) (i % 100 * 300 - 15000);
	}

	/**
	 * Presets "Sine Pad" (all keys, instrument 0: sample 0 looped), "Low Saw" (keys 0-59,
	 * instrument 1: sample 1 with root key 48), one without a name (instrument 0) and "Stereo"
	 * (instrument 2: the right half of the pair, linked to its left half).
	 */
	static byte[] soundFont() {
		// Room for all four samples plus 46 zero samples after each, the minimum gap SoundFont 2
		// requires: 2 * (2400 + 1200 + 600 + 600 + 184) = 9968 bytes.
		ByteBuffer smpl = le(2 * (SINE.length + SAW.length + LEFT.length + RIGHT.length + 4 * 46));
		for (short[] sample : new short[][] { SINE, SAW, LEFT, RIGHT }) {
			for (short v : sample)
				smpl.putShort(v);
			// Skipping leaves those 92 bytes zero, because ByteBuffer.allocate zero-fills.
			smpl.position(smpl.position() + 92); // 46 zero samples after each sample
		}
		// Record sizes follow SoundFont 2: 38 bytes per preset header, 4 per bag and per
		// generator, 22 per instrument and 46 per sample header. Each table ends with a terminal
		// record (EOP, EOI, EOS or a zero generator).
		ByteBuffer phdr = le(38 * 5), pbag = le(4 * 5), pgen = le(4 * 6), inst = le(22 * 4);
		ByteBuffer ibag = le(4 * 4), igen = le(4 * 6), shdr = le(46 * 5);
		String[] presets = { "Sine Pad", "Low Saw", "", "Stereo", "EOP" };
		int[] presetBags = { 0, 1, 2, 3, 4 };
		// Each preset header holds a 20-byte name, preset number i, bank 0 and the index of its
		// first bag, followed by three zero ints.
		for (int i = 0; i < 5; i++) {
			phdr.put(name(presets[i])).putShort((short) i).putShort((short) 0).putShort((short) presetBags[i]);
			phdr.putInt(0).putInt(0).putInt(0);
		}
		// Bag entries are (generator index, modulator index): preset 0 owns generator 0, preset 1
		// generators 1-2, preset 2 generator 3 and preset 3 generator 4; the fifth entry closes
		// the list at 5.
		pbag.putShort((short) 0).putShort((short) 0).putShort((short) 1).putShort((short) 0);
		pbag.putShort((short) 3).putShort((short) 0).putShort((short) 4).putShort((short) 0);
		pbag.putShort((short) 5).putShort((short) 0);
		pgen.putShort((short) 41).putShort((short) 0); // Sine Pad: instrument 0
		// Generator 43 is the key range, written as the low and high bytes 0 and 59, before
		// generator 41 selects instrument 1.
		pgen.putShort((short) 43).put((byte) 0).put((byte) 59).putShort((short) 41).putShort((short) 1); // Low Saw
		pgen.putShort((short) 41).putShort((short) 0); // unnamed: instrument 0
		pgen.putShort((short) 41).putShort((short) 2).putInt(0); // Stereo: instrument 2; terminal
		inst.put(name("SineInst")).putShort((short) 0).put(name("SawInst")).putShort((short) 1);
		inst.put(name("PairInst")).putShort((short) 2).put(name("EOI")).putShort((short) 3);
		// Instrument bags: SineInst owns igen entries 0-1, SawInst 2-3 and PairInst 4, and the
		// last entry closes the list at 5.
		ibag.putShort((short) 0).putShort((short) 0).putShort((short) 2).putShort((short) 0);
		ibag.putShort((short) 4).putShort((short) 0).putShort((short) 5).putShort((short) 0);
		igen.putShort((short) 54).putShort((short) 1).putShort((short) 53).putShort((short) 0); // loop, sample 0
		igen.putShort((short) 58).putShort((short) 48).putShort((short) 53).putShort((short) 1); // root 48, sample 1
		igen.putShort((short) 53).putShort((short) 3).putInt(0); // the right half of the pair; terminal
		// Start offsets in frames within smpl, each placed after the previous sample and its 46
		// zeros: saw = 2446, left = 3692, right = 4338.
		int saw = SINE.length + 46, left = saw + SAW.length + 46, right = left + LEFT.length + 46;
		// Only the sine sample loops inside its data (400..2000); the others loop over their whole
		// range. The saw's root key of 72 is overridden to 48 by its instrument.
		sample(shdr, "sine", 0, SINE.length, 400, 2000, 24000, 60, 0, 1);
		sample(shdr, "saw", saw, saw + SAW.length, saw, saw + SAW.length, 48000, 72, 0, 1);
		// Left (type 4) links to header 3 and right (type 2) links to header 2, which is how
		// SoundFont 2 pairs the halves of a stereo sample.
		sample(shdr, "left", left, left + LEFT.length, left, left + LEFT.length, 48000, 60, 3, 4);
		sample(shdr, "right", right, right + RIGHT.length, right, right + RIGHT.length, 48000, 60, 2, 2);
		sample(shdr, "EOS", 0, 0, 0, 0, 0, 0, 0, 0);
		// Each pmod and imod chunk holds one zeroed 10-byte record, the terminal modulator.
		byte[] pdta = list("pdta", chunk("phdr", phdr), chunk("pbag", pbag), chunk("pmod", le(10)),
				chunk("pgen", pgen), chunk("inst", inst), chunk("ibag", ibag), chunk("imod", le(10)),
				chunk("igen", igen), chunk("shdr", shdr));
		// ifil gives the file format version 2.01.
		byte[] info = list("INFO", chunk("ifil", le(4).putShort((short) 2).putShort((short) 1)));
		byte[] body = cat("sfbk".getBytes(), info, list("sdta", chunk("smpl", smpl)), pdta);
		// The RIFF size covers everything after the size field: the sfbk form type and the three
		// lists.
		return cat("RIFF".getBytes(), le(4).putInt(body.length).array(), body);
	}

	/**
	 * Writes one 46-byte sample header; pitch correction is always 0.
	 */
	static void sample(ByteBuffer b, String name, int start, int end, int loopStart, int loopEnd, int rate, int key,
			int link, int type) {
		b.put(name(name)).putInt(start).putInt(end).putInt(loopStart).putInt(loopEnd).putInt(rate);
		b.put((byte) key).put((byte) 0).putShort((short) link).putShort((short) type);
	}

	static ByteBuffer le(int n) {
		return ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * Pads with zeros, or cuts, to the 20 bytes a SoundFont name field takes.
	 */
	static byte[] name(String s) {
		return Arrays.copyOf(s.getBytes(), 20);
	}

	/**
	 * Writes the id, the little-endian size, then the whole backing array; capacity serves as the
	 * size because every buffer is either filled to its end or left zero.
	 */
	static byte[] chunk(String id, ByteBuffer data) {
		return cat(id.getBytes(), le(4).putInt(data.capacity()).array(), data.array());
	}

	/**
	 * A LIST chunk whose size counts its 4-byte type as well as the chunks inside it.
	 */
	static byte[] list(String type, byte[]... chunks) {
		byte[] body = cat(type.getBytes(), cat(chunks));
		return cat("LIST".getBytes(), le(4).putInt(body.length).array(), body);
	}

	static byte[] cat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts)
			out.write(p, 0, p.length);
		return out.toByteArray();
	}

	private File write(byte[] data) throws Exception {
		File f = tmp.newFile("bank.sf2");
		Files.write(f.toPath(), data);
		return f;
	}

	/**
	 * Copies each frame into an interleaved left-right pair, the layout expected for a mono sample
	 * imported as two channels.
	 */
	private static short[] stereo(short[] mono) {
		short[] s = new short[mono.length * 2];
		for (int i = 0; i < mono.length; i++)
			s[2 * i] = s[2 * i + 1] = mono[i];
		return s;
	}

	@Test
	public void soundFontImportsAsPresetsWithTheirSamplesPerKey() throws Exception {
		music = JobFixture.song();
		int first = music.getPresetCount();
		assertTrue(music.loadNsfFile(write(soundFont()).getPath()));
		// Four presets are added; the terminal EOP record is not counted as one.
		assertEquals(first + 4, music.getPresetCount());
		assertEquals("Sine Pad", music.getPresetName(first));
		assertEquals("Low Saw", music.getPresetName(first + 1));
		assertEquals("bank 3", music.getPresetName(first + 2));
		assertEquals("Stereo", music.getPresetName(first + 3));

		Layer pad = music.presetBank.getInstrument(first).layers[0], saw = music.presetBank.getInstrument(first + 1).layers[0];
		// Sine Pad has a sample on every twelfth key from 0 to 120, while Low Saw has one only on
		// those keys below 60, since its key range ends at 59.
		for (int key = 0; key < 128; key++) {
			assertEquals("Sine Pad key " + key, key % 12 == 0, pad.hasSample(key));
			assertEquals("Low Saw key " + key, key % 12 == 0 && key < 60, saw.hasSample(key));
		}
		for (int key = 0; key <= 120; key += 12) {
			// 24 kHz played at 48 kHz: key 72 keeps the frames, each octave down doubles them
			double ratio = Math.pow(2, (key - 72) / 12.0);
			// Worked for key 48: the ratio is 0.25, so 2400 frames become 9600, the loop start
			// becomes 1600 and the last index 8000.
			Sample s = pad.samples[key];
			assertEquals(48000, s.data.sampleRate);
			assertEquals(2, s.data.channels);
			assertEquals("key " + key, (int) Math.ceil(2400 / ratio), s.data.frameCount);
			assertEquals(2, s.loopMode); // always loops
			assertEquals(Math.round(400 / ratio), s.startOffset);
			assertEquals(Math.round(2000 / ratio), s.lastIndex);
		}
		// At key 72 the ratio is 1, so the frames equal the source's, each copied to both
		// channels; the saw likewise matches unchanged at its overridden root of 48.
		assertArrayEquals(stereo(SINE), JobFixture.pcm(pad.samples[72]));
		assertArrayEquals(stereo(SAW), JobFixture.pcm(saw.samples[48]));
		// One octave below its root, the saw doubles from 1200 to 2400 frames.
		assertEquals(2400, saw.samples[36].data.frameCount);
		assertEquals(0, saw.samples[48].loopMode); // no loop
		// Without a loop, the last index is the final frame, 1199 of 1200.
		assertEquals(1199, saw.samples[48].lastIndex);
		// The Stereo preset names only the right half, yet channel 0 is expected to hold LEFT and
		// channel 1 RIGHT, so the import must pick up the linked left half and put it first.
		short[] pair = JobFixture.pcm(music.presetBank.getInstrument(first + 3).layers[0].samples[60]);
		for (int i = 0; i < LEFT.length; i++) {
			assertEquals(LEFT[i], pair[2 * i]);
			assertEquals(RIGHT[i], pair[2 * i + 1]);
		}
	}

	@Test
	public void truncatedSoundFontIsRefusedWithoutPresets() throws Exception {
		music = JobFixture.song();
		byte[] sf2 = soundFont();
		int presets = music.getPresetCount();
		// Cutting 60 bytes ends the file inside the shdr chunk, which is 230 bytes long and comes
		// last, so the sample headers are incomplete. loadNsfFile is expected to return false and
		// add no preset.
		assertFalse(music.loadNsfFile(write(Arrays.copyOf(sf2, sf2.length - 60)).getPath()));
		assertEquals(presets, music.getPresetCount());
	}
}
