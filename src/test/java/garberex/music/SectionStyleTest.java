/*
 * Drives a Robolectric-run Music song through style and section operations, then checks counts,
 * names and events after each one. Most tests start from popStyle, which leaves a "Pop" style in
 * pop and its track 0 at slot 0x20 in drum, holding two events. Later tests export that style, or
 * one of its banks, to temporary files and load it back either as a group (loadTrack) or as a
 * rhythm (loadRhythmFile). JUnit builds a new instance for each test, so the fields are set afresh
 * by popStyle or by the test itself.
 */
package garberex.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.rules.TemporaryFolder;

@RunWith(RobolectricTestRunner.class)
public class SectionStyleTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	Music m;
	int pop;
	TrackList drum;

	/**
	 * The two events sit at 0 and 500, so their loopEnd values differ, and a lost or reordered
	 * event makes assertSameEvents fail.
	 */
	void popStyle() throws Exception {
		m = JobFixture.song();
		pop = m.createStyle("Pop", 0, -1);
		drum = m.findTrackAt(pop, 0x20, 0);
		drum.addEventAt(0, (short) 2, 3, 36, 100);
		drum.addEventAt(500, (short) 2, 4, 38, 90);
	}

	/**
	 * Compares only the event count and, index by index, loopEnd and length; other event fields
	 * may differ, but the order must match.
	 */
	void assertSameEvents(TrackList expected, TrackList actual) {
		assertEquals(expected.events.size(), actual.events.size());
		for (int i = 0; i < expected.events.size(); i++) {
			assertEquals(expected.events.get(i).loopEnd, actual.events.get(i).loopEnd);
			assertEquals(expected.events.get(i).length, actual.events.get(i).length);
		}
	}

	@Test
	public void groupExportedAndImportedBackMatches() throws Exception {
		popStyle();
		// Adds a preset built from a 300-frame, 22050 Hz mono WAV at key 36 and points the drum
		// track at it (the newest preset is at getPresetCount() - 1), so the exported bank carries
		// a sample preset.
		m.addSamplePreset(36, JobFixture.wav(tmp.newFile("kick.wav"), 22050, 1, JobFixture.ramp(300)).getPath(), (byte) 0);
		drum.preset = m.getPresetCount() - 1;
		m.updateTrackPresets();
		File group = tmp.newFile();
		// Exports only the bank of Pop's 0x20 part, not the whole style.
		m.saveSection(m.getEventAt(pop, 0x20).bank, group.getPath());
		byte[] bytes = JobFixture.bytes(group);
		// ByteBuffer reads big-endian by default, so this header int at byte 32 is big-endian,
		// while the one at byte 36 below is read little-endian.
		assertEquals(1, ByteBuffer.wrap(bytes, 32, 4).getInt());

		int ballad = m.createEmptySection("Ballad");
		// The preset count taken before the import; a later assertion expects the group to reuse
		// the existing preset rather than add a copy.
		int presets = m.getPresetCount();
		int root = m.loadTrack(ballad, (byte) 0x22, group.getPath());
		// The id that loadTrack returns is expected to be the value stored at byte 36 of the file,
		// and also to become the bank of Ballad's 0x22 part.
		assertEquals(root, ByteBuffer.wrap(bytes, 36, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
		assertEquals(root, m.getEventAt(ballad, 0x22).bank);
		assertEquals(8, m.getTrackSize(root));
		TrackList imported = m.findTrackAt(ballad, 0x22, 0);
		assertSameEvents(drum, imported);
		assertEquals(presets, m.getPresetCount());
		assertEquals(drum.preset, imported.preset);
	}

	@Test
	public void rhythmExportedAndImportedBackMatches() throws Exception {
		popStyle();
		JobFixture.track(m, pop, 0); // a track of the style's root section
		File rhythm = tmp.newFile();
		// Saves the style under the name "Rock" while the live section keeps "Pop", as the next
		// line checks; the section count is read afterwards, so only the load's additions are
		// counted.
		m.renameAndSave(pop, "Rock", rhythm.getPath());
		assertEquals("Pop", m.getSectionName(pop));
		int sections = m.getSectionCount();

		int rock = m.loadRhythmFile(rhythm.getPath());
		assertEquals("Rock", m.getSectionName(rock));
		// Loading a rhythm adds 20 sections, the same number createStyle adds in
		// stylesAreCreatedAndDeleted.
		assertEquals(sections + 20, m.getSectionCount());
		assertEquals(8, m.getTrackSize(m.getEventAt(rock, 0x20).bank));
		assertSameEvents(drum, m.findTrackAt(rock, 0x20, 0));
		// The root section holds only the one track that JobFixture.track added.
		assertEquals(1, m.getTrackSize(rock));
	}

	@Test
	public void styleExportedAsAGroupImportsWithAllItsSections() throws Exception {
		popStyle();
		File group = tmp.newFile();
		// Here the style index itself is exported, so the group carries the whole style instead of
		// one bank.
		m.saveSection(pop, group.getPath());
		int sections = m.getSectionCount();
		int ballad = m.createEmptySection("Ballad");
		int root = m.loadTrack(ballad, (byte) 0x22, group.getPath());
		// 2 sections come from createEmptySection and 20 from the imported style, matching
		// stylesAreCreatedAndDeleted; the returned root is the imported style, still named Pop.
		assertEquals(sections + 2 + 20, m.getSectionCount());
		assertEquals("Pop", m.getSectionName(root));
		assertEquals(m.getEventAt(pop, 0x20).title, m.getEventAt(root, 0x20).title);
	}

	@Test
	public void newSectionPlaysOnTheLoopLengthGrid() throws Exception {
		popStyle();
		// Queues Pop's 0x20 part on lane 0 and advances that lane once under tickMode 3; the
		// sequencer is then expected to set tickRate to 1000.
		m.tickMode = 3;
		m.sequencer.queueSection(0, m.getEventAt(pop, 0x20));
		m.sequencer.advanceLane(0, 0);
		assertEquals(1000, m.tickRate);
	}

	@Test
	public void wrongSectionFilesAreRefusedWithTheirMessages() throws Exception {
		popStyle();
		File group = tmp.newFile();
		File rhythm = tmp.newFile();
		m.saveSection(m.getEventAt(pop, 0x20).bank, group.getPath());
		m.renameAndSave(pop, "", rhythm.getPath());
		int sections = m.getSectionCount();
		// Each file is offered to the loader of the other kind. Both loads return -1 and post
		// their messages in call order, the Section one first.
		assertEquals(-1, m.loadTrack(pop, (byte) 0x22, rhythm.getPath()));
		assertEquals(-1, m.loadRhythmFile(group.getPath()));
		assertEquals("Error: Wrong file format for Section!", JobFixture.messages().get(0));
		assertEquals("Error: Wrong file format for Style!", JobFixture.messages().get(1));
		// A refused load leaves the section count unchanged.
		assertEquals(sections, m.getSectionCount());
	}

	@Test
	public void longAudioIsImportedAsASlicedSection() throws Exception {
		m = JobFixture.song();
		short[] pcm = JobFixture.ramp(2200000); // 49.9 s at 44.1 kHz
		// With a last argument of true, loadSection is expected to make a new style named after
		// the file without its extension, whose 0x20 part ends at 50000.
		int style = m.loadSection(JobFixture.wav(tmp.newFile("song.wav"), 44100, 1, pcm).getPath(), 0, 0, true);
		assertEquals("song", m.getSectionName(style));
		Part section = m.getEventAt(style, 0x20);
		assertEquals(50000, section.end);
		TrackList track = m.getTrackInGroup(section.bank, 0);
		assertEquals(127, track.events.size());
		Instrument sliced = m.presetBank.getInstrument(track.preset);
		int frames = 0;
		// Sums the frames of every key that holds a slice; equality with the input length means
		// the slices' frames add up to the whole input.
		for (int key = 0; key < 128; key++) {
			if (sliced.layers[0].hasSample(key)) frames += sliced.layers[0].samples[key].data.frameCount;
		}
		assertEquals(pcm.length, frames);
	}

	@Test
	public void stylesAreCreatedAndDeleted() throws Exception {
		m = JobFixture.song();
		// Both counts are taken before any section is made, so later assertions measure only what
		// this test adds and removes.
		int sections = m.getSectionCount(), tracks = m.sequencer.count(-1);
		int ballad = m.createEmptySection("Ballad");
		assertEquals("Ballad", m.getSectionName(ballad));
		assertEquals("Variation 1", m.getEventAt(ballad, 0x20).title);
		pop = m.createStyle("Pop", 0, -1);
		// Ballad added 2 sections and Pop added 20.
		assertEquals(sections + 2 + 20, m.getSectionCount());

		// Deleting Pop removes its 20 sections and brings the sequencer's track count back to the
		// starting value, so Ballad is expected to have added no tracks.
		m.deleteSection(pop);
		assertEquals(sections + 2, m.getSectionCount());
		assertEquals(tracks, m.sequencer.count(-1));
	}

	@Test
	public void sectionLengthsSnapToWholeBeats() throws Exception {
		popStyle();
		Part variation = m.getEventAt(pop, 0x20);
		variation.end = 2500;
		variation.tempo = 120;
		drum.events.get(1).rate = 250;
		m.scaleSection(pop);
		// Every value is scaled by the same factor, 0.8 = 96/120: 2500 becomes 2000, the event's
		// 500 becomes 400 and its rate 250 becomes 200, and the song tempo follows the part's
		// tempo.
		assertEquals(2000, variation.end);
		assertEquals(96, variation.tempo);
		assertEquals(96, m.tempo);
		assertEquals(400, drum.events.get(1).loopEnd);
		assertEquals(200, drum.events.get(1).rate);
	}
}
