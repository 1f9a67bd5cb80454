/*
 * Checks the round trip of a tuning system through a file. Deltas set on system 0 are saved under
 * the caption "Just", appended as a new system, then loaded back over system 0, and finally the
 * appended copy is removed. Saving does not rename system 0. A delta of -0.14 at index 4 makes key
 * 64 against 60 come out as 4 - 0.14 = 3.86 semitones in pitchGain.
 */
package garberex.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.rules.TemporaryFolder;

@RunWith(RobolectricTestRunner.class)
public class TuningSystemTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void tuningSystemIsSavedLoadedReplacedAndRemoved() throws Exception {
		Music m = JobFixture.song();
		int systems = m.getSystemCount();
		String first = m.getCaption(0);
		double[] deltas = new double[24];
		deltas[4] = -0.14;
		deltas[11] = 0.3;
		m.setTuningDeltas(0, deltas);
		File file = tmp.newFile("just.System");
		m.saveSystemFile(0, "Just", file.getPath());
		assertEquals(first, m.getCaption(0));

		assertTrue(m.addSystemFile(file.getPath()));
		assertEquals(systems + 1, m.getSystemCount());
		assertEquals("Just", m.getCaption(systems));
		assertArrayEquals(deltas, m.getTuningDeltas(systems), 0);
		// a delta bends its chord position by that many semitones
		assertEquals(Math.pow(2, 3.86 / 12), Music.pitchGain(64, 60, 60, 0, m.getTuningDeltas(systems), true, 1), 1e-6);

		// Clears system 0 first, so the deltas checked after loading can only have come from the
		// file.
		m.setTuningDeltas(0, new double[24]);
		assertTrue(m.loadSystemFile(0, file.getPath()));
		assertEquals("Just", m.getCaption(0));
		assertArrayEquals(deltas, m.getTuningDeltas(0), 0);

		assertTrue(m.removeSystem(systems));
		assertEquals(systems, m.getSystemCount());
	}
}
