/*
 * Writes a model file with CRLF line ends, holding a comment line, a name, a key line, two Tempo
 * control lines and one line of an unknown kind. It loads the file into a ChordScale and checks
 * the lookups, then saves, reloads and clears the model.
 */
package app.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A keyboard model file: its controls are looked up by code and index, per group, until reset. */
@RunWith(RobolectricTestRunner.class)
public class ChordScaleTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void controlsOfAModelFileAreFoundByCodeIndexAndGroupUntilReset() throws Exception {
		File file = tmp.newFile("Stage.Model");
		// "Key: 88, 21, 30" fills keyCount, startKey and startChord; the keyboard control line has
		// three values and the MIDI line only two.
		Files.write(file.toPath(), ("// a stage piano\r\nName: Stage 88\r\nKey: 88, 21, 30\r\n"
				+ "Tempo: 1 = keyboard: 60, -1, -1\r\nTempo: 1 = MIDI: 7, 64\r\nUnknown: 1 = keyboard: 1\r\n").getBytes());
		ChordScale model = new ChordScale();
		model.loadFile(file.getPath());
		assertEquals("Stage 88", model.modelName);
		assertEquals(88, model.keyCount);
		assertEquals(21, model.startKey);
		int tempo = ChordScale.commandCodes[23];
		assertEquals("Tempo", model.getCommandName(tempo));
		// Passing true searches the keyboard entries and false the MIDI ones, both under the same
		// code and index 1.
		assertEquals(60, model.findCommand(tempo, 1, true).value1);
		ChordScale.ChordEntry midi = model.findCommand(tempo, 1, false);
		assertEquals("midi", midi.name);
		assertEquals(64, midi.value2);
		// The MIDI line gave no third value, so value3 reads -1.
		assertEquals(-1, midi.value3);
		assertNull(model.findCommand(tempo, 2, true));

		// Saved and read back, the model finds the same controls.
		File saved = new File(tmp.getRoot(), "Saved.Model");
		model.saveFile(saved.getPath());
		ChordScale copy = new ChordScale();
		copy.loadFile(saved.getPath());
		assertEquals(64, copy.findCommand(tempo, 1, false).value2);
		assertEquals(30, copy.startChord);

		model.clear();
		assertTrue(model.isEmpty());
		assertNull(model.findCommand(tempo, 1, true));
		// clear drops the controls but keeps the name read from the file.
		assertEquals("Stage 88", model.modelName);
	}
}
