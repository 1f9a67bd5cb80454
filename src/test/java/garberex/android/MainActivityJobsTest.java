/*
 * Drives MainActivity under Robolectric the way a user would: touches dispatched to the board
 * view, button triggers, file-dialog choices and dialog clicks, then checks the music engine, the
 * written files and the preferences. Each test builds its activity through start(), whose
 * controller the @After method tears down. Saving, exporting and unpacking run on their own
 * threads, so await() polls a condition while idling the main looper, letting posted UI work run
 * between polls. Helpers write a skin file with its picture, or a song file, into the rule's
 * folder, and onFileChosen then loads them with the same modes the dialogs use.
 */
package garberex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mpatric.mp3agic.Mp3File;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.keyboard.PlotItem;
import garberex.music.Music;

/** The jobs of the main screen, each started the way the user starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {
	/**
	 * Each test gets a fresh folder, deleted afterwards; skins, songs and exports are written
	 * here.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Set by start() and null before it, so stop() only tears down an activity that a test built.
	 */
	ActivityController<MainActivity> controller;

	/**
	 * setup() runs the activity through create, start and resume to a visible window, so the board
	 * and boardView exist before any touch.
	 */
	MainActivity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	@After
	public void stop() {
		if (controller != null)
			controller.pause().stop().destroy();
	}

	/** Runs the main looper until done is true (at most 20 s): the jobs run on their own threads. */
	static void await(Callable<Boolean> done) throws Exception {
		// 2000 rounds with a 10 ms sleep give the 20 s bound. The condition is checked before each
		// idle, so a job that has already finished costs no waiting.
		for (int i = 0; i < 2000 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One last idle runs whatever the job posted at its very end, so the assertion sees the UI
		// the user would see.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.call());
	}

	/**
	 * The cast assumes the newest dialog is an AlertDialog; any other dialog type makes the caller
	 * fail with ClassCastException.
	 */
	static AlertDialog latest() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** A skin file with its picture, as a skin maker leaves them in storage. */
	File skin(String... lines) throws Exception {
		// The first line is a title, followed by one line per item as given by the caller; the
		// picture is saved beside it as Test.jpg, 800 by 500 pixels, all black.
		File skin = tmp.newFile("Test.Skin");
		Files.write(skin.toPath(), ("Test skin\n" + String.join("\n", lines) + "\n").getBytes());
		ImageIO.write(new BufferedImage(800, 500, BufferedImage.TYPE_INT_RGB), "jpg", new File(tmp.getRoot(), "Test.jpg"));
		return skin;
	}

	/**
	 * A single finger: one pointer with id 0, built through fingers().
	 */
	void touch(MainActivity a, int action, float x, float y) {
		fingers(a, action, x, y);
	}

	/** A song file: the app's start song under another title, saved as the app saves one. */
	File song(MainActivity a, String title) throws Exception {
		// Loads the bundled SONG asset into a new Music tied to the activity's audio controller;
		// the assertion stops the test at once if the asset fails to load.
		Music m = new Music(a.audioController);
		assertTrue(m.loadFromStream(MainActivity.SONG, a.getAssets().open(MainActivity.SONG), false));
		m.title = title;
		// Saved with the .Set extension, the form that onFileChosen opens with mode 0.
		File f = new File(tmp.getRoot(), title + ".Set");
		m.saveFile(f.getPath());
		return f;
	}

	/** Chooses the folder in dialog mode, names the file and confirms, as the save dialogs do. */
	void saveAs(MainActivity a, int mode, File folder, String name) {
		// onFileChosen with a save mode opens the name dialog. Its field gets the full path, and
		// the positive button confirms. In these tests, mode 1 writes a .Set song, mode 2 an mp3
		// and mode 3 a wav.
		a.onFileChosen(folder, mode);
		a.fileNameField.setText(new File(folder, name).getPath());
		latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Waits for the options an export ends with: share, rename, play, delete. */
	static void awaitOptions() throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends only when the newest dialog is showing and lists exactly four
				// entries; a dialog with any other count keeps it waiting.
				return latest().isShowing() && latest().getListView() != null && latest().getListView().getCount() == 4;
			}
		});
	}

	@Test
	public void startsToTheBoardDrawnFromTheResourceSkin() {
		MainActivity a = start();
		// The test is skipped, not failed, when the resource skin is absent.
		Assume.assumeTrue("the skin of the resources: assets/" + MainActivity.SKIN + " and R.drawable.skin",
				FileUtils.assetExists(a, MainActivity.SKIN));
		assertNotNull(a.board.frameBitmap);
		assertTrue(a.board.items.size() > 0);
		// The board view is a direct child of the main layout.
		assertTrue(a.boardView.getParent() == a.findViewById(R.id.main));
	}

	@Test
	public void keysPlayNotesThroughMusicAndThePagesOfTheBoardScroll() throws Exception {
		MainActivity a = start();
		// A board of 8 columns: a row of buttons over two pages of 8 keys each.
		a.onFileChosen(skin("8 1 2 2 50 80 15 0", "30 8 50 1 50 0 0 8 1 1 8 80 15 0",
				"136 8 50 1 50 0 1 8 3 1 8 60 10 0", "136 8 50 9 50 0 3 8 5 1 8 60 10 0"), 12);
		// low and high are the two key pages: touches on low play startKey onward, and after the
		// page button the same place plays 8 keys further on.
		PlotItem low = a.board.items.get(1), high = a.board.items.get(2);
		// x is the middle of the third cell (index 2), so it plays startKey + 2; y is the middle
		// of the row.
		float x = low.zoomLeft + 2.5f * low.zoomCellWidth, y = (low.zoomTop + low.zoomBottom) / 2;
		int key = a.chordScale.startKey;
		touch(a, MotionEvent.ACTION_DOWN, x, y);
		assertTrue(a.music.noteDown[key + 2]);
		touch(a, MotionEvent.ACTION_UP, x, y);
		assertFalse(a.music.noteDown[key + 2]);
		// The second page is hidden until the next-page button scrolls it in, in the same place.
		touch(a, MotionEvent.ACTION_DOWN, x, (high.zoomTop + high.zoomBottom) / 2);
		// key + 10 is the same column on the second page: 8 keys on, plus 2.
		assertFalse(a.music.noteDown[key + 10]);
		// Trigger 29 is the next-page button; after it, the first page's place plays the second
		// page.
		a.triggerAt(29);
		touch(a, MotionEvent.ACTION_DOWN, x, y);
		assertTrue(a.music.noteDown[key + 10]);
		// key + 2 stays up, because the first page no longer answers at that place.
		assertFalse(a.music.noteDown[key + 2]);
	}

	/** A touch of fingers at x0, y0, x1, y1 …: pointer ids 0, 1 …, as the device reports more than one. */
	static void fingers(MainActivity a, int action, float... xy) {
		// Each x, y pair gives one pointer; an odd last value is dropped by the integer division.
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[p.length];
		for (int i = 0; i < p.length; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xy[2 * i];
			c[i].y = xy[2 * i + 1];
		}
		// Down time and event time are both now. The remaining arguments to obtain are meta state
		// 0, button state 0, precision 1 by 1, device 0, edge flags 0, source 0 and flags 0.
		long t = SystemClock.uptimeMillis();
		// The event goes straight to boardView, so the board's own touch handling runs instead of
		// the activity's.
		a.boardView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, p.length, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void twoFingersPlayTwoKeysEachLiftEndsItsOwnNoteAndACancelEndsAll() throws Exception {
		MainActivity a = start();
		a.onFileChosen(skin("8 1 2 2 50 80 15 0", "30 8 50 1 50 0 0 8 1 1 8 80 15 0", "136 8 50 1 50 0 1 8 3 1 8 60 10 0"), 12);
		PlotItem keys = a.board.items.get(1);
		// x0 is the middle of the first cell (startKey) and x1 the middle of the fifth (startKey +
		// 4).
		float x0 = keys.zoomLeft + 0.5f * keys.zoomCellWidth, x1 = keys.zoomLeft + 4.5f * keys.zoomCellWidth;
		float y = (keys.zoomTop + keys.zoomBottom) / 2;
		int key = a.chordScale.startKey;
		fingers(a, MotionEvent.ACTION_DOWN, x0, y);
		// The index bits carry pointer index 1, so the board takes the second finger as the one
		// that just went down.
		fingers(a, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x0, y, x1, y);
		assertTrue(a.music.noteDown[key] && a.music.noteDown[key + 4]);
		// POINTER_UP with index bits 0 lifts pointer 0 only: the note of x0 ends while x1's note
		// goes on.
		fingers(a, MotionEvent.ACTION_POINTER_UP, x0, y, x1, y);
		assertFalse(a.music.noteDown[key]);
		assertTrue(a.music.noteDown[key + 4]);
		// CANCEL ends the note still held, even though no finger was lifted.
		fingers(a, MotionEvent.ACTION_CANCEL, x1, y);
		assertFalse(a.music.noteDown[key + 4]);
	}

	/** Blocks of the mix the output renders, from now: the number of values above level in each. */
	static int[] render(Music m, int blocks, int level) {
		// Each renderBlock refills mixOutputBuffer, and blockFrames * 2 values are counted, two
		// per frame. A level of 0 counts every nonzero value.
		int[] loud = new int[blocks];
		for (int i = 0; i < blocks; i++) {
			m.renderBlock(false);
			for (int j = 0; j < m.blockFrames * 2; j++)
				if (Math.abs(m.mixOutputBuffer[j]) > level)
					loud[i]++;
		}
		return loud;
	}

	@Test
	public void theStartSongHasItsTracksAndTextsAndAKeySoundsThroughMusic() throws Exception {
		final MainActivity a = start();
		// the master section's tracks the editors name (trackNames), each found by its name
		a.refreshTrackNames();
		// trackNames holds one name per track of group 0, in the group's order.
		assertEquals(a.trackNames.length, a.music.getTrackSize(0));
		for (int i = 0; i < a.trackNames.length; i++)
			assertTrue(a.music.findTrack(0, a.trackNames[i]) == a.music.getTrackInGroup(0, i));
		assertNotNull(a.music.artist);
		assertNotNull(a.music.lines);
		// a key of the board sounds while it is held and dies away once it is let go; the test
		// renders the blocks the output thread renders while the activity runs
		a.onFileChosen(skin("8 1 2 2 50 80 15 0", "30 8 50 1 50 0 0 8 1 1 8 80 15 0", "136 8 50 1 50 0 1 8 3 1 8 60 10 0"), 12);
		PlotItem keys = a.board.items.get(1);
		float x = keys.zoomLeft + 2.5f * keys.zoomCellWidth, y = (keys.zoomTop + keys.zoomBottom) / 2;
		// With the activity paused, the test alone calls renderBlock, so each block it counts is
		// one the test asked for.
		controller.pause();
		a.music.prepareBuffers(true);
		// Before any key is down, the fifth of five blocks must be silent; the first four leave
		// time for earlier sound to settle.
		assertEquals(0, render(a.music, 5, 0)[4]);
		touch(a, MotionEvent.ACTION_DOWN, x, y);
		// Level 1000 ignores small values. Every block after the first must have more than
		// blockFrames / 2 loud values; with blockFrames 256, that means more than 128 of 512
		// values.
		int[] held = render(a.music, 50, 1000);
		for (int i = 1; i < held.length; i++)
			assertTrue("block " + i, held[i] > a.music.blockFrames / 2);
		touch(a, MotionEvent.ACTION_UP, x, y);
		// After 30 blocks the release has died away, so the last block is entirely zero.
		assertEquals(0, render(a.music, 30, 0)[29]);
		controller.resume();
		// saved right after the start, it loads back
		saveAs(a, 1, tmp.getRoot(), "start");
		final File saved = new File(tmp.getRoot(), "start.Set");
		// Done when the file has content and the name dialog has closed.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return saved.length() > 0 && !latest().isShowing();
			}
		});
		a.music.title = "changed";
		a.onFileChosen(saved, 0);
		// The start song's title, Default, comes back from the file over the title changed in
		// memory.
		assertEquals("Default", a.music.title);
		assertEquals(a.trackNames.length, a.music.getTrackSize(0));
	}

	@Test
	public void aChordTrackNamesTheChordOfTheKeysHeld() {
		MainActivity a = start();
		// MIDI keys 60, 64 and 67 (C, E, G) are the C major triad; adding 70 (B flat) below makes
		// it C 7.
		for (int key : new int[] { 60, 64, 67 })
			a.music.addEvent((short) 2, -1, key, 100);
		assertEquals("C maj", a.music.getCurrentKeyName());
		a.music.addEvent((short) 2, -1, 70, 100);
		assertEquals("C 7", a.music.getCurrentKeyName());
	}

	@Test
	public void transportButtonsPauseAndMoveThroughTheSongAndSetTheMetronome() {
		MainActivity a = start();
		controller.pause();   // the output stands still: only the buttons move the position
		// A note from 0 to 40000 sets the song's length; the end checked below lies within 1 of
		// 40000.
		a.music.getTrackInGroup(0, 1).addEventAt(0, (short) 2, 7, 48, 90);
		a.music.getTrackInGroup(0, 1).addEventAt(40000, (short) 1, 7, 48, 0);
		a.triggerAt(7);
		a.triggerAt(12);
		// After 7 and one press of 12 the mode is 1; a second press of 12 gives 3.
		assertEquals(1, a.music.transportMode);
		a.triggerAt(12);
		assertEquals(3, a.music.transportMode);
		a.triggerAt(9);
		// Trigger 9 leaves the position at the song's end.
		int end = a.music.getSongPosition();
		assertEquals(40000, end, 1);
		a.triggerAt(11);
		// Trigger 11 steps back one twentieth of the song: for an end of 40000, that is 40000 -
		// 2000 = 38000.
		assertEquals(end - end / 20, a.music.getSongPosition());
		a.triggerAt(8);
		assertEquals(0, a.music.getSongPosition());
		a.triggerAt(10);
		// After 8 returns the position to 0, trigger 10 steps forward one twentieth, 2000 for an
		// end of 40000.
		assertEquals(end / 20, a.music.getSongPosition());
		a.triggerAt(20);
		// Trigger 20 turns both the click and the metronome on; 18 turns both off.
		assertTrue(a.music.clickEnabled && a.music.metronome);
		a.triggerAt(18);
		assertFalse(a.music.clickEnabled || a.music.metronome);
	}

	@Test
	public void songSavedFromTheFileDialogLoadsBack() throws Exception {
		final MainActivity a = start();
		a.onFileChosen(song(a, "First"), 0);   // the open dialog's choice
		assertEquals("First", a.music.title);
		a.music.title = "Second";
		saveAs(a, 1, tmp.getRoot(), "saved");
		final File saved = new File(tmp.getRoot(), "saved.Set");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return saved.length() > 0 && !latest().isShowing();
			}
		});
		// The title changes only in memory, so the load has to bring Second back from the file.
		a.music.title = "changed";
		a.onFileChosen(saved, 0);
		assertEquals("Second", a.music.title);
	}

	@Test
	public void exportWritesMp3WithTheSongsTagsAndWav() throws Exception {
		MainActivity a = start();
		a.onFileChosen(song(a, "Tune"), 0);
		a.music.album = "Album";
		saveAs(a, 2, tmp.getRoot(), "tune");
		awaitOptions();
		File mp3 = new File(tmp.getRoot(), "tune.mp3");
		final File wav = new File(tmp.getRoot(), "tune.wav");
		// The ID3v2 tag of the mp3 carries the song's title and album.
		assertEquals("Tune", new Mp3File(mp3.getPath()).getId3v2Tag().getTitle());
		assertEquals("Album", new Mp3File(mp3.getPath()).getId3v2Tag().getAlbum());
		// Dismissed so that the next awaitOptions waits for the wav export's list rather than
		// seeing this one.
		latest().dismiss();
		saveAs(a, 3, tmp.getRoot(), "tune");
		awaitOptions();
		// A WAV file starts with the ASCII bytes RIFF.
		assertEquals("RIFF", new String(Files.readAllBytes(wav.toPath()), 0, 4, "US-ASCII"));
	}

	@Test
	public void anExportIsSharedThroughTheFileProvider() throws Exception {
		MainActivity a = start();
		// Exported as a wav into the app's own files folder.
		saveAs(a, 3, a.getFilesDir(), "shared");
		awaitOptions();
		// Item 0 of the four options is share.
		shadowOf(latest().getListView()).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the share intent in EXTRA_INTENT, and the file travels as a content
		// URI under the package's fileprovider authority, not as a file path.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		assertEquals(a.getPackageName() + ".fileprovider", uri.getAuthority());
		assertTrue(uri.getPath().endsWith("shared.wav"));
	}

	@Test
	public void aDeniedStoragePermissionShowsWhyAndAsksAgain() {
		MainActivity a = start();
		String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		// Robolectric is told the system would show a rationale, so the denial leads to the dialog
		// that explains why.
		shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
		a.onRequestPermissionsResult(MainActivity.STORAGE_PERMISSION, new String[] { permission }, new int[] { PackageManager.PERMISSION_DENIED });
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.dialog_permission), shadowOf(latest()).getTitle().toString());
		latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button requests the same permission again.
		assertEquals(permission, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void aDownloadedArchiveIsListedAndUnpacked() throws Exception {
		final MainActivity a = start();
		File zip = new File(a.storagePath, "Pack.zip");
		zip.getParentFile().mkdirs();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// The archive holds a folder entry and one file inside it.
		out.putNextEntry(new ZipEntry("Pack/"));
		out.putNextEntry(new ZipEntry("Pack/Song.Set"));
		out.write("song".getBytes());
		out.close();
		ProgressHelper progress = new ProgressHelper(a);
		progress.show();
		// The downloader's end: FileDownloader calls onFinished once the file is complete.
		new DownloadProgressListener(a, progress, "Pack", zip.getPath(), true).onFinished();
		// playlistDirty turning true marks the end of unpacking.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return a.playlistDirty;
			}
		});
		// The dlf and dld preferences, keyed by the pack's name, record the archive's file entries
		// and its folder entries.
		assertEquals("Pack/Song.Set", a.prefs.getString("dlfPack", ""));
		assertEquals("Pack/", a.prefs.getString("dldPack", ""));
		assertTrue(new File(a.storagePath, "Pack/Song.Set").isFile());
	}
}
