package garberex.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.keyboard.ChordScale;
import app.keyboard.KeywordList;
import app.keyboard.PlotItem;
import app.util.AudioController;
import app.util.FileUtils;
import app.util.MiscUtils;
import garberex.android.setting.SettingActivity;
import garberex.music.Music;

/**
 * The program's start: shows the main screen and its options menu, and creates and connects the
 * app's parts.
 */
public class MainActivity extends Activity implements FileDialog.FileSelectionListener {
	/** The server of the version check and the data downloads, unless the "base_url" setting names another. */
	static final String SERVER = "http://127.0.0.1:8765";
	/**
	 * onRequestPermissionsResult shows the microphone text only for MIC_PERMISSION and the storage
	 * text for any other code.
	 */
	static final int STORAGE_PERMISSION = 101, MIC_PERMISSION = 102;
	/** The board's skin: this text in the assets, with the picture R.drawable.skin. */
	static final String SKIN = "Default.Skin";
	/** The song the app starts with, in the assets. */
	static final String SONG = "Default.Set";
	/** The chords the chord tracks recognise, in the assets: a line a chord, its name and its notes in semitones above the root. */
	static final String CHORDS = "Chords.txt";
	/** Kind of the board's keyboard items: cell n plays the note n - 1 above the model's first key. */
	static final int KEYS = 136;
	static final int BLUE = 0xFF5AA1FF;

	public Music music;
	AudioController audioController;   // the audio engine's controller, with the Bridge player
	ChordScale chordScale = new ChordScale();   // the keyboard model: keys, first key, control map
	BoardRenderer board;
	BoardView boardView;
	Context dialogContext;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	String storagePath, documentPickerState;
	String baseUrl, updateUrl, currentVersion, latestVersion = "";
	int flavor, updateCodeA, updateCodeB;
	boolean updateFlagA, updateFlagB;
	/**
	 * These are the recording settings of action 6: 44100 Hz, 128000 bit/s, stereo and quality 7,
	 * all passed to startRecording.
	 */
	int exportSampleRate = 44100, exportBitRate = 128000, exportChannels = 2, exportQuality = 7;
	EditText fileNameField;
	/**
	 * refreshTrackNames fills all 14 slots and leaves "" where the master section has fewer
	 * tracks.
	 */
	String[] trackNames = new String[14];   // the master section's tracks; 12 and 13 are the chord tracks
	HashMap<Long, String> fileEntries = new HashMap<Long, String>();
	AlertDialog playlistDialog;
	ArrayAdapter<String> playlistAdapter;
	boolean playlistDirty;
	// The file dialogs, in the order of their modes; a picked document comes back with request code
	// 100 + the dialog's mode.
	FileDialog songFileDialog, saveFolderDialog, mp3FolderDialog, wavFolderDialog, systemFileDialog,
			styleFileDialog, sectionFileDialog, instrumentFileDialog, wavFileDialog, trackFileDialog,
			chordFileDialog, modelFileDialog, skinFileDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		dialogContext = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		// The base_url setting wins, then the garberex.server system property, then SERVER. The
		// download lists and files use this base too.
		baseUrl = prefs.getString("base_url", System.getProperty("garberex.server", SERVER));
		updateUrl = baseUrl + "/download/";
		try {
			currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) { }
		// getPackageInfo may fail or give no version name; "" keeps "null" out of the about text.
		if (currentVersion == null)
			currentVersion = "";
		// One storage folder is kept on the activity, as the document picker's start, and on the
		// application.
		storagePath = documentPickerState = ((MainApplication) getApplication()).storagePath = garberex.android.FileUtils.getStoragePath(this);

		// The audio configuration is queried first because Music is built on its controller.
		audioController = new AudioEngine().queryAudioConfig(this);
		music = new Music(audioController);
		// An output sample rate that does not parse as a number falls back to 48000, played as
		// 16-bit stereo.
		music.setSampleRate(MiscUtils.parseIntOr(audioController.outputSampleRate, 48000), 16, 2, 0);
		// Any failure loading the bundled song is ignored, so startup goes on without it.
		try {
			if (garberex.android.FileUtils.assetExists(this, SONG))
				music.loadFromStream(SONG, getAssets().open(SONG), false);
		} catch (Exception e) {
		}
		music.parseChords(garberex.android.FileUtils.readAssetText(this, CHORDS));

		songFileDialog = fileDialog(R.string.str610, ".Set;.Music");   // open a song
		saveFolderDialog = fileDialog(R.string.dialog_save_file, null);   // the folders to save a song in
		mp3FolderDialog = fileDialog(R.string.export, null);             // and to export it to, as MP3
		wavFolderDialog = fileDialog(R.string.export, null);             // and as WAV
		// Each extension index equals the mode the dialog is later shown with, such as 4 for
		// systems and 11 for models.
		systemFileDialog = fileDialog(R.string.str610, "." + KeywordList.extensions[4]);
		styleFileDialog = fileDialog(R.string.str610, "." + KeywordList.extensions[5]);
		sectionFileDialog = fileDialog(R.string.str610, "." + KeywordList.extensions[6]);
		instrumentFileDialog = fileDialog(R.string.str610, "." + KeywordList.extensions[7]);
		wavFileDialog = fileDialog(R.string.str610, "." + KeywordList.extensions[8]);
		trackFileDialog = fileDialog(R.string.str610, "." + KeywordList.extensions[9]);
		chordFileDialog = fileDialog(R.string.str610, "." + KeywordList.extensions[10]);
		modelFileDialog = fileDialog(R.string.str610, "." + KeywordList.extensions[11]);
		skinFileDialog = fileDialog(R.string.action_skin, ".Skin;.Skinz;.Part");

		// boardView must be set before the view is added, because the first layout's onSizeChanged
		// reaches drawBoard, which invalidates it.
		boardView = new BoardView(this);
		((FrameLayout) findViewById(R.id.main)).addView(boardView);
		new VersionCheckThread(this, true).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Settings are read again on each resume, so changes made in SettingActivity apply on
		// return.
		applyAudioSettings();
		music.startOutput();
		playing = true;
	}

	@Override
	protected void onPause() {
		music.stopOutput();
		playing = false;
		super.onPause();
	}

	/** Exit frees the engine: its buffers, the reverb and the microphone's thread. */
	@Override
	protected void onDestroy() {
		music.closeAll();
		super.onDestroy();
	}

	/**
	 * The Mixer and Microphone settings: the output method (0 AudioTrack, 1 and 2 OpenSL ES by
	 * callback or by blocking writes, 3 and 4 octave samples in the SoundPool: the bundled ones or
	 * those of the instruments of the master tracks that are on), the microphone through the OpenSL ES mixer and the
	 * master reverb.
	 */
	void applyAudioSettings() {
		// These list settings store their numbers as strings.
		music.playMode = Integer.parseInt(prefs.getString("lowlatency_method", "0"));
		music.useMixer = prefs.getBoolean("mixer", false);
		music.reverbMode = Integer.parseInt(prefs.getString("global_reverb", "0"));
		// Modes 3 and 4 play rendered samples, so they are rendered into the cache folder here. A
		// master track without loopFlag contributes voice 0.
		if (music.playMode >= 3) {
			int[] voices = new int[music.getTrackSize(0)];
			for (int i = 0; i < voices.length; i++) {
				garberex.music.TrackList track = music.getTrackInGroup(0, i);
				voices[i] = track.loopFlag ? track.preset : 0;
			}
			music.exportWavInBackground(voices, 0, getCacheDir().getPath());
		}
	}

	FileDialog fileDialog(int title, String filter) {
		FileDialog dialog = filter == null ? new FileDialog(this, new File(storagePath), getString(title), BLUE)
				: new FileDialog(this, new File(storagePath), getString(title), filter, BLUE, true);
		dialog.multiStorage = true;
		// The activity listens to all these dialogs, and onFileChosen tells them apart by the mode
		// each is shown with.
		dialog.addListener(this);
		return dialog;
	}

	/** Makes the board for a view of w x h and draws it, with the button tiles on the button cells. */
	void showBoard(int w, int h) {
		// A new board is made on every size change, so a rotation rebuilds it. h > w selects the
		// skin's portrait layout.
		board = new BoardRenderer(this, w, h);
		if (garberex.android.FileUtils.assetExists(this, SKIN))
			board.setSkin(this, SKIN, new int[] { getResources().getIdentifier("skin", "drawable", getPackageName()) }, h > w, true);
		drawBoard();
	}

	void drawBoard() {
		if (board.frameBitmap == null)
			return;
		board.layoutMode = board.pageCount > 1 ? 1 : 2;   // pages scroll; a board of one page shows all
		board.drawBoard();
		PlotItem buttons = board.buttonItem;
		// Cell n of the button item is action n - 1, which is also the number of its tile.
		if (buttons != null)
			for (int n = Math.max(1, buttons.offset); n < buttons.offset + buttons.maxItems && n <= board.tileBitmaps.length; n++)
				board.drawBitmapAt(n, 0, 0, board.tileBitmaps[n - 1], buttons);
		boardView.invalidate();
	}

	/**
	 * A touch on the keyboard plays or ends a note, a further finger's as the first's; a touch on a
	 * button cell runs its action. A cancelled gesture ends all notes.
	 */
	void touchBoard(int action, float x, float y) {
		// Touches before the first size change find no board and are dropped.
		if (board == null)
			return;
		// After a cancel the loop still runs, but ACTION_CANCEL matches neither the key nor the
		// button handling, so nothing more happens.
		if (action == MotionEvent.ACTION_CANCEL)
			music.releaseAllNotes(false, false);
		else if (action == MotionEvent.ACTION_POINTER_DOWN)
			action = MotionEvent.ACTION_DOWN;
		else if (action == MotionEvent.ACTION_POINTER_UP)
			action = MotionEvent.ACTION_UP;
		// The loop runs over a copy, so an action started here may change board.items without
		// disturbing it.
		for (PlotItem item : new ArrayList<PlotItem>(board.items)) {
			int n = board.isVisible(item) ? board.valueAt(x, y, item) : 0;
			if (n == 0)
				continue;
			if (item.kind == KEYS && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP))
				// id -1: the engine gives each key its own id, so a release ends only that key's note
				music.addEvent((short) (action == MotionEvent.ACTION_DOWN ? 2 : 1), -1, chordScale.startKey + n - 1, 100);
			else if (item == board.buttonItem && action == MotionEvent.ACTION_DOWN)
				triggerAt(n - 1);
		}
	}

	/** Runs the board action with the given number; the numbers are those of the tile icons. */
	public void triggerAt(int action) {
		// Numbers without a case here, such as 14 or 33 to 39, go to openEditor.
		switch (action) {
			case 0:   // save
				// Mode 1 comes back to onFileChosen as the folder to save the song in.
				saveFolderDialog.showDialogWithMode(1);
				break;
			case 1:   // open
				songFileDialog.showDialogWithMode(0);
				break;
			case 2:   // info
				AndroidHelper.showAlertDialog(this, getString(R.string.action_about), getString(R.string.app_name) + " " + currentVersion, R.drawable.ic_ok);
				break;
			case 3:   // export, as MP3 or WAV
				new AlertDialog.Builder(dialogContext).setTitle(getString(R.string.export)).setItems(new String[] { KeywordList.extensions[2], KeywordList.extensions[3] }, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						(which == 0 ? mp3FolderDialog : wavFolderDialog).showDialogWithMode(2 + which);
					}
				}).show();
				break;
			case 6:   // record the output into a WAV file in the storage folder, until pressed again
				// A second press stops the running recording and shows its path.
				if (music.hasRecorder()) {
					music.stopRecording();
					showMessage(music.recordPath);
				} else if (hasPermission(STORAGE_PERMISSION))
					music.startRecording(storagePath + File.separator + "Record-" + System.currentTimeMillis() + "." + KeywordList.extensions[3], 1, exportQuality, exportChannels, exportBitRate, exportSampleRate);
				break;
			case 7:   // play
				music.playSection(0, 3, true);
				break;
			case 8:   // to the song's start, to its end, a twentieth of it forward or back; pause and go on
				music.seekStart();
				break;
			case 9:
				music.seekEnd();
				break;
			case 10:
				music.seekForward();
				break;
			case 11:
				music.seekBackward();
				break;
			case 12:
				music.cycleMode();
				break;
			case 13:   // stop
				music.changeMode(0);
				break;
			case 16:   // the microphone, from the source the Microphone setting names, on or off
			case 17:
				// A second press stops the microphone. Starting it needs RECORD_AUDIO; without
				// that permission it is only requested.
				if (music.mixStarted)
					music.stopPlaybackThread();
				else if (AndroidHelper.checkOrRequestPermission(this, Manifest.permission.RECORD_AUDIO, MIC_PERMISSION, ""))
					music.startPlayback(Integer.parseInt(prefs.getString("mic_source", "1")), 1);
				break;
			case 18:   // the metronome: off, clicks, clicks with the bar's first beat accented
			case 19:
			case 20:
				// 18 clears both flags, 19 sets only the click, and 20 sets both.
				music.clickEnabled = action > 18;
				music.metronome = action == 20;
				break;
			case 21:
				startActivity(new Intent(this, SettingActivity.class));
				break;
			case 22:   // skin
				skinFileDialog.showDialogWithMode(12);
				break;
			case 23:
				openOptionsMenu();
				break;
			case 24:
				finish();
				break;
			case 28:   // previous and next page of a board with pages
			case 29:
				// The index is clamped to 0 through pageCount - 1. A board with no pages stays at
				// 0, and next on the last page stays there.
				board.scrollIndex = Math.max(0, Math.min(board.pageCount - 1, board.scrollIndex + (action == 28 ? -1 : 1)));
				drawBoard();
				break;
			default:   // the editors' actions
				// openEditor returns false for numbers it does not know, and those actions then do
				// nothing.
				openEditor(action);
		}
	}

	/**
	 * Mode 0 opens a song, 4 a tuning system, 11 a keyboard model, 12 a skin; 1 to 3 give the
	 * folder to save the song in or export it to.
	 */
	@Override
	public void onFileChosen(File file, int mode) {
		// A failed load, whether by a false result or an exception, shows only the file's name.
		if (mode == 0) {
			try {
				if (!music.loadFile(file.getPath(), false))
					showMessage(file.getName());
			} catch (Exception e) {
				showMessage(file.getName());
			}
		} else if (mode == 4) {
			if (!music.addSystemFile(file.getPath()))
				showMessage(file.getName());
			// Mode 4 is shown only from the Systems dialog, which has already created pageAdapter
			// for refreshPages to notify.
			refreshPages();
		} else if (mode == 11) {
			// Mode 11 is shown only from the keyboard list, so keyboardListAdapter exists here.
			chordScale.loadFile(file.getPath());
			keyboardListAdapter.notifyDataSetChanged();
			drawBoard();
		} else if (mode == 12) {
			board.loadSkin(this, file.getPath(), board.height > board.width, true, false);
			drawBoard();
		} else if (mode <= 3) {
			// A save (mode 1) runs as code 0, and exports run as codes 2 and 3. The proposed name
			// is the song's, or "" for an unnamed song.
			showSaveDialog(getString(mode == 1 ? R.string.dialog_save_file : R.string.export), file.getPath(), FileUtils.getFileName(music.fileName == null ? "" : music.fileName, false), mode == 1 ? 0 : mode, 0, BLUE);
		}
	}

	@Override
	public void onDownloadMore() {
		openDownloads("", true, false);
	}

	/** Asks for the file's name, in folder; the save or export then runs as ActionThread job code. */
	public void showSaveDialog(String title, String folder, String name, int code, int index, int color) {
		// The field holds the whole path, so the user can change the folder as well as the name.
		fileNameField = new EditText(this);
		fileNameField.setText(folder + File.separator + name);
		TextView titleView = new TextView(this);
		titleView.setText(title);
		titleView.setBackgroundColor(color);
		titleView.setPadding(20, 20, 20, 20);
		new AlertDialog.Builder(dialogContext).setCustomTitle(titleView).setView(fileNameField)
				.setPositiveButton(getString(R.string.ok), new SaveSystemListener(this, code, index))
				.setNegativeButton(getString(R.string.cancel), null).show();
	}

	public void saveSong(String path, int code, int index) {
		ProgressHelper progress = new ProgressHelper(this);
		progress.setMessage(FileUtils.getFileName(path, true));
		progress.show();
		new ActionThread(this, code, path, index, progress).start();
	}

	public void renameFile(final String path) {
		final EditText name = new EditText(this);
		name.setText(FileUtils.getFileName(path, false));
		new AlertDialog.Builder(dialogContext).setTitle(getString(R.string.rename)).setView(name)
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The new name gets the old extension and stays in the same folder.
						new File(path).renameTo(new File(FileUtils.getParentPath(path), name.getText() + FileUtils.getExtension(path, true)));
					}
				})
				.setNegativeButton(getString(R.string.cancel), null).show();
	}

	public void showMessage(String message) {
		AndroidHelper.showMessage(this, message);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 100 to 112 are 100 plus the modes 0 to 12 of the thirteen file dialogs. A
		// cancelled pick brings nothing.
		if (requestCode >= 100 && requestCode <= 112 && resultCode == RESULT_OK && data != null) {
			ProgressHelper progress = new ProgressHelper(this);
			progress.show();
			new FileLoaderThread(this, data, requestCode, progress).start();
		}
	}

	/** One check for every action that needs storage: asks for the permission when needed. */
	public boolean hasPermission(int requestCode) {
		// Only a result of 1 counts as no permission; any other result lets the action go on.
		return AndroidHelper.checkStoragePermission(this, requestCode) != 1;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A refusal that may be asked again shows why the app needs it; its button asks again.
		if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(permissions[0]))
			runOnUiThread(new PermissionRationale(this, getString(requestCode == MIC_PERMISSION ? R.string.dialog_permission_mic : R.string.dialog_permission), permissions[0], requestCode));
	}

	/**
	 * Lists the server's data files (the lines "category|title|file" of download/data.lst), of the
	 * category or of all; a chosen one is downloaded into the storage folder.
	 */
	public void openDownloads(final String category, final boolean all, final boolean reloadPlaylist) {
		// The list is fetched off the UI thread, and the dialog is built back on it.
		new Thread() {
			@Override
			public void run() {
				final ArrayList<String[]> items = new ArrayList<String[]>();
				for (String line : FileUtils.fetchUrlText(baseUrl + "/download/data.lst").split("\\r?\\n")) {
					String[] fields = line.split("\\|");
					// Lines with fewer than three fields are skipped, and all ignores the
					// category.
					if (fields.length >= 3 && (all || fields[0].equals(category)))
						items.add(fields);
				}
				runOnUiThread(new Runnable() {
					public void run() {
						String[] titles = new String[items.size()];
						for (int i = 0; i < titles.length; i++)
							titles[i] = items.get(i)[1] + (prefs.contains("dlf" + FileUtils.getFileName(items.get(i)[2], false)) ? " \u2713" : "");
						new AlertDialog.Builder(dialogContext).setTitle(getString(R.string.action_data)).setItems(titles, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// which indexes items directly, since titles were built in the
								// same order.
								download(items.get(which)[1], items.get(which)[2], reloadPlaylist);
							}
						}).setNegativeButton(getString(R.string.cancel), null).show();
					}
				});
			}
		}.start();
	}

	void download(String title, String file, boolean reloadPlaylist) {
		ProgressHelper progress = new ProgressHelper(this);
		progress.setMessage(title);
		// The file lands in the storage folder under the same relative name it has on the server.
		final FileDownloader downloader = new FileDownloader(storagePath + File.separator + file, baseUrl + "/download/" + file);
		downloader.setListener(new DownloadProgressListener(this, progress, title, storagePath + File.separator + file, reloadPlaylist));
		// Cancel stops the download before its next block; the listener then removes the partial file
		progress.setNegativeButton(0, getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				downloader.cancel();
			}
		});
		progress.show();
		downloader.start();
	}

	/** A downloaded archive is unpacked next to it, so its files show in the file dialogs. */
	public void markDownloaded(String path) {
		FileUtils.unzipFile(path, FileUtils.getParentPath(path));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			triggerAt(21);
		} else if (id == R.id.action_about) {
			triggerAt(2);
		} else if (id == R.id.action_help) {
			AndroidHelper.showAlertDialog(this, getString(R.string.action_help), garberex.android.FileUtils.readLocalizedAsset(this, "help", AndroidHelper.getCurrentLanguage(this)), 0);
		} else if (id == R.id.action_data) {
			openDownloads("", true, false);
		} else if (id == R.id.action_skin) {
			triggerAt(22);
		} else if (id == R.id.action_exit) {
			triggerAt(24);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	// ---- the editors' members (chords, tuning, keyboard, styles, pages, instruments, pads, voices, mixer, sections, effects) ----

	/**
	 * The editors openEditor opens: the board actions 4 (filter: effects), 5 (more: the list of
	 * editors), 14 (MIDI: keyboard and controls) and 33-39 (instruments: the instrument list of
	 * track slot 1-7), and the items of that list.
	 */
	static final int ITEM_CHORDS = 50, ITEM_TUNING = 51, ITEM_KEYBOARD = 52, ITEM_STYLES = 53, ITEM_PAGES = 54,
			ITEM_SOUNDS = 55, ITEM_MIXER = 56, ITEM_SECTIONS = 57, ITEM_EFFECTS = 58, ITEM_PRESETS = 59,
			ITEM_SAMPLES = 60;
	/**
	 * The order must match the ITEM_ constants: entry i opens editor 50 + i, from ITEM_CHORDS to
	 * ITEM_SAMPLES.
	 */
	static final String[] EDITORS = { "Chords & Rhythm", "Quarter tones", "Keyboard & controls", "Styles", "Systems",
			"Sound/Loop", "Mixer", "Sections", "Effects", "Presets", "Samples" };

	/** keyboardListAdapter lists chordScale (KeyboardListAdapter); optionAdapter one control's options. */
	ArrayAdapter keyboardListAdapter;
	OptionAdapter optionAdapter;
	/** The dialog last shown by showStyledDialog, and the open instrument list of a track slot. */
	AlertDialog activeDialog, trackDialog;
	int selectedStyle = -1, selectedPage = 1, trackSlot, playState, playingSection = -1;
	String selectedTrack = "";
	boolean showDrumTracks = true, showAllTrackModes;
	/** True while the music plays: the editors that stop the output start it again only then. */
	boolean playing;
	/** The style menu's file items: load a style file, import an audio file as a style. */
	final Runnable loadStyleAction = new Runnable() {
		@Override public void run() {
			openFile("Style", ".style", 0, 0);
		}
	}, importAudioAction = new Runnable() {
		@Override public void run() {
			openFile("Audio", ".wav;.mp3;.ogg", 1, 0);
		}
	};

	/** Opens the editor of a board action or of an item of the editors' list; false if none. */
	boolean openEditor(int item) {
		// Actions 33 to 39 open the instrument list of track slots 1 to 7.
		if (item >= 33 && item <= 39) {
			showTrackDialog(item - 32);
			return true;
		}
		switch (item) {
			case 4: return openEditor(ITEM_EFFECTS);
			case 14:   // MIDI, its two pictures
			case 15: return openEditor(ITEM_KEYBOARD);
			case 5:
				showStyledDialog(getString(R.string.str605), BLUE, new AlertDialog.Builder(dialogContext).setItems(EDITORS, new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface d, int which) {
						openEditor(ITEM_CHORDS + which);
					}
				}), 2, false, false, false, 0);
				return true;
			case ITEM_CHORDS: openChordPanel(); return true;
			case ITEM_TUNING: openPage(selectedPage); return true;
			case ITEM_KEYBOARD: openKeyboard(); return true;
			case ITEM_STYLES: openStyles(); return true;
			case ITEM_PAGES: openPages(); return true;
			case ITEM_SOUNDS: openSounds(); return true;
			case ITEM_MIXER: openMixer(); return true;
			case ITEM_SECTIONS: openSections(); return true;
			case ITEM_EFFECTS:
				garberex.music.TrackList track = music.getTrack(0);
				openTrackEffects(track.title, track, music.getTrackMix(track), music.getTrackControls(track), 0);
				return true;
			case ITEM_PRESETS: openPresets(); return true;
			case ITEM_SAMPLES: openSamples(0); return true;
		}
		return false;
	}

	/** Fills trackNames with the titles of the master section's tracks (slot i: its track i). */
	void refreshTrackNames() {
		for (int i = 0; i < trackNames.length; i++)
			trackNames[i] = i < music.getTrackSize(0) ? music.getTrackInGroup(0, i).title : "";
	}

	/** Shows a builder under a title bar of the given colour; buttons 2 adds a close (cancel) button. */
	void showStyledDialog(String title, int color, AlertDialog.Builder builder, int buttons, boolean b1, boolean b2, boolean b3, int extra) {
		TextView bar = new TextView(dialogContext);
		bar.setText(title);
		// black on a light bar, white on a dark one
		int brightness = (android.graphics.Color.red(color) * 299 + android.graphics.Color.green(color) * 587 + android.graphics.Color.blue(color) * 114) / 1000;
		bar.setTextColor(brightness > 128 ? android.graphics.Color.BLACK : android.graphics.Color.WHITE);
		bar.setBackgroundColor(color);
		bar.setPadding(24, 16, 24, 16);
		builder.setCustomTitle(bar);
		// Only 2 adds a close button; with any other value only the builder's own buttons show.
		if (buttons == 2)
			builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface d, int which) {
					d.cancel();
				}
			});
		// Callers read activeDialog right after this call. A listener set on a shown dialog's
		// button replaces its default, so such buttons leave the dialog open.
		activeDialog = builder.show();
	}

	/** A list dialog: the adapter's rows under a coloured title. */
	void showListDialog(String title, int color, android.widget.ListAdapter adapter, int buttons, boolean b1, boolean b2, boolean b3, int extra) {
		showStyledDialog(title, color, new AlertDialog.Builder(dialogContext).setAdapter(adapter, null), buttons, b1, b2, b3, extra);
	}

	/** A list dialog from a layout holding a ListView (id list); returns the layout's view. */
	android.view.View showListDialog(int layout, String title, int color, android.widget.ListAdapter adapter, int buttons, boolean b1, boolean b2, boolean b3, int extra) {
		android.view.View view = getLayoutInflater().inflate(layout, null, false);
		((android.widget.ListView) view.findViewById(R.id.list)).setAdapter(adapter);
		showStyledDialog(title, color, new AlertDialog.Builder(dialogContext).setView(view), buttons, b1, b2, b3, extra);
		return view;
	}

	void styleListItem(android.view.View row, TextView text) {
		text.setTextColor(android.graphics.Color.BLACK);
		row.setMinimumHeight(48);
	}

	/** Opens a file dialog for the extensions; the chosen file goes to loadFile with kind and index. */
	void openFile(String title, String extensions, final int kind, int index) {
		// Without storage permission no dialog opens.
		if (!hasPermission(STORAGE_PERMISSION))
			return;
		FileDialog dialog = new FileDialog(this, new File(storagePath), title, extensions, 0xFFFF5252, false);
		dialog.addListener(new FileDialog.FileSelectionListener() {
			@Override public void onFileChosen(File file, int mode) {
				// The mode is the index given to showDialogWithMode, and loadFile uses it as the
				// section index.
				loadFile(file.getPath(), kind, mode);
			}
			@Override public void onDownloadMore() {
				openDownloads(kind == 0 ? "Style" : "Section", false, true);
			}
		});
		dialog.showDialogWithMode(index);
	}

	/** Kind 0 loads a style file, 1 imports audio as a style, 2 pastes a section file into sectionCodes[index]. */
	void loadFile(String path, int kind, int index) {
		// The loaded id goes through selectStyle, which selects none when the id has no section
		// index above 0.
		if (kind == 0)
			selectStyle(music.loadRhythmFile(path));
		else if (kind == 1)
			selectStyle(music.loadSection(path, 0, 0, false));
		else
			music.loadTrack(selectedStyle, (byte) Music.sectionCodes[index], path);
		// Every kind marks the playlist dirty and rebuilds its rows.
		playlistDirty = true;
		refreshPlaylist();
	}

	// -- chords and rhythm panel (ChordListAdapter) --

	ChordListAdapter chordPanel;

	void openChordPanel() {
		refreshTrackNames();
		ArrayList<String> rows = new ArrayList<String>();
		// Rows 0 to 7 are fixed. Tracks 1 to 4 take rows 8 to 11, blank row 12 follows, and tracks
		// 5 to 11 take rows 13 to 19, for 20 rows in all.
		java.util.Collections.addAll(rows, "Quarter tones", music.getCaption(0), "Rhythm", "", trackNames[13], "Chord track", "", "Chords");
		for (int i = 1; i < 12; i++) {
			if (rows.size() == 12)
				rows.add("");
			rows.add(trackNames[i]);
		}
		chordPanel = new ChordListAdapter(this, dialogContext, R.layout.lst_chord, android.R.id.text1, rows, true, rows);
		showListDialog("Chords & Rhythm", 0xFF008000, chordPanel, 0, false, false, false, 0);
	}

	void closeChordPanel() {
		chordPanel = null;
	}

	/** Clears the song's track i (0: the master track with the quarter-tone events). */
	void clearTrack(int i) {
		music.getTrack(i).clear();
		refreshUi();
	}

	/** Removes the recorded take of chord slot i: the track is emptied and switched off. */
	void removeTrack(int i) {
		// The track is found by name, so trackNames must be filled before this runs.
		music.findTrack(0, trackNames[i]).clear();
		setTrackEnabled(trackNames[i], false);
		refreshUi();
	}

	void setTrackEnabled(String name, boolean enabled) {
		music.setTrackActive(music.findTrack(0, name), enabled);
	}

	void selectTrack(String name, boolean enabled) {
		selectedTrack = name;
		setTrackEnabled(name, enabled);
	}

	void updateDisplay(boolean all) {
		refreshUi();
	}

	void refreshUi() {
		if (chordPanel != null)
			chordPanel.notifyDataSetChanged();
		findViewById(R.id.main).invalidate();
	}

	void refreshOptions() {
		music.updateTrackPresets();
	}

	/** Opens the effects editor (EffectsAdapter) of a track, titled with its row's text. */
	void openTrackEffects(String title, garberex.music.TrackList track, garberex.audio.EffectChain chain, garberex.music.ModulationSettings[] settings, int mode) {
		final ArrayList<String> rows = new ArrayList<String>();
		// Rows 0 to 9 are fixed and row 10 heads the effects, so effect i is row 11 + i. The
		// button listeners get base to rebuild the rows.
		final String[] base = { "Output gain", "L/R balance", "Tune", "Octave", "Force loop", " Modulation",
				"Modulation 1", "Modulation 2", "Modulation 3", "Modulation 4" };
		java.util.Collections.addAll(rows, base);
		rows.add(" " + title + " FX" + (chain.getEffectCount() == 0 ? "  (press + to add)" : ""));
		for (int i = 0; i < chain.getEffectCount(); i++)
			rows.add(chain.getEffectName(i));
		EffectsAdapter adapter = new EffectsAdapter(this, dialogContext, R.layout.lst_fx, android.R.id.text1, rows, chain, track, settings, rows.toArray(new String[0]));
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext).setAdapter(adapter, null);
		// The null listeners are replaced after the dialog is shown, so + and clear keep it open.
		builder.setPositiveButton("+", null).setNeutralButton(R.string.clearfx, null);
		showStyledDialog(title, BLUE, builder, 2, false, false, false, 0);
		activeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new AddEffectClickListener(this, chain, rows, base, title, adapter));
		activeDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new ClearEffectsClickListener(this, chain, rows, base, title, adapter));
	}

	void refreshEffects() {
		music.updateMixGains();
	}

	// -- quarter tones of a page (BalanceAdapter) --

	/** Opens the 24 chord deltas of page (system) i; the selected page also writes system 0. */
	void openPage(int page) {
		// Row 0 heads the lower 12 notes (rows 1 to 12) and row 13 the upper 12 (rows 14 to 25),
		// so i = 12 goes to row 14.
		String[] rows = new String[26];
		rows[0] = "Lower";
		rows[13] = "Upper";
		for (int i = 0; i < 24; i++)
			rows[i < 12 ? i + 1 : i + 2] = Music.noteNames[0][i % 12];
		BalanceAdapter adapter = new BalanceAdapter(this, dialogContext, R.layout.lst_balance, R.id.text, rows, music.getTuningDeltas(page), page, page == selectedPage);
		showListDialog(music.getCaption(page), 0xFF80AA16, adapter, 0, false, false, false, 0);
	}

	// -- keyboard model and control map (KeyboardListAdapter) --

	void openKeyboard() {
		ArrayList<String> rows = new ArrayList<String>();
		rows.add(getString(R.string.keyboard));
		// Only the title before any "|" is shown. Row 0 is the keyboard's own settings row.
		for (String s : ChordScale.commandDescriptions)
			rows.add(s.split("\\|")[0]);
		keyboardListAdapter = new KeyboardListAdapter(this, dialogContext, R.layout.entry_chord, android.R.id.text1, rows, rows);
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext).setAdapter(keyboardListAdapter, null).setPositiveButton(R.string.str610, null);
		showStyledDialog(getString(R.string.keyboard), 0xFFFFB267, builder, 0, false, false, false, 0);
		// Open… picks a Model file (onFileChosen, mode 11); the list stays open
		activeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new android.view.View.OnClickListener() {
			@Override public void onClick(android.view.View v) {
				if (hasPermission(STORAGE_PERMISSION))
					modelFileDialog.showDialogWithMode(11);
			}
		});
	}

	/** Saves the keyboard model as a Model file in the storage folder and redraws the board's keys. */
	void applyKeyboard() {
		// The file is saved as modelName plus extensions[11], the same extension modelFileDialog
		// lists.
		chordScale.saveFile(storagePath + "/" + chordScale.modelName + "." + KeywordList.extensions[11]);
		if (board != null)
			drawBoard();
	}

	/**
	 * Binds control ctrl (sub-index sub) to the next key pressed (shortcut) or to the next note
	 * played (MIDI binding); label titles the waiting dialog.
	 */
	void assignControl(String label, final int ctrl, final int sub, final boolean shortcut) {
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext).setMessage(shortcut ? "Press a key" : "Play a note");
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override public boolean onKey(DialogInterface d, int keyCode, android.view.KeyEvent event) {
				// Only key releases count. Back is passed on so it still closes the dialog.
				if (event.getAction() != android.view.KeyEvent.ACTION_UP || keyCode == android.view.KeyEvent.KEYCODE_BACK)
					return false;
				int code = ChordScale.commandCodes[ctrl];
				// Shift is 1, Ctrl 2, Alt 4 and Meta 8, the bits KeyboardListAdapter decodes;
				// Ctrl+Shift gives 3.
				int mods = (event.isShiftPressed() ? 1 : 0) | (event.isCtrlPressed() ? 2 : 0) | (event.isAltPressed() ? 4 : 0) | (event.isMetaPressed() ? 8 : 0);
				// The old binding of the same kind goes first, so a control keeps one binding of
				// each kind per sub-index.
				chordScale.removeCommand(code, sub, shortcut);
				if (shortcut)
					chordScale.putCommand(code, sub, "keyboard", keyCode, mods, -1);
				else
					chordScale.putCommand(code, sub, "note", music.currentChannel, keyCode, -1);
				d.dismiss();
				// Both lists refresh so the new binding shows at once; the option list refreshes
				// only when one exists.
				keyboardListAdapter.notifyDataSetChanged();
				if (optionAdapter != null)
					optionAdapter.notifyDataSetChanged();
				return true;
			}
		});
		showStyledDialog(label, 0xFFFFB267, builder, 2, false, false, false, 0);
	}

	// -- style list (PlaylistAdapter) --

	final ArrayList<String> styleLabels = new ArrayList<String>();
	final ArrayList<Integer> styleIds = new ArrayList<Integer>();

	void openStyles() {
		refreshPlaylist();
		playlistAdapter = new PlaylistAdapter(this, dialogContext, R.layout.lst_section, android.R.id.text1, styleLabels, styleIds, styleLabels);
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext).setAdapter(playlistAdapter, null);
		builder.setNeutralButton(R.string.dialog_options, null);
		showStyledDialog(getString(R.string.dialog_style_sections), 0xFFFF5252, builder, 2, false, false, false, 0);
		playlistDialog = activeDialog;
		playlistDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new MenuOpenClickListener(this, new ArrayList(), playlistAdapter));
	}

	/** Rebuilds the style rows: kind-0 sections from 1 on, with a " PAGE n" header every 9 rows. */
	void refreshPlaylist() {
		styleLabels.clear();
		styleIds.clear();
		for (int i = 1; i < music.getSectionCount(); i++) {
			// A header starts each group of 9 rows, headers included, so rows 0, 9 and 18 read "
			// PAGE 1", " PAGE 2" and " PAGE 3".
			if (styleLabels.size() % 9 == 0) {
				styleLabels.add(" PAGE " + (styleLabels.size() / 9 + 1));
				// Header rows have id 0, and other rows carry their section index.
				styleIds.add(0);
			}
			if (music.getSection(i).kind == 0) {
				styleLabels.add(music.getSection(i).title);
				styleIds.add(i);
			}
		}
		// A header left last, with no section under it, is removed; there can be only one.
		if (styleLabels.size() > 0 && styleLabels.get(styleLabels.size() - 1).startsWith(" PAGE ")) {
			styleLabels.remove(styleLabels.size() - 1);
			styleIds.remove(styleIds.size() - 1);
		}
		if (playlistAdapter != null)
			playlistAdapter.notifyDataSetChanged();
	}

	/** Selects style id (-1 none) and makes its sections the ones the section and mixer editors show. */
	void selectStyle(int id) {
		// Only an id whose section index is above 0 is selected; any other gives -1.
		selectedStyle = music.getSectionIndex(id) > 0 ? id : -1;
	}

	void updateStyleViews() {
		findViewById(R.id.main).invalidate();
	}

	void showInfo(String title, String text) {
		AndroidHelper.showToast(this, title + ": " + text);
	}

	/** 0 stops nothing, -1 stops playback; a positive state is set by startPlayer. */
	void setPlaybackState(int state) {
		// Only a negative state stops playback, and only while something plays.
		if (state < 0 && playState != 0) {
			music.changeMode(0);
			playState = 0;
		}
	}

	/** Plays the selected style with action mode (3 play, 4 record) from the start. */
	void startPlayer(int mode, boolean record) {
		if (selectedStyle != -1) {
			// Recording plays in mode 4, while playState keeps mode.
			music.playSection(selectedStyle, record ? 4 : mode, true);
			playState = mode;
		}
	}

	void updateSongState() {
		music.dirty = true;
	}

	/** Starts moving style id: it becomes the selected row, which carries the up and down buttons. */
	void beginMove(int id) {
		selectStyle(id);
		if (playlistAdapter != null)
			playlistAdapter.notifyDataSetChanged();
	}

	/** The list row of section id after refreshPlaylist. */
	int findInsertPosition(int id) {
		refreshPlaylist();
		// A section not in the list gives row 0, the first header.
		return Math.max(0, styleIds.indexOf(music.getSectionIndex(id)));
	}

	void selectRow(int row) {
		if (row >= 0 && row < styleIds.size())
			selectStyle(music.getSection(styleIds.get(row)).bank);
	}

	void refreshScreen() {
		refreshPlaylist();
	}

	void updateControls() {
		findViewById(R.id.main).invalidate();
	}

	/** Starts the output again after an editor stopped it. */
	void resumePlayback() {
		music.startOutput();
	}

	// -- pages / systems (PageListAdapter) --

	final ArrayList<String> pageLabels = new ArrayList<String>();

	PageListAdapter pageAdapter;

	/** The systems 1..n; the options menu makes a new one or opens a System file. */
	void openPages() {
		// The adapter must exist before refreshPages, which notifies it.
		pageAdapter = new PageListAdapter(this, dialogContext, R.layout.lst_system, android.R.id.text1, pageLabels, pageLabels);
		refreshPages();
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext).setAdapter(pageAdapter, null);
		builder.setNeutralButton(R.string.dialog_remove_all, null).setPositiveButton(R.string.dialog_options, null);
		showStyledDialog("Systems", 0xFF80AA16, builder, 2, false, false, false, 0);
		activeDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new ClearListListener(this, pageLabels, pageAdapter));
		activeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new android.view.View.OnClickListener() {
			@Override public void onClick(android.view.View v) {
				showStyledDialog("Systems", 0xFF80AA16, new AlertDialog.Builder(dialogContext).setItems(new String[] { "New", getString(R.string.str610) }, new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface d, int which) {
						if (which == 0) {
							music.generateSystemName();
							refreshPages();
						} else if (hasPermission(STORAGE_PERMISSION))
							systemFileDialog.showDialogWithMode(4);
					}
				}), 2, false, false, false, 0);
			}
		});
	}

	/** Rebuilds the system rows, with a " PAGE n" header every 9 rows. */
	void refreshPages() {
		pageLabels.clear();
		// System 0 is not listed; rows start with system 1.
		for (int i = 1; i < music.getSystemCount(); i++) {
			if (pageLabels.size() % 9 == 0)
				pageLabels.add(" PAGE " + (pageLabels.size() / 9 + 1));
			pageLabels.add(music.getCaption(i));
		}
		pageAdapter.notifyDataSetChanged();
	}

	// -- instruments, presets and samples of a track slot --

	final ArrayList<String> instrumentLabels = new ArrayList<String>();
	final ArrayList<Integer> instrumentIds = new ArrayList<Integer>();

	/**
	 * Opens the instrument list of track slot (InstrumentListAdapter): Load adds an instrument,
	 * SoundFont or sample file as a new one for the track, Replace loads a file into the track's
	 * own instrument, and the neutral button prunes the unused ones.
	 */
	void showTrackDialog(final int slot) {
		refreshTrackNames();
		trackSlot = slot;
		selectedTrack = trackNames[slot];
		instrumentLabels.clear();
		instrumentIds.clear();
		// Preset 0 is not listed. Type 2 never shows, type 1 shows only with showDrumTracks, and
		// non-zero modes show only with showAllTrackModes. Headers come every 9 rows as in the
		// style list, but a trailing one is kept.
		for (int i = 1; i < music.getPresetCount(); i++) {
			if (instrumentLabels.size() % 9 == 0) {
				instrumentLabels.add(" PAGE " + (instrumentLabels.size() / 9 + 1));
				instrumentIds.add(0);
			}
			if (music.getPresetType(i) != 2 && (showDrumTracks || music.getPresetType(i) != 1) && (showAllTrackModes || music.getPresetMode(i) == 0)) {
				instrumentLabels.add(music.getPresetName(i));
				instrumentIds.add(i);
			}
		}
		InstrumentListAdapter adapter = new InstrumentListAdapter(this, dialogContext, R.layout.lst_full, android.R.id.text1, instrumentLabels, instrumentIds, trackNames[slot], instrumentLabels);
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext).setAdapter(adapter, null);
		builder.setPositiveButton(R.string.load_instrument, new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface d, int which) {
				if (hasPermission(STORAGE_PERMISSION)) {
					FileDialog files = new FileDialog(MainActivity.this, new File(storagePath), getString(R.string.load_instrument), ".Instrument;.sf2;.wav;.mp3", BLUE, true);
					files.addListener(new LoadInstrumentFileCallback(MainActivity.this));
					// The slot goes out as the mode and comes back as LoadInstrumentFileCallback's
					// index.
					files.showDialogWithMode(slot);
				}
			}
		});
		builder.setNegativeButton("Replace", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface d, int which) {
				if (hasPermission(STORAGE_PERMISSION)) {
					FileDialog files = new FileDialog(MainActivity.this, new File(storagePath), "Replace", ".Instrument;.wav;.mp3", BLUE, true);
					files.addListener(new InstrumentFileCallback(MainActivity.this));
					files.showDialogWithMode(slot);
				}
			}
		});
		builder.setNeutralButton(R.string.dialog_remove_all, null);
		showStyledDialog(trackNames[slot], BLUE, builder, 0, false, false, false, 0);
		trackDialog = activeDialog;
		trackDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new ResetPagesListener(this, instrumentLabels, instrumentIds, adapter));
	}

	/** Reopens the instrument list after a load: the extended chord slot (13) or the last one shown. */
	void onInstrumentLoaded(boolean extended) {
		showTrackDialog(extended ? 13 : trackSlot);
	}

	/** Makes the track the one the preset and sample editors show, and redraws. */
	void refreshPart(String name, boolean show) {
		selectedTrack = name;
		refreshUi();
	}

	void onSongChanged() {
		music.dirty = true;
		refreshUi();
	}

	void setViewMode(int mode, boolean show) {
		refreshUi();
	}

	void refreshViews() {
		refreshUi();
	}

	void logEvent(String category, String name, String action) {
		android.util.Log.i("MusicStudio", category + " " + name + " " + action);
	}

	/** The envelope (ADSR) of preset layer (ControlRowAdapter): attack, decay, sustain, delay, loop. */
	void showEnvelopeEditor(int preset, int layer) {
		String[] rows = { "Attack", "Decay", "Sustain", "Delay", "Loop" };
		ControlRowAdapter adapter = new ControlRowAdapter(this, dialogContext, R.layout.lst_data, android.R.id.text1, rows, preset, layer, (byte) 0, (byte) 0, (byte) 100, (byte) 1, false);
		showListDialog("Envelope (ADSR) - " + music.getPresetName(preset), BLUE, adapter, 0, false, false, false, 0);
	}

	/** The track the preset and sample editors show: the selected one, else the first voice track (slot 1). */
	garberex.music.TrackList selectedTrack() {
		if (selectedTrack.isEmpty()) {
			refreshTrackNames();
			// Slot 1 is "" when the master section has fewer than two tracks, and that name is
			// then looked up.
			selectedTrack = trackNames[1];
		}
		return music.findTrack(0, selectedTrack);
	}

	/** The presets of the selected track (PresetListAdapter). */
	void openPresets() {
		garberex.music.TrackList track = selectedTrack();
		ArrayList<String> rows = new ArrayList<String>();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < music.getPresetCount(); i++) {
			rows.add(music.getPresetName(i));
			ids.add(i);
		}
		showListDialog(selectedTrack, BLUE, new PresetListAdapter(this, dialogContext, R.layout.list_item_detail, android.R.id.text1, rows, ids, track), 0, false, false, false, 0);
	}

	/** The samples of the selected track's preset for key-map slot (SampleListAdapter). */
	void openSamples(int slot) {
		garberex.music.TrackList track = selectedTrack();
		ArrayList<String> rows = new ArrayList<String>();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// All 128 key-map slots are checked, and only those with a voice get a row.
		for (int i = 0; i < 128; i++)
			if (music.hasVoice(track.preset, i)) {
				rows.add(music.getVoiceName(track.preset, i));
				ids.add(i);
			}
		showListDialog(music.getPresetName(track.preset), BLUE, new SampleListAdapter(this, dialogContext, R.layout.list_item_detail, android.R.id.text1, rows, ids, track, slot), 0, false, false, false, 0);
	}

	// -- sound and loop pads (SoundListAdapter), voices 24-71 --

	final ArrayList<String> soundNames = new ArrayList<String>();
	SoundListAdapter soundList;

	void openSounds() {
		soundNames.clear();
		// Pads are voices 24 to 71, 48 rows in all: row r is voice r + 24.
		for (int i = 24; i < 72; i++)
			soundNames.add(music.getVoiceName(0, i));
		soundList = new SoundListAdapter(this, dialogContext, R.layout.lst_sound, android.R.id.text1, soundNames, soundNames);
		showListDialog("Sound/Loop", -44896, soundList, 0, false, false, false, 0);
	}

	void markModified() {
		music.dirty = true;
	}

	/** Silences the pad in list row and clears its name (the engine has no call that unloads a voice). */
	void removeSound(int row) {
		// The volume goes to 0 over the key range of this pad's own voice only.
		music.setEventVolume(music.getTrack(0), 1, row + 24, row + 24, 0);
		music.setVoiceName(0, row + 24, "");
		soundNames.set(row, "");
		soundList.notifyDataSetChanged();
	}

	/** Loads a sound file into pad row (voice row + 24). */
	void replaceSound(final int row) {
		FileDialog files = new FileDialog(this, new File(storagePath), "Sound/Loop", ".wav;.mp3;.ogg", -44896, false);
		files.addListener(new FileDialog.FileSelectionListener() {
			@Override public void onFileChosen(File file, int mode) {
				// The names and the modified flag change only when the load succeeds.
				if (music.loadVoice(0, row + 24, file.getPath(), (byte) 1)) {
					soundNames.set(row, music.getVoiceName(0, row + 24));
					soundList.notifyDataSetChanged();
					markModified();
				}
			}
			@Override public void onDownloadMore() {
				openDownloads("Sound", false, true);
			}
		});
		files.showDialogWithMode(row);
	}

	// -- mixer (VolumeListAdapter) and sections (TrackListAdapter) of the selected style --

	void openMixer() {
		// Rows 0 and 1 are headers, so track i is row i + 2.
		String[] rows = new String[Music.trackNames.length + 2];
		rows[0] = "Master";
		rows[1] = "Tracks";
		System.arraycopy(Music.trackNames, 0, rows, 2, Music.trackNames.length);
		showListDialog(getString(R.string.setting_mixer), 0xFFCCCCCC, new VolumeListAdapter(this, dialogContext, R.layout.lst_simple, android.R.id.text1, rows, selectedStyle, rows), 0, false, false, false, 0);
	}

	void openSections() {
		showListDialog(music.getSectionName(selectedStyle), -44462, new TrackListAdapter(this, dialogContext, R.layout.lst_track, android.R.id.text1, Music.sectionNames), 0, false, false, false, 0);
	}

	/** Plays the selected style's section with the code alone (action 3), or records it (4). */
	void playSection(int code, boolean record) {
		garberex.music.Part part = music.getSectionAtIndex(selectedStyle, code);
		// When the style has no section with that code, nothing plays.
		if (part != null) {
			music.playSection(part.bank, record ? 4 : 3, true);
			playState = 3;
		}
	}

	void updatePlayControls() {
		findViewById(R.id.main).invalidate();
	}

	void showExportBlocked() {
		showMessage(getString(R.string.export) + ": save the song first");
	}

	void pasteSection(int position) {
		openFile(getString(R.string.paste), ".section", 2, position);
	}

	void clearSection(int position) {
		// position indexes Music.sectionCodes. A missing section is left alone.
		garberex.music.Part part = music.getSectionAtIndex(selectedStyle, Music.sectionCodes[position]);
		if (part != null)
			music.deleteSection(part.bank);
	}
}
