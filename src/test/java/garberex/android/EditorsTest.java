/*
 * Each test starts MainActivity with Robolectric's setup and the write-storage permission, and
 * opens an editor as a user does: board actions through triggerAt, the "more" list, or buttons
 * inside rows. It then acts on rows that the list adapter builds and asserts on the Music model or
 * on activity fields. Helpers read private fields and call methods by reflection, write a small
 * WAV file, make presets from it, find views in dialogs, and idle the main looper so posted work
 * runs before the assertions. Many steps depend on activity.activeDialog naming the dialog whose
 * rows are read; when an option dialog replaces it, the test sets it back before reading the first
 * dialog again.
 */
package garberex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.keyboard.ChordScale;
import garberex.audio.EffectChain;
import garberex.music.Music;
import garberex.music.Part;
import garberex.music.TrackList;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/**
 * The editors of the main screen, each opened through MainActivity as a user would (the board's
 * actions: "more" and its list of editors, MIDI, the instrument tiles; the chord panel's buttons), acting on a row and reading the song back.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	MainActivity activity;
	Music music;

	@Before
	public void start() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		music = activity.music;
	}

	// ---- helpers ----

	static Object internal(Object o, String name, Object... args) throws Exception {
		// With no arguments, a field declared by the object's own class is read and superclasses
		// are not searched; otherwise a public method taking one int is looked up, so args must
		// hold exactly one Integer.
		if (args.length == 0) {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		}
		Method m = o.getClass().getMethod(name, int.class);
		m.setAccessible(true);
		return m.invoke(o, args);
	}

	/** Sets a byte field of preset i (velocityMode = type, vibratoDepth = mode). */
	void presetByte(int i, String field, int value) throws Exception {
		// Fetches preset i through getInstrument(int) of the private presetBank.
		Object preset = internal(internal(music, "presetBank"), "getInstrument", i);
		Field f = preset.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.setByte(preset, (byte) value);
	}

	File wav(String name) throws Exception {
		return wav(tmp.newFile(name));
	}

	/** Writes a mono 16-bit WAV of 400 samples at 22050 Hz into f. */
	static File wav(File f) throws Exception {
		short[] pcm = new short[400];
		for (int i = 0; i < pcm.length; i++)
			pcm[i] = (short) (i * 37 % 20000 - 10000);
		ByteBuffer b = ByteBuffer.allocate(44 + pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
		// The RIFF size is the file's 844 bytes less the 8 bytes of the RIFF id and size field: 36
		// + 800.
		b.put("RIFF".getBytes()).putInt(36 + pcm.length * 2).put("WAVEfmt ".getBytes()).putInt(16);
		// PCM format 1, one channel, 22050 Hz, 44100 bytes a second (22050 × 2), and 2-byte frames
		// of 16 bits.
		b.putShort((short) 1).putShort((short) 1).putInt(22050).putInt(44100).putShort((short) 2).putShort((short) 16);
		// The short view starts at the buffer's position, just after the data size, and keeps its
		// little-endian order.
		b.put("data".getBytes()).putInt(pcm.length * 2).asShortBuffer().put(pcm);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(b.array());
		}
		return f;
	}

	/** A preset made from a WAV, named name; returns its index. */
	int preset(String name) throws Exception {
		// addSamplePreset appends, so the new preset is the last one and count - 1 is its index.
		assertTrue(music.addSamplePreset(60, wav(name + ".wav").getPath(), (byte) 1));
		music.setPresetName(music.getPresetCount() - 1, name);
		return music.getPresetCount() - 1;
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	AlertDialog latest() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Row position of the list in the open dialog (its own list, or the list of its layout). */
	View row(int position) {
		ListView list = activity.activeDialog.getListView();
		// A dialog with a custom layout has no list of its own, so the list with id list in that
		// layout is used instead.
		if (list == null)
			list = (ListView) activity.activeDialog.findViewById(R.id.list);
		// With no view to reuse, the adapter builds a fresh row bound to the position, so clicks
		// act on the current data rather than on a row already on screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** Picks item which of the open item dialog. */
	void choose(AlertDialog dialog, int which) {
		ListView list = dialog.getListView();
		// The position is passed as the row id too.
		list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
		idle();
	}

	/** Opens an editor as a user does: the board's "more" action, then the editor's item. */
	void open(int item) {
		// Action 5 opens the "more" list, whose items run in order from ITEM_CHORDS, so
		// ITEM_CHORDS itself is index 0.
		activity.triggerAt(5);
		choose(activity.activeDialog, item - MainActivity.ITEM_CHORDS);
	}

	void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	static <T extends View> T find(View root, Class<T> type) {
		// Searches depth first, children in order, and returns the first view of the type, or
		// null.
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T v = find(((ViewGroup) root).getChildAt(i), type);
				if (v != null)
					return v;
			}
		return null;
	}

	/** Drags the seek bar to progress as a user would (fromUser true), then lets go. */
	static void drag(View row, int seekId, int progress) {
		SeekBar bar = (SeekBar) row.findViewById(seekId);
		// The listener is called directly, with fromUser true, between the start and the stop of
		// tracking, as a touch would call it.
		SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
		l.onStartTrackingTouch(bar);
		l.onProgressChanged(bar, progress, true);
		l.onStopTrackingTouch(bar);
	}

	/** The master track of slot (trackNames[slot] once an editor has read them). */
	TrackList track(int slot) {
		// Group 0 is the master section.
		return music.getTrackInGroup(0, slot);
	}

	String[] styleTitles() {
		StringBuilder s = new StringBuilder();
		// Sections from index 1 onward that have kind 0 are the styles; their titles are joined
		// and split on spaces, so a title must not contain a space.
		for (int i = 1; i < music.getSectionCount(); i++)
			if (music.getSection(i).kind == 0)
				s.append(music.getSection(i).title).append(' ');
		return s.toString().trim().split(" ");
	}

	// ---- one test per editor ----

	@Test
	public void chordPanelRowsSetTheChordTracks() {
		// One event gives track 1 a take, for the options dialog to remove later.
		track(1).addEventAt(0, (short) 2, 7, 48, 90);
		open(MainActivity.ITEM_CHORDS);
		// Row 3's third button sets track 13's sub mode to -1.
		row(3).findViewById(R.id.chordButton3).performClick();
		assertEquals(-1, track(13).subMode);
		row(4).findViewById(R.id.chordCheckBox).performClick();
		assertTrue(track(13).solo);
		// Row 8's check box acts on track 1, and row 4's on track 13.
		row(8).findViewById(R.id.chordCheckBox).performClick();
		assertTrue(track(1).loopFlag);
		// A non-zero delta makes row 1's reset show in the next assertions.
		music.setTuningDeltas(0, new double[] { 0.5 });
		row(1).findViewById(R.id.chordButton3).performClick();
		assertEquals("Normal", music.getCaption(0));
		assertEquals(0, music.getTuningDeltas(0)[0], 0);
		// options of chord 1, command 0: the take is removed and the track switched off
		row(8).findViewById(R.id.chordButton3).performClick();
		choose(activity.activeDialog, 0);
		assertEquals(0, track(1).size());
		assertFalse(track(1).loopFlag);
	}

	@Test
	public void quarterToneRowSetsTheDeltaOfThePageAndTheWorkingSystem() {
		music.generateSystemName();
		open(MainActivity.ITEM_TUNING);
		// row 2 is C#: +1/2 there, mirrored to the upper C#
		row(2).findViewById(R.id.plusHalfKey).performClick();
		// Page 0, the working system, gets the same delta as page 1.
		assertEquals(0.5, music.getTuningDeltas(1)[1], 0);
		assertEquals(0.5, music.getTuningDeltas(1)[13], 0);
		assertEquals(0.5, music.getTuningDeltas(0)[1], 0);
		// a typed value is clamped to -1..1 when the field loses focus
		View upperE = row(18);
		((EditText) upperE.findViewById(R.id.valueEditText)).setText("-250");
		// The listener is called directly with false; -250 ends up as -1 at index 16, which is 4 +
		// 12.
		upperE.findViewById(R.id.valueEditText).getOnFocusChangeListener().onFocusChange(upperE, false);
		assertEquals(-1, music.getTuningDeltas(1)[16], 0);
	}

	@Test
	public void keyboardRowsSetTheModelAndBindAControl() {
		open(MainActivity.ITEM_KEYBOARD);
		row(0).findViewById(R.id.repeatButton).performClick();
		// Item 5 of the model list is the standard 88-key model.
		choose(activity.activeDialog, 5);
		assertEquals(88, activity.chordScale.keyCount);
		assertEquals(21, activity.chordScale.startKey);
		assertEquals("Standard 88 Key", activity.chordScale.modelName);
		// row 3 is the Tab control: its shortcut button waits for a key
		activity.triggerAt(14);
		// The controls list is kept, because the key dialog replaces activeDialog.
		AlertDialog list = activity.activeDialog;
		row(3).findViewById(R.id.repeatButton).performClick();
		// The key is taken on release and binds to keyboard entry 0 of code commandCodes[2].
		activity.activeDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_T));
		ChordScale.ChordEntry entry = activity.chordScale.findCommand(ChordScale.commandCodes[2], 0, true);
		assertEquals(KeyEvent.KEYCODE_T, entry.value1);
		// Back on the list, row 3 is built again and no longer shows "empty".
		activity.activeDialog = list;
		assertNotEquals("empty", ((TextView) row(3).findViewById(android.R.id.text2)).getText().toString());
	}

	@Test
	public void styleMovedDownIsInItsNewPlace() {
		for (String s : new String[] { "A", "B", "C" })
			music.createStyle(s, 0, -1);
		open(MainActivity.ITEM_STYLES);
		// Row 0 is the page header, so A is row 1 and B is row 2.
		row(2).performClick();
		assertEquals("B", music.getSectionName(activity.selectedStyle));
		// The first button swaps B with the style below it, which leaves B at row 3.
		row(2).findViewById(R.id.button1).performClick();
		assertEquals("A C B", String.join(" ", styleTitles()));
		// the selected row's second button moves it back up
		row(3).findViewById(R.id.button2).performClick();
		assertEquals("A B C", String.join(" ", styleTitles()));
	}

	@Test
	public void pageMovedDownSwapsTheSystems() {
		for (int i = 0; i < 3; i++)
			music.generateSystemName();
		// The captions of pages 1 and 2 before the move.
		String first = music.getCaption(1), second = music.getCaption(2);
		open(MainActivity.ITEM_PAGES);
		// The size view moves page 1 down: the captions swap and the selection follows to page 2.
		row(1).findViewById(R.id.size).performClick();
		assertEquals(second, music.getCaption(1));
		assertEquals(first, music.getCaption(2));
		assertEquals(2, activity.selectedPage);
		// another page's menu renames it
		row(3).findViewById(R.id.menu).performClick();
		choose(activity.activeDialog, 0);
		// The spaces typed around the name are trimmed, and the page label is updated too.
		find(activity.activeDialog.getWindow().getDecorView(), EditText.class).setText(" Just ");
		press(activity.activeDialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Just", music.getCaption(3));
		assertEquals("Just", activity.pageLabels.get(3));
		// clearing the list keeps the last page, after its header, once confirmed
		open(MainActivity.ITEM_PAGES);
		// Neutral asks to clear, and the positive button of the confirmation dialog does it.
		press(activity.activeDialog, DialogInterface.BUTTON_NEUTRAL);
		press(latest(), DialogInterface.BUTTON_POSITIVE);
		// Two systems remain: page 0 with its " PAGE 1" label, and the last page, "Just".
		assertEquals(2, music.getSystemCount());
		assertEquals(" PAGE 1", activity.pageLabels.get(0));
		assertEquals("Just", activity.pageLabels.get(1));
	}

	/** Picks the file of that name in the open file dialog, as a user taps its row. */
	void pick(String name) {
		ListView list = latest().getListView();
		for (int i = 0; i < list.getCount(); i++)
			if (name.equals(list.getItemAtPosition(i)))
				list.getAdapter().getView(i, null, list).performClick();
		idle();
	}

	@Test
	public void systemsMenuMakesANewSystemAndOpensASavedOne() throws Exception {
		open(MainActivity.ITEM_PAGES);
		AlertDialog systems = activity.activeDialog;
		// The systems list starts empty; positive opens the menu whose item 0 makes a new system.
		assertEquals(0, systems.getListView().getCount());
		press(systems, DialogInterface.BUTTON_POSITIVE);
		choose(activity.activeDialog, 0);
		assertEquals(2, music.getSystemCount());
		// The list grows to 2, along with the system count.
		assertEquals(2, systems.getListView().getCount());
		// its page menu saves it as a System file
		music.setTuningDeltas(1, new double[] { 0.5, 0, -0.5 });
		// The systems list becomes the active dialog again before its rows are read.
		activity.activeDialog = systems;
		row(1).findViewById(R.id.menu).performClick();
		// Item 1 of the page menu saves; the full path goes into the name field.
		choose(activity.activeDialog, 1);
		activity.fileNameField.setText(new File(activity.storagePath, "Arabic").getPath());
		press(latest(), DialogInterface.BUTTON_POSITIVE);
		final File saved = new File(activity.storagePath, "Arabic." + app.keyboard.KeywordList.extensions[4]);
		// Saving finishes later, so the test waits for a non-empty file and a closed save dialog.
		MainActivityJobsTest.await(() -> saved.length() > 0 && !latest().isShowing());
		// Open… lists it; picked, it is the next system, with its caption and chord deltas
		press(systems, DialogInterface.BUTTON_POSITIVE);
		// Item 1 is Open…; picking the file adds a third system named after it.
		choose(activity.activeDialog, 1);
		pick(saved.getName());
		assertEquals(3, music.getSystemCount());
		assertEquals("Arabic", music.getCaption(2));
		assertEquals(-0.5, music.getTuningDeltas(2)[2], 0);
		assertEquals("Arabic", systems.getListView().getItemAtPosition(2));
	}

	@Test
	public void aSavedKeyboardModelOpensBackAndTheBoardPlaysItsKeys() {
		// the MIDI button's second picture opens the editor as the first does
		activity.triggerAt(15);
		AlertDialog editor = activity.activeDialog;
		row(0).findViewById(R.id.repeatButton).performClick();
		// Item 0 is the 25-key model; the fresh ChordScale set below makes the later 25 come from
		// the file.
		choose(activity.activeDialog, 0);
		String name = activity.chordScale.modelName;
		assertEquals(25, activity.chordScale.keyCount);
		activity.chordScale = new ChordScale();
		activity.activeDialog = editor;
		// Positive opens the file picker, which lists a file named after the model with extension
		// 11.
		press(editor, DialogInterface.BUTTON_POSITIVE);
		pick(name + "." + app.keyboard.KeywordList.extensions[11]);
		assertEquals(25, activity.chordScale.keyCount);
		// startKey 48 comes from the file, and row 0, built again, reads "25 keys…".
		assertEquals(48, activity.chordScale.startKey);
		assertTrue(((TextView) row(0).findViewById(android.R.id.text2)).getText().toString().startsWith("25 keys"));
		// the board's first key plays the model's first note
		app.keyboard.PlotItem keys = activity.board.items.get(1);
		// Touches the middle of the first cell of board item 1; note 48, the model's startKey,
		// goes down.
		MainActivityJobsTest.fingers(activity, android.view.MotionEvent.ACTION_DOWN, keys.zoomLeft + keys.zoomCellWidth / 2, (keys.zoomTop + keys.zoomBottom) / 2);
		assertTrue(music.noteDown[48]);
	}

	@Test
	public void instrumentRowSetsTheTrackInstrumentAndRenames() throws Exception {
		int piano = preset("Piano");
		// Action 33 opens the track's instrument list; clicking row 1 gives track 1 the Piano
		// preset.
		activity.triggerAt(33);
		row(1).performClick();
		assertEquals(piano, track(1).preset);
		// Row 1's third button opens its options; item 0 renames the preset.
		row(1).findViewById(R.id.button3).performClick();
		choose(activity.activeDialog, 0);
		find(activity.activeDialog.getWindow().getDecorView(), EditText.class).setText("Grand");
		press(activity.activeDialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Grand", music.getPresetName(piano));
		// presets and samples of the selected track
		int organ = preset("Organ");
		open(MainActivity.ITEM_PRESETS);
		// The rows of the presets list follow the preset indices, so row organ selects Organ.
		row(organ).performClick();
		assertEquals(organ, track(1).preset);
		open(MainActivity.ITEM_SAMPLES);
		row(0).performClick();
		// 60 is the first value that was passed to addSamplePreset.
		assertEquals(60, music.getPresetByte(organ, 0));
	}

	@Test
	public void presetsAndSamplesOpenOnAFreshStartForTheFirstVoiceTrack() {
		open(MainActivity.ITEM_PRESETS);
		// On a fresh start the first voice track, track 1, is selected.
		assertEquals(track(1).title, activity.selectedTrack);
		assertEquals(music.getPresetCount(), activity.activeDialog.getListView().getCount());
		open(MainActivity.ITEM_SAMPLES);
		int samples = 0;
		// The sample list has one row for each of the 128 slots that holds a voice.
		for (int i = 0; i < 128; i++)
			if (music.hasVoice(track(1).preset, i))
				samples++;
		assertTrue(samples > 0);
		assertEquals(samples, activity.activeDialog.getListView().getCount());
	}

	@Test
	public void loadedInstrumentFileBecomesTheTracksInstrument() throws Exception {
		// Action 34 opens the track dialog, which stays open through the load.
		activity.triggerAt(34);
		int before = music.getPresetCount();
		// The file is loaded for track 2; loading ends on a later turn of the looper.
		new LoadInstrumentFileCallback(activity).onFileChosen(wav("Strings.wav"), 2);
		// Waits up to 100 × 20 ms = 2 s, idling the looper each turn so that posted results apply.
		for (int i = 0; i < 100 && track(2).preset != before; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(before + 1, music.getPresetCount());
		assertEquals(before, track(2).preset);
		assertTrue(activity.trackDialog.isShowing());
	}

	@Test
	public void aCompressedInstrumentIsDecodedWholeAtTheRateAndChannelsItsDecoderGives() throws Exception {
		// an MP3 of 20 frames, mono at 22050 Hz, whose decoder gives nothing for the first 12 frames
		// and, once configured, gives stereo at 44100 Hz
		File mp3 = tmp.newFile("Flute.mp3");
		// The track holds 20 input buffers of 200 bytes, 4000 bytes in all.
		ShadowMediaExtractor.addTrack(DataSource.toDataSource(mp3.getPath()), MediaFormat.createAudioFormat("audio/mpeg", 22050, 1), new byte[20 * 200]);
		ShadowMediaCodec.addDecoder("audio/mpeg", new ShadowMediaCodec.CodecConfig(200, 200, new ShadowMediaCodec.CodecConfig.Codec() {
			int frames;
			public void process(ByteBuffer in, ByteBuffer out) {
				// The first 12 buffers are consumed without output; the rest are copied through.
				if (frames++ < 12)
					in.position(in.limit());
				else
					out.put(in);
			}
			public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
				// The configured format becomes stereo at 44100 Hz, which the decoded instrument
				// must follow instead of the extractor's mono at 22050 Hz.
				format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 44100);
				format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
			}
		}));
		activity.triggerAt(34);
		int before = music.getPresetCount();
		new LoadInstrumentFileCallback(activity).onFileChosen(mp3, 2);
		MainActivityJobsTest.await(() -> track(2).preset == before);
		// the instrument's sample, written back as a WAV
		File wav = tmp.newFile("Flute.wav");
		// Exports the voice in slot 60 of the new preset.
		music.exportVoiceFile(before, 60, wav.getPath());
		ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		// In the WAV header the channels sit at 22, the rate at 24 and the data size at 40; 20 -
		// 12 = 8 buffers of 200 bytes give 1600 bytes.
		assertEquals(2, header.getShort(22));
		assertEquals(44100, header.getInt(24));
		assertEquals(8 * 200, header.getInt(40));
	}

	@Test
	public void soundPadOptionsSetTheVoice() throws Exception {
		// Loads a voice into slot 24 of preset 0.
		assertTrue(music.loadVoice(0, 24, wav("Loop.wav").getPath(), (byte) 0));
		open(MainActivity.ITEM_SOUNDS);
		row(0).findViewById(R.id.decaybutton).performClick();
		// Row 0's seek bar sets the pan to its progress, 150.
		drag(row(0), R.id.loopseek, 150);
		assertEquals(150, music.getVoicePan(0, 24));
		// Row 1 sets the fine tune to the progress less 100, so 130 gives 30.
		drag(row(1), R.id.loopseek, 130);
		assertEquals(30, music.getVoiceFineTune(0, 24));
		// The toggle button sets loop mode 3.
		activity.activeDialog.findViewById(R.id.toggleButton).performClick();
		assertEquals(3, music.getVoiceLoopMode(0, 24));
		// the row menu renames the voice
		open(MainActivity.ITEM_SOUNDS);
		row(0).findViewById(R.id.menubutton).performClick();
		choose(activity.activeDialog, 1);
		find(activity.activeDialog.getWindow().getDecorView(), EditText.class).setText("Groove");
		press(activity.activeDialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Groove", music.getVoiceName(0, 24));
	}

	@Test
	public void envelopeRowsSetTheVoiceLevels() throws Exception {
		int piano = preset("Piano");
		activity.triggerAt(33);
		row(1).findViewById(R.id.button3).performClick();
		// Item 2 of the options opens the envelope editor of the preset's first layer.
		choose(activity.activeDialog, 2);
		drag(row(0), R.id.seek, 5);
		assertEquals(5, music.getLayerAttack(piano, 0));
		// The release is the progress plus one, so 9 gives 10.
		drag(row(3), R.id.seek, 9);
		assertEquals(10, music.getLayerRelease(piano, 0));
		// Row 2's play button sets the sustain to 100.
		row(2).findViewById(R.id.play).performClick();
		assertEquals(100, music.getLayerSustain(piano, 0));
		row(4).findViewById(R.id.check).performClick();
		assertTrue(music.isSampleLooping(piano, 0));
	}

	@Test
	public void mixerRowsSetTheStyleVolumes() {
		int style = music.createStyle("Pop", 0, -1);
		activity.selectStyle(style);
		open(MainActivity.ITEM_MIXER);
		// Row 4 sets the Bass voice volume of the selected style.
		drag(row(4), R.id.volumeSeekBar, 70);
		assertEquals(70, music.getVoiceVolume(style, "Bass"));
		// a new style's tracks all play preset 0, a drum kit: the second row sets them
		drag(row(1), R.id.volumeSeekBar, 40);
		assertEquals(40, music.getTrackVolume(style, false));
	}

	@Test
	public void sectionRowsSetTheStyleSections() {
		int style = music.createStyle("Pop", 0, -1);
		activity.selectStyle(style);
		open(MainActivity.ITEM_SECTIONS);
		AlertDialog list = activity.activeDialog;
		// The section with code sectionCodes[3], read before its row is touched.
		Part variation = music.getSectionAtIndex(style, Music.sectionCodes[3]);
		boolean visible = variation.visible;
		// The icon toggles the section's visibility.
		row(3).findViewById(R.id.icon).performClick();
		assertEquals(!visible, variation.visible);
		row(3).findViewById(R.id.overflowButtonChords).performClick();
		// Item 3 gives note 2.
		choose(activity.activeDialog, 3);
		assertEquals(2, variation.velocity);
		// a note of a higher octave keeps its octave when another note is chosen
		variation.velocity = 14;
		activity.activeDialog = list;
		row(3).findViewById(R.id.overflowButtonChords).performClick();
		choose(activity.activeDialog, 5);
		assertEquals(16, variation.velocity);
		activity.activeDialog = list;
		// Play starts the section and records it as the one playing.
		row(3).findViewById(R.id.overflowButtonPlay).performClick();
		assertEquals(Music.sectionCodes[3], activity.playingSection);
		assertNotEquals(0, activity.playState);
		// the overflow menu's clear removes the section
		row(3).findViewById(R.id.overflowButton).performClick();
		choose(activity.activeDialog, 1);
		assertEquals(null, music.getSectionAtIndex(style, Music.sectionCodes[3]));
	}

	@Test
	public void addedEffectIsInTheChainAndChangesTheOutput() {
		open(MainActivity.ITEM_CHORDS);
		// Row 6's second button opens the effect editor of track 12.
		row(6).findViewById(R.id.chordButton2).performClick();
		EffectChain chain = music.getTrackMix(track(12));
		AlertDialog editor = activity.activeDialog;
		// Positive opens the effect list; its item 0 adds an echo.
		editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		choose(activity.activeDialog, 0);
		assertEquals(1, chain.getEffectCount());
		assertTrue(chain.activeOnly);
		long[] left = new long[96000], right = new long[96000];
		// A single impulse of 10000 on frame 0 of 96000.
		left[0] = right[0] = 10000;
		for (int i = 0; i < left.length; i++)
			chain.processLongFrames(left, right, i);
		// The input is zero after frame 0, so any level there comes from the effect.
		long later = 0;
		for (int i = 1; i < left.length; i++)
			later += Math.abs(left[i]);
		assertTrue(later > 0);
		// the header row now names the effect row below it; the octave row writes the chain
		activity.activeDialog = editor;
		// Row 11 is the header that names the effect row below it.
		assertEquals("Echo delay", ((TextView) row(11).findViewById(android.R.id.text1)).getText().toString());
		// Row 3's seek bar at progress 6 sets the octave to 2.
		drag(row(3), R.id.lst_seek, 6);
		assertEquals(2, chain.octave);
		// of two echoes, the second one's remove button removes its own row
		for (int effect : new int[] { 2, 0 }) {
			editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			choose(activity.activeDialog, effect);
		}
		activity.activeDialog = editor;
		row(13).findViewById(R.id.lst_button).performClick();
		assertEquals(2, chain.getEffectCount());
		// After row 13's effect is removed, the row at 12 names the chain's effect 1.
		assertEquals(chain.getEffectName(1), editor.getListView().getItemAtPosition(12));
	}

	// ---- the rules the rows rest on ----

	/** The first row the open dialog shows, as the list laid it out. */
	View shown() {
		// Idling lets the list lay out, so child 0 is a row the list bound itself.
		idle();
		return activity.activeDialog.getListView().getChildAt(0);
	}

	@Test
	public void theFirstRowShownIsBoundForItsOwnPlaceNotForARowMeasuredBefore() {
		open(MainActivity.ITEM_EFFECTS);
		// Each first shown row must carry its own text and visibilities, not those of a row built
		// earlier.
		assertEquals("Output gain", ((TextView) shown().findViewById(android.R.id.text1)).getText().toString());
		assertEquals(View.VISIBLE, shown().findViewById(R.id.lst_seek).getVisibility());
		open(MainActivity.ITEM_CHORDS);
		assertEquals(View.VISIBLE, shown().findViewById(android.R.id.text1).getVisibility());
		activity.showEnvelopeEditor(0, 0);
		assertEquals(View.VISIBLE, shown().findViewById(R.id.seek).getVisibility());
		assertEquals(View.GONE, shown().findViewById(R.id.check).getVisibility());
		// a page header row shows no subtitle and acts on no style
		music.createStyle("Pop", 0, -1);
		open(MainActivity.ITEM_STYLES);
		// The header row of the styles list has an empty subtitle and no listener on its first
		// button.
		assertEquals("", ((TextView) shown().findViewById(android.R.id.text2)).getText().toString());
		assertFalse(shown().findViewById(R.id.button1).hasOnClickListeners());
	}

	@Test
	public void styleListHasAHeaderEveryNineRows() {
		for (int i = 0; i < 10; i++)
			music.createStyle("S" + i, 0, -1);
		open(MainActivity.ITEM_STYLES);
		// Each page is a header and eight styles: rows 0-8 hold page 1, row 9 is page 2's header
		// and row 10 is the ninth style.
		assertEquals(" PAGE 1", ((TextView) row(0).findViewById(android.R.id.text1)).getText().toString());
		assertEquals(" PAGE 2", ((TextView) row(9).findViewById(android.R.id.text1)).getText().toString());
		assertEquals("Style 9", ((TextView) row(10).findViewById(android.R.id.text2)).getText().toString());
		// 10 styles plus 2 headers give 12 rows.
		assertEquals(12, activity.activeDialog.getListView().getAdapter().getCount());
	}

	@Test
	public void instrumentListFiltersDrumAndModeInstrumentsAndMovesPastThem() throws Exception {
		int piano = preset("Piano"), drums = preset("Drums"), hidden = preset("Hidden"), organ = preset("Organ");
		// The velocityMode byte marks Drums and the vibratoDepth byte marks Hidden, one for each
		// filter.
		presetByte(drums, "velocityMode", 1);
		presetByte(hidden, "vibratoDepth", 1);
		activity.showDrumTracks = false;
		activity.triggerAt(33);
		// With drums hidden and other modes off, 3 rows remain.
		assertEquals(3, activity.activeDialog.getListView().getAdapter().getCount());
		row(1).performClick();
		// the selected row's first button moves it down past the rows the filters hide
		row(1).findViewById(R.id.button1).performClick();
		assertEquals("Organ", music.getPresetName(piano));
		assertEquals("Piano", music.getPresetName(organ));
		assertEquals(organ, track(1).preset);
		activity.showDrumTracks = activity.showAllTrackModes = true;
		activity.triggerAt(33);
		// With both filters off, 5 rows show.
		assertEquals(5, activity.activeDialog.getListView().getAdapter().getCount());
	}

	@Test
	public void clearAndRemoveWaitForTheirConfirmation() throws Exception {
		track(12).addEventAt(0, (short) 2, 7, 48, 90);
		open(MainActivity.ITEM_CHORDS);
		row(6).findViewById(R.id.chordButton3).performClick();
		// Negative on the confirmation keeps the take; positive later removes it.
		press(latest(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, track(12).size());
		row(6).findViewById(R.id.chordButton3).performClick();
		press(latest(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, track(12).size());
		// unused instruments go only after the prune is confirmed; one in use stays
		int piano = preset("Piano");
		preset("Unused");
		activity.triggerAt(33);
		// Track 1 takes the preset of row 1, so that preset counts as used.
		row(1).performClick();
		int count = music.getPresetCount();
		// Neutral asks to prune; only a positive confirmation removes the unused preset.
		press(activity.trackDialog, DialogInterface.BUTTON_NEUTRAL);
		press(latest(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(count, music.getPresetCount());
		press(activity.trackDialog, DialogInterface.BUTTON_NEUTRAL);
		press(latest(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(count - 1, music.getPresetCount());
		// Piano keeps its name at its index after the prune.
		assertEquals("Piano", music.getPresetName(piano));
	}
}
