/*
 * Keeps the arrangement's tracks together with a tree of sections and plays them through five
 * lanes. Each section is a Part whose bank is its id and whose program is its parent id, and
 * tracksOf finds a section's tracks by id. Sections are queued into lanes. process, driven by the
 * transport mode, advances the clocks, switches each lane's section at beat starts through
 * advanceLane and lets processSection play that section's tracks. Live input from handleInput,
 * playNote and sendEvent goes to tracks at once and is also scheduled into them while recording.
 * Sections, their tracks and some instruments are saved and loaded as group or rhythm files.
 */
package garberex.music;

import app.util.AudioController;
import app.util.DataReader;
import app.util.DataWriter;
import app.util.FileUtils;
import app.util.MiscUtils;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import garberex.audio.WavInput;

/**
 * Extends ElementList, whose items hold every TrackList; trackAt casts them, and count, create and
 * removeAt are overridden so the per-section track lists stay in step with items.
 */
class Arrangement extends ElementList {

	/**
	 * Track list of the section with id 0, bound by addSection; handleInput, sendChord,
	 * broadcastEvent, recordChord and getPressedKeys walk only these tracks. clearSections empties
	 * this list but keeps the reference.
	 */
	ArrayList<TrackList> masterTracks;
	/**
	 * Number of lanes in use: queueSection, applyChord and advanceLane raise it to the highest
	 * lane index plus one, and every per-lane loop stops at it. Nothing in this class lowers it.
	 */
	int sectionCount;
	/**
	 * Last chord mask given to applyChord; process hands it to processSection as the octave range
	 * of every lane.
	 */
	int chordMask;
	long now;
	/**
	 * Set false by process before lanes play; processSection uses it to choose between the mute
	 * test and the solo test.
	 */
	boolean muteMode;
	/**
	 * True during a mode 3 or 4 pass when no lane has queued sections; only then can reaching the
	 * song end stop playback.
	 */
	boolean queuesEmpty;
	/**
	 * Copy of songLength taken on each mode 3 or 4 pass and compared with bar.
	 */
	int endTick;
	/**
	 * Shared loop counter of process; processSection and advanceLane take a parameter of the same
	 * name that hides it.
	 */
	int laneIndex;
	/**
	 * True when no lane below sectionCount has a playing section; the lane clock sampleCount is
	 * then reset to 0, so the next section starts from tick 0.
	 */
	boolean allIdle;
	/**
	 * Result of processSection: stays true when no track reported events from processEvents.
	 */
	boolean silent;
	int trackType;
	ArrayList<TrackList> activeTracks;
	int clickInterval;
	/**
	 * Last key computed by getPressedKeys after both transposes, kept even when it falls outside 0
	 * to 127.
	 */
	int lastKey;

	/**
	 * Song clock for modes 3 and 4: elapsed ticks times tempo. bar is this divided by 120, so at
	 * tempo 120 bar moves one per elapsed tick.
	 */
	long positionTime;
	/**
	 * Stamp the song clock last advanced from; process also sets it in other modes, so switching
	 * into mode 3 or 4 does not add the time spent elsewhere.
	 */
	long lastPlayTime;
	/**
	 * Current song tick; sendEvent, sendChord, broadcastEvent and recordChord record at this
	 * position in mode 4.
	 */
	int bar;
	/**
	 * Clock for mode 0, built like positionTime; barIndex is this divided by 120 and marks where
	 * takes start through stateStart.
	 */
	long recordTime;
	long lastRecordStamp;
	int barIndex;
	/**
	 * Lane clock, advanced in modes 0, 3 and 4; divided by 120 it is the tick passed to
	 * advanceLane and processSection and read by playNote and getProgress.
	 */
	long sampleCount;
	int lastClickTick;
	int clickCount;
	/**
	 * End tick of the song, set by normalizeTicks for section 0 and zeroed by reset; mode 3 stops
	 * once bar reaches it with all lane queues empty.
	 */
	int songLength;
	int repeatCount;

	/**
	 * Section with id 0, set by addSection; in modes 3 and 4 it is processed once per pass outside
	 * any lane, at the song tick bar.
	 */
	Part masterSection;
	/**
	 * Sentinel parts queued only in lane 0 by queueRepeat and queueSkip; advanceLane recognises
	 * them by identity and toggles repeatActive or skipActive instead of playing them.
	 */
	Part repeatMarker = new Part(), skipMarker = new Part();
	/**
	 * While repeatActive, processSection runs only tracks whose instrument velocityMode is not 0;
	 * while skipActive, only those whose velocityMode is 0.
	 */
	boolean repeatActive = false, skipActive = false;
	/**
	 * Parallel lists: index i of sections, sectionIds and sectionTrackLists describes one section,
	 * so every add and remove has to touch all three at the same index for tracksOf to return the
	 * right list.
	 */
	ArrayList<Part> sections = new ArrayList<Part>();
	ArrayList<Integer> sectionIds = new ArrayList<Integer>();
	ArrayList<ArrayList<TrackList>> sectionTrackLists = new ArrayList<ArrayList<TrackList>>();
	/**
	 * Recently played sections without duplicates; process appends the master and each lane's
	 * section and, while the list is over 16 entries, drops its oldest one per call.
	 */
	ArrayList<Part> history = new ArrayList<Part>();
	/**
	 * Five lanes; each EffectUnit holds a queue (items), the playing section (primary), an
	 * explicit follow-up set by setLaneNext (secondary) and the last visible section played
	 * (tertiary).
	 */
	EffectUnit lanes[] = new EffectUnit[5];
	/**
	 * Index from findChord of the held chord, -1 for none; findSectionByChord picks the section
	 * whose width equals chordRoot / 12.
	 */
	int chordRoot = -1;
	/**
	 * Recording state 0 to 4 stepped by selectTrack, playNote and startPlayback; stateStart is the
	 * barIndex at which the current take began.
	 */
	int playState = 0, stateStart = 0;
	/**
	 * Per processSection call, marks drum slots 0 to 10 (instrument preset indexes) already played
	 * by an earlier track, so a later track on the same slot is skipped.
	 */
	boolean[] usedDrums = new boolean[11];
	/**
	 * Created on first use and reused by getPressedKeys, so each call overwrites what the previous
	 * caller got.
	 */
	boolean[] keyState = null;

	/**
	 * Expects the base constructor to leave a track at index 0, which becomes the master track
	 * with play mode 1; then creates the five lanes and registers section id 0 as masterSection
	 * with masterTracks as its list.
	 */
	public Arrangement(AudioController controller, Music music) {
		super(controller, music);

		trackAt(0).player.playMode = 1;

		for (int i = 0; i < lanes.length; i++) {
			lanes[i] = new EffectUnit();
		}

		Part masterPart = new Part();
		masterPart.bank = 0;
		masterPart.subKind = 0;
		masterPart.title = "";
		addSection(masterPart);
	}

	/**
	 * Removes every track whose mode is this section id. The index only moves on when nothing was
	 * removed, because removeAt shifts later tracks down; removeAt also takes the track out of
	 * every section list.
	 */
	private void removeSectionTracks(int program) {
		for (int i = 0; i < count(-1);) {
			if (trackAt(i).mode == program)
				removeAt(i);
			else
				i++;
		}
	}

	/**
	 * Deletes section id. With force its tracks go too; with flag, every section whose parent is
	 * id is removed first, recursively with the same flags. Synchronized like applyChord and
	 * advanceLane, so these do not run at the same time on one arrangement.
	 */
	private synchronized void removeSection(int id, boolean flag, boolean force) {
		if (force)
			removeSectionTracks(id);

		if (flag) {
			// child sections are removed recursively, so the index only advances when nothing was removed
			int i = 0;
			while (i < sections.size()) {
				if (sections.get(i).program == id) {
					removeSection(sections.get(i).bank, flag, force);
					continue;
				}
				i++;
			}
		}
		// The section's track list is emptied before it is dropped, so any holder of that list,
		// such as masterTracks for id 0, sees it empty.
		int index = indexOfSection(id);
		if (index >= 0) {
			sections.remove(index);
			sectionIds.remove(index);
			sectionTrackLists.get(index).clear();
			sectionTrackLists.remove(index);
		}
		// Only a lane's playing section is cleared; copies of the section waiting in a lane queue
		// or held as secondary or tertiary stay.
		for (int i = 0; i < sectionCount; i++) {
			if (lanes[i].primary != null && lanes[i].primary.bank == id) {
				lanes[i].primary = null;
			}
		}
	}

	// Plays the metronome click when the tick passes the next click interval
	private void updateMetronome(int tick) {
		// Ticks between clicks: 16000 divided by clickRate times clickScale, e.g. 16000 / (4 × 1)
		// = 4000. A zero product throws ArithmeticException.
		int interval = 16000 / (music.clickRate * music.clickScale);
		clickInterval = interval;
		boolean metronome = music.metronome;
		if (!metronome && !music.clickEnabled) {
			// With both clicks off, lastClickTick follows the last interval boundary, so turning a
			// click on waits for the next boundary rather than clicking at once.
			lastClickTick = tick / interval * interval;
		} else if (tick >= lastClickTick + interval) {
			int count = ++clickCount;
			// Every beatsPerBar-th click with the metronome on sets gain 0; the other clicks set
			// gain 1 only when clickEnabled, so with the metronome alone only those bar clicks
			// change the gain.
			if (metronome && count % music.beatsPerBar == 0) {
				music.setGain(0);
			} else if (music.clickEnabled) {
				music.setGain(1);
			}
			// Snaps to the boundary at or below tick, e.g. tick 9100 with interval 4000 gives
			// 8000, so a late call does not shift the following clicks.
			lastClickTick = tick / clickInterval * clickInterval;
		}
	}

	/**
	 * Plays one section's tracks at lane tick sampleOffset; laneIndex -1 means the master section
	 * outside any lane, octaveRange is the chord mask and forcePlay comes from playState in mode
	 * 0. Clears silent when any track's processEvents reports events, may then re-seek the tracks
	 * to the beat and, for subKind 1 sections, lets advanceLane switch sections.
	 */
	private void processSection(Part part, int sampleOffset, int laneIndex, int octaveRange, boolean forcePlay) {
		silent = true;
		activeTracks = tracksOf(part.bank);
		Arrays.fill(usedDrums, false);

		// Drum mode 0 pre-marks slots 7, 8 and 9 and mode 1 slot 8, so lane tracks on those slots
		// are skipped; mode 2 turns the slot check off.
		int drumMode = music.drumMode;
		if (drumMode == 0) {
			usedDrums[7] = true;
			usedDrums[8] = true;
			usedDrums[9] = true;
		} else if (drumMode == 1) {
			usedDrums[8] = true;
		}

		for (TrackList track : activeTracks) {
			byte velocityMode = music.presetBank.getInstrument(track.preset).velocityMode;
			trackType = velocityMode;
			byte subKind = part.subKind;
			// In a section whose subKind is not 0, velocityMode 0 tracks stay quiet unless a chord
			// is held (octaveRange not 0) or play is forced.
			if (subKind != 0 && !forcePlay && octaveRange == 0 && velocityMode == 0)
				continue;

			boolean mode = muteMode;
			// In mute mode muted tracks pass, otherwise non-solo tracks pass; the last clause also
			// lets non-solo tracks of subKind 1 sections pass in mute mode when play is not
			// forced. Tracks that fail have every note released.
			if (mode && track.mute || !mode && !track.solo || !forcePlay && !track.solo && subKind == 1) {
				// the same drum slot is only played once per section
				if (laneIndex != -1 && music.drumMode != 2 && velocityMode == 0) {
					int slot = track.preset;
					if (slot <= 10 && usedDrums[slot])
						continue;
				}
				// processEvents is only called when the repeat and skip test passes, so a track
				// skipped by it neither sounds nor clears silent.
				if ((!repeatActive || velocityMode != 0) && (!skipActive || velocityMode == 0)
						&& track.processEvents(sampleOffset, part, octaveRange, chordRoot))
					silent = false;

				// The slot is marked after processing, whether or not the track produced events.
				if (trackType == 0) {
					int slot = track.preset;
					if (slot <= 10)
						usedDrums[slot] = true;
				}
				continue;
			}
			track.player.releaseAll(true);
		}
		// When something sounded, the re-seek below happens only in the beat-start window (tick
		// modulo tickRate below tempo × 10 / 120, e.g. 10 ticks at tempo 120) and only for a lane
		// with queued sections; otherwise the method returns here.
		if (!silent) {
			if (sampleOffset % music.tickRate >= music.tempo * 10 / 120 || laneIndex == -1
					|| lanes[laneIndex].items.size() == 0)
				return;
		}

		// lanes[laneIndex] is read here only when silent is false, and the return above has then
		// already ensured a real lane with a non-empty queue. With sounding tracks the re-seek is
		// skipped while a marker waits at the head of the queue, and it needs a visible or
		// modified section.
		if ((silent || lanes[laneIndex].items.get(0) != repeatMarker
						&& lanes[laneIndex].items.get(0) != skipMarker)
				&& (part.visible || part.modified)) {

			for (TrackList track : activeTracks) {
				// Seek target is the tick rounded down to tickRate, minus the loop start for
				// looping sections: tick 2530, tickRate 1000 and start 500 give 1500.
				if (part.looping)
					track.seek(sampleOffset / music.tickRate * music.tickRate - part.start);
				else
					track.seek(sampleOffset / music.tickRate * music.tickRate);
			}
		}
		if (part.subKind == 1 && laneIndex != -1)
			advanceLane(laneIndex, sampleOffset);
	}

	/**
	 * Creates section id, or reuses the existing one, and overwrites every field from the
	 * arguments; program is the parent id and tempo is cut to a short. Returns the registered
	 * Part.
	 */
	public Part createSection(int id, int program, String name, byte kind, byte subKind, boolean visible, boolean looping, int start, int end, int next, int color, int tempo, int style, byte layer, byte pitch) {
		Part section = findSectionById(id);

		if (section == null) {
			section = new Part();
			section.bank = id;
			addSection(section);
		}
		section.bank = id;
		section.program = program;
		section.title = name;
		section.kind = kind;
		section.subKind = subKind;
		section.visible = visible;
		section.looping = looping;
		section.start = start;
		section.end = end;
		section.next = next;
		section.color = color;
		section.tempo = (short) tempo;
		section.style = style;
		section.layer = layer;
		section.pitch = pitch;
		return section;
	}

	/**
	 * Registers a section by its bank id, appending the Part, its id and a new empty track list at
	 * the end of the three parallel lists. Id 0 becomes masterSection, with its list as
	 * masterTracks.
	 */
	public void addSection(Part section) {
		Part existing = findSectionById(section.bank);
		if (existing != null)
			sections.remove(existing);

		sections.add(section);
		sectionIds.add(section.bank);

		ArrayList<TrackList> newList = new ArrayList<TrackList>();
		sectionTrackLists.add(newList);

		if (section.bank == 0) {
			masterSection = section;
			masterTracks = newList;
		}
	}

	/**
	 * Position of id in the parallel lists, or -1; with duplicate ids the first one wins.
	 */
	public int indexOfSection(int id) {
		return sectionIds != null && sectionIds.contains(id) ? sectionIds.indexOf(id) : -1;
	}

	/**
	 * Reads a group file written by saveSection, after stopping the transport, and adds its
	 * sections under parent limit. Returns the id of the file's root section, -1 when the file has
	 * no root or the header is wrong, or an id that already exists, in which case the sections
	 * read before it stay registered.
	 */
	public int loadSection(int limit, byte style, String fileName) throws IOException {
		DataReader reader = null;
		byte[] header = new byte[32];
		Part section;
		TrackList track;
		int count, refNum, i, lookup, ref = -1;
		Instrument instrument;

		if (music.transportMode != 0) {
			music.changeMode(0);
		}

		reader = new DataReader(new BufferedInputStream(new FileInputStream(fileName), 131072));

		try {
			// The 32-byte header holds the zero-padded name; only its first 18 characters are
			// compared, ignoring case.
			reader.read(header);
			if (new String(header, 0, 18).equalsIgnoreCase("Music Studio Group")) {
				for (count = reader.readInt(), i = 0; i < count; i++) {
					section = new Part();
					section.readFrom(reader, version);

					// Check for conflict
					if (findSectionById(section.bank) != null) {
						return section.bank;
					}
					// The root was written with parent -1; it is re-parented under limit and given
					// kind style, while the other sections keep the root's file id as their
					// parent.
					if (section.program == -1) {
						ref = section.bank;
						section.program = limit;
						section.kind = style;
					}
					addSection(section);
				}

				for (count = reader.readInt(), i = 0; i < count; i++) {
					track = create(-1);
					track.readContent(reader, false);
					track.player.playMode = 1;

					// the track carries its own instrument
					if ((track.preset & 0xF0000000) != 0) {
						instrument = new Instrument(ui, music, -1);
						instrument.readContent(reader, false);

						// The preset staying 0 means no match: an equal instrument at an index
						// above 0 is reused and the read copy reset; otherwise the copy is
						// appended and its new index used.
						track.preset = 0;
						for (lookup = 0; lookup < music.presetBank.count(-1); lookup++) {
							if (instrument.sameAs(music.presetBank.getInstrument(lookup))) {
								track.preset = lookup;
								break;
							}
						}
						if (track.preset == 0) {
							music.presetBank.items.add(instrument);
							track.preset = music.presetBank.items.size() - 1;
						} else {
							instrument.reset(false);
						}
					}
				}
				// Tracks created with program -1 belong to no list. After all sections exist, each
				// track is put into the list of the section named by its mode, without
				// duplicates.
				for (refNum = 0; refNum < count(-1); refNum++) {
					if (tracksOf(trackAt(refNum).mode) != null
							&& tracksOf(trackAt(refNum).mode).indexOf(trackAt(refNum)) == -1) {
						tracksOf(trackAt(refNum).mode).add(trackAt(refNum));
					}
				}
				return ref;
			} else
				showMessage("Error", "Wrong file format for Section!");
		} finally {
			// The reader is closed and buffers rebuilt on every exit, including the early return
			// on a conflicting id and any exception.
			reader.close();
			music.prepareBuffers(false);
		}
		return ref;
	}

	/**
	 * Queues a section for a lane, clamping the lane to the last one and raising sectionCount. A
	 * section equal to the last queued one, or to the playing one when the queue is empty, is
	 * added again only when hidden, and nothing is added once the queue holds more than 8 entries,
	 * so it tops out at 9.
	 */
	public void queueSection(int laneIndex, Part pattern) {
		if (laneIndex >= lanes.length)
			laneIndex = lanes.length - 1;
		sectionCount = laneIndex + 1 > sectionCount ? laneIndex + 1 : sectionCount;

		int size = lanes[laneIndex].items.size();
		Part lastSection = size == 0 ? lanes[laneIndex].primary : lanes[laneIndex].items.get(size - 1);

		if ((lastSection == null || lastSection != pattern || !lastSection.visible) && size <= 8)
			lanes[laneIndex].items.add(pattern);
		// Clearing modified lets a hidden section move on by itself in advanceLane once it plays.
		if (pattern != null)
			pattern.modified = false;
	}

	/**
	 * Only lane 0 carries the markers; each one toggles its mode when it reaches the head of the
	 * queue in advanceLane.
	 */
	public void queueRepeat() {
		lanes[0].items.add(repeatMarker);
	}

	public void queueSkip() {
		lanes[0].items.add(skipMarker);
	}

	/**
	 * Takes a new chord mask for a lane: stores it, resolves chordRoot and retunes the
	 * velocityMode 0 tracks of the lane's playing section. A mask of 0 closes every channel of
	 * those tracks, so nothing is retuned.
	 */
	public synchronized void applyChord(int laneIndex, int octaveRange) {
		if (laneIndex >= lanes.length)
			laneIndex = lanes.length - 1;
		sectionCount = laneIndex + 1 > sectionCount ? laneIndex + 1 : sectionCount;
		chordMask = octaveRange;

		chordRoot = findChord(octaveRange);

		if (lanes[laneIndex].primary != null) {
			for (TrackList track : tracksOf(lanes[laneIndex].primary.bank)) {
				if (music.presetBank.getInstrument(track.preset).velocityMode == 0) {
					for (int ch = 0; ch < track.player.channelCount; ch++) {
						if (octaveRange == 0)
							track.player.channels[ch].Close = true;

						// retune notes that are still sounding to the new chord
						if (!track.player.channels[ch].Close
								&& track.player.channels[ch].Length >= 500) {
							// Only events already played (below playIndex) are searched for the
							// type 2 event whose position equals the channel's ID, and only
							// channels with Length 500 or more. The note is transposed to the new
							// root and replayed on the same channel with its current Length only
							// if the key changes.
							for (int i = 0; i < track.playIndex; i++) {
								SampleInfo smp = track.events.get(i);
								if (smp.type == 2
										&& track.player.channels[ch].ID == smp.position) {
									int k = track.transposeNote(smp.length, chordRoot, lanes[laneIndex].primary);

									if (track.player.channels[ch].Key != k) {
										track.player.playPhrase(
												smp.position,
												k,
												smp.loopStart,
												false,
												track.player.channels[ch].Length,
												track.preset,
												track.system,
												track.volume, track.pan,
												0, 0, 0, track.reverb,
												track.speed,
												track.enabled, true,
												ch, 0);
									}
									break;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Idle means no lane below sectionCount has a playing or queued section.
	 */
	public boolean isIdle() {
		return isLaneIdle(-1);
	}

	public boolean isLaneIdle(int laneIndex) {
		if (laneIndex == -1) {
			for (int i = 0; i < sectionCount; i++) {
				if (lanes[i].primary != null || lanes[i].items.size() > 0)
					return false;
			}
		} else if (lanes[laneIndex].primary != null || lanes[laneIndex].items.size() > 0) {
			return false;
		}
		return true;
	}

	/**
	 * Sets the section a hidden lane section hands over to in advanceLane, ahead of its next
	 * field; clearing modified lets that handover happen.
	 */
	public void setLaneNext(int laneIndex, Part section) {
		lanes[laneIndex].secondary = section;
		if (section != null)
			section.modified = false;
	}

	/**
	 * Changes a lane's section inside the beat-start window and then, on every call, applies the
	 * playing section's tempo and velocity modes. Queued sections win over the automatic follow-up
	 * rules. Synchronized with applyChord and removeSection.
	 */
	public synchronized void advanceLane(int laneIndex, int tick) {
		if (laneIndex >= lanes.length)
			laneIndex = lanes.length - 1;
		if (sectionCount < laneIndex + 1)
			sectionCount = laneIndex + 1;

		// sections only change at the start of a beat
		if (tick % music.tickRate < music.tempo * 10 / 120) {
			EffectUnit lane = lanes[laneIndex];
			Part previous = lane.primary;
			if (lane.items.size() > 0) {
				// A marker at the head is consumed and toggles its mode, and the call returns
				// before anything else, so the next queued section is only taken on a later call.
				if (lane.items.get(0) == repeatMarker || lane.items.get(0) == skipMarker) {
					if (lane.items.get(0) == repeatMarker)
						repeatActive = !repeatActive;
					if (lane.items.get(0) == skipMarker)
						skipActive = !skipActive;
					lane.items.remove(0);
					return;
				}
				lane.primary = lane.items.get(0);
				lane.items.remove(0);
			} else {
				Part current = lane.primary;
				// A hidden, unmodified section moves on by itself. An explicit next section wins;
				// otherwise the section's next decides: below 0 returns to the last visible
				// section, above 0 names a section id, and 0 stops the lane.
				if (current != null && !current.visible && !current.modified) {
					if (lane.secondary != null) {
						lane.primary = lane.secondary;
						lane.secondary = null;
					} else {
						int next = current.next;
						if (next < 0)
							lane.primary = lane.tertiary;
						else if (next > 0)
							lane.primary = findSectionById(next);
						else
							lane.primary = null;
					}
				}
			}
			// The chosen section is swapped for the sibling with the same parent and kind that
			// suits the held chord (see findSectionByChord); a negative id then clears the lane.
			if (lane.primary != null)
				lane.primary = findSectionByChord(lane.primary.program, lane.primary.kind);
			if (lane.primary != null && lane.primary.bank < 0)
				lane.primary = null;
			// Visible sections are remembered as tertiary, the target when a hidden section's next
			// is below 0.
			if (lane.primary != null && lane.primary.visible)
				lane.tertiary = lane.primary;
			if (lane.primary != null) {
				// A rate of 10 or less is applied before seeking, so the seek rounds to it; a
				// larger rate takes effect only after the tracks are seeked with the old tickRate.
				// -1 leaves tickRate unchanged.
				int rate = getTickRate(lane.primary);
				if (rate != -1 && rate <= 10)
					music.tickRate = rate;
				computeLowestNote(lane.primary);
				for (TrackList track : tracksOf(lane.primary.bank)) {
					if (lane.primary.looping)
						track.seek(tick / music.tickRate * music.tickRate - lane.primary.start);
					else
						track.seek(tick / music.tickRate * music.tickRate);
				}
				if (rate != -1)
					music.tickRate = rate;
			}
			// Tracks of the section that stopped playing in this lane have their notes released.
			if (previous != null && previous != lane.primary && tracksOf(previous.bank) != null) {
				for (TrackList track : tracksOf(previous.bank)) {
					track.player.releaseAll(false);
				}
			}
		}
		if (lanes[laneIndex].primary != null) {
			// The section's tempo becomes the song tempo unless swing is on, the section tempo is
			// 0 or its kind is in group 6 (kind >> 4).
			if (!music.swingEnabled && lanes[laneIndex].primary.tempo > 0 && lanes[laneIndex].primary.kind >> 4 != 6)
				music.tempo = lanes[laneIndex].primary.tempo;
			for (TrackList track : tracksOf(lanes[laneIndex].primary.bank)) {
				// subMode 1 switches the instrument from velocityMode 0 to 2 and subMode above 1
				// switches 2 back to 0; the change is made on the instrument in presetBank, so
				// every track using that preset sees it.
				if (track.subMode == 1 && music.presetBank.getInstrument(track.preset).velocityMode == 0)
					music.presetBank.getInstrument(track.preset).setVelocityMode((byte) 2);
				if (track.subMode > 1 && music.presetBank.getInstrument(track.preset).velocityMode == 2)
					music.presetBank.getInstrument(track.preset).setVelocityMode((byte) 0);
			}
		}
	}

	/**
	 * Bit i is set for each busy lane i, e.g. lanes 0 and 2 busy give 5.
	 */
	public int activeLaneMask() {
		int mask = 0;
		for (int i = 0; i < sectionCount; i++) {
			if (lanes[i].primary != null || lanes[i].items.size() > 0)
				mask |= 1 << i;
		}
		return mask;
	}

	/**
	 * Buffers are rebuilt even when removal throws.
	 */
	public void removeSectionSafely(int id, boolean flag, boolean force) {
		try {
			removeSection(id, flag, force);
		} finally {
			music.prepareBuffers(false);
		}
	}

	/**
	 * Drops every section, section track list and history entry, stopping output meanwhile when
	 * playing and restarting it even if clearing throws. Tracks in items remain; masterSection and
	 * masterTracks keep their references, the latter to an emptied list.
	 */
	public void clearSections() {
		if (sections != null) {
			boolean running = music.playing;
			if (running)
				music.stopOutput();
			try {
				sections.clear();
				sectionIds.clear();
				for (int i = 0; i < sectionTrackLists.size(); i++) {
					sectionTrackLists.get(i).clear();
				}
				sectionTrackLists.clear();
				history.clear();
			} finally {
				if (running)
					music.startOutput();
			}
		}
	}

	/**
	 * Writes section program and its direct children, then the tracks whose mode is program, to a
	 * group file for loadSection. Section ids are replaced in the file by random ids kept in
	 * offsetY; the root is written with parent -1 and each child with the root's file id as
	 * parent.
	 */
	public void saveSection(int program, String path) throws IOException {
		DataWriter writer = new DataWriter(new BufferedOutputStream(new FileOutputStream(path), 131072));

		try {
			// Header: the name's bytes padded with zeros to 32 bytes.
			writer.write(Arrays.copyOf("Music Studio Group".getBytes(), 32), 0, 32);

			int i, refNum, trackTotal = 0;
			// Only refs[0] is filled and the inner loops run once, so only tracks of the root
			// section itself are counted and written.
			int[] refs = new int[256];
			refs[0] = program;

			for (i = 0; i < count(-1); i++)
				for (refNum = 0; refNum < 1; refNum++)
					if (trackAt(i).mode == refs[refNum]) {
						trackTotal++;
						break;
					}

			// the root and its child sections, as the loop below writes them
			int sectionTotal = 0;
			for (Part section : sections)
				if (section.bank == program || section.program == program)
					sectionTotal++;
			writer.writeInt(sectionTotal);

			int rootId = MiscUtils.randomInt(1, Integer.MAX_VALUE);
			for (Part section : sections) {
				if (section.bank == program) {
					section.writeTo(writer, rootId, -1);
					section.offsetY = rootId;
					continue;
				}
				if (section.program == program) {
					section.writeTo(writer, section.offsetY = MiscUtils.randomInt(1, Integer.MAX_VALUE), rootId);
				}
			}

			writer.writeInt(trackTotal);

			for (i = 0; i < count(-1); i++) {
				for (refNum = 0; refNum < 1; refNum++) {
					if (trackAt(i).mode == refs[refNum]) {
						TrackList track = trackAt(i);
						// The section id in mode is swapped for the random file id in offsetY
						// while writing, then restored. Loaders match tracks to sections by these
						// file ids.
						int ref;
						// An instrument with velocityMode 2 or vibratoDepth 1 is written right
						// after its track, flagged by the top four bits of preset; the flag is
						// masked off again afterwards.
						if (music.presetBank.getInstrument(track.preset).velocityMode != 2
								&& music.presetBank.getInstrument(track.preset).vibratoDepth != 1) {
							ref = track.mode;
							track.mode = findSectionById(ref).offsetY;
							track.writeContent(writer);
							track.mode = ref;
						} else {
							// mark the track so that its instrument follows it in the file
							track.preset = track.preset | 0xF0000000;
							ref = track.mode;
							track.mode = findSectionById(ref).offsetY;
							track.writeContent(writer);
							track.mode = ref;
							track.preset = track.preset & 0x0FFFFFFF;
							music.presetBank.getInstrument(track.preset).writeContent(writer);
						}
						break;
					}
				}
			}
		} finally {
			writer.close();
		}
	}

	/**
	 * Finds a section by parent and kind. With no chord (chordRoot below 0) the first match is
	 * returned; otherwise the first match whose width equals chordRoot / 12, e.g. chordRoot 26
	 * picks width 2, falling back to the first match. Null when nothing matches.
	 */
	public Part findSectionByChord(int program, int kind) {
		Part best = null;
		for (Part section : sections) {
			if (section.program == program && section.kind == kind) {
				if (best == null) best = section;
				if (chordRoot < 0) break;
				if (section.width == chordRoot / 12) {
					best = section;
					break;
				}
			}
		}
		return best;
	}

	/**
	 * Flags every key sounding on an open channel of a master track in state 0 or 1, and state 3
	 * too when includeChord. Keys are corrected by the track's and the primary mix's transpose and
	 * octave, and results outside 0 to 127 are dropped.
	 */
	public boolean[] getPressedKeys(boolean includeChord) {
		if (keyState == null) {
			keyState = new boolean[128];
		} else {
			Arrays.fill(keyState, false);
		}
		for (TrackList track : masterTracks) {
			byte state = track.state;
			if (state != 1 && state != 0 && (!includeChord || state != 3))
				continue;

			for (int ch = 0; ch < track.player.channelCount; ch++) {
				if (!track.player.channels[ch].Close) {
					int key = track.player.channels[ch].Key
							- track.player.soundSettings.transpose - track.player.soundSettings.octave * 12;
					lastKey = key - music.primaryMix.transpose - music.primaryMix.octave * 12;
					if (lastKey >= 0 && lastKey <= 127)
						keyState[lastKey] = true;
				}
			}
		}
		return keyState;
	}

	/**
	 * Runs one step from music.elapsedTicks. Modes 3 and 4 play the master section at bar and the
	 * lanes at the lane clock, stop at the song end and advance positionTime; mode 0 plays only
	 * the lanes and advances recordTime. Other modes only restamp the clock. Every call then adds
	 * the playing sections to history.
	 */
	public void process() {
		long now = music.elapsedTicks;
		this.now = now;
		int mode = music.transportMode;
		if (mode == 3 || mode == 4) {
			// Keeping the record stamp at now makes a later switch to mode 0 count time from then,
			// not from the last mode 0 pass.
			lastRecordStamp = now;
			muteMode = false;
			queuesEmpty = true;
			endTick = songLength;
			if (masterSection != null)
				processSection(masterSection, bar, -1, 0, false);

			allIdle = true;
			for (laneIndex = 0; laneIndex < sectionCount; laneIndex++) {
				if (lanes[laneIndex].primary != null)
					allIdle = false;
			}
			if (allIdle)
				sampleCount = 0L;

			for (laneIndex = 0; laneIndex < sectionCount; laneIndex++) {
				if (lanes[laneIndex].items.size() > 0)
					queuesEmpty = false;
				// A lane with nothing playing is first asked to start its queued section, so that
				// section can play in the same pass.
				if (lanes[laneIndex].primary == null)
					advanceLane(laneIndex, (int) (sampleCount / 120L));
				if (lanes[laneIndex].primary != null)
					processSection(lanes[laneIndex].primary, (int) (sampleCount / 120L), laneIndex, chordMask, false);
			}

			// stop playback at the end of the song
			if (queuesEmpty && music.transportMode != 4 && bar >= endTick) {
				for (laneIndex = 0; laneIndex < music.sequencer.count(-1); laneIndex++) {
					music.sequencer.trackAt(laneIndex).player.releaseAll(false);
				}
				music.changeMode(0);
			}
			int tempo = music.tempo;
			// Elapsed ticks times tempo, read back divided by 120: 10 ticks at tempo 96 add 960
			// and move bar by 8.
			positionTime += (now - lastPlayTime) * tempo;
			sampleCount += (now - lastPlayTime) * tempo;
			bar = (int) (positionTime / 120L);
			lastPlayTime = now;
			updateMetronome(bar);
		} else {
			// Stamping now in every other mode keeps the mode 3 and 4 clock from jumping by the
			// time spent outside them.
			lastPlayTime = now;
			if (mode == 0) {
				muteMode = false;
				allIdle = true;
				for (laneIndex = 0; laneIndex < sectionCount; laneIndex++) {
					if (lanes[laneIndex].primary != null)
						allIdle = false;
				}
				if (allIdle)
					sampleCount = 0L;

				for (laneIndex = 0; laneIndex < sectionCount; laneIndex++) {
					if (lanes[laneIndex].primary == null)
						advanceLane(laneIndex, (int) (sampleCount / 120L));
					if (lanes[laneIndex].primary != null)
						processSection(lanes[laneIndex].primary, (int) (sampleCount / 120L), laneIndex, chordMask, playState != 0);
				}
				int tempo = music.tempo;
				recordTime += (now - lastRecordStamp) * tempo;
				sampleCount += (now - lastRecordStamp) * tempo;
				barIndex = (int) (recordTime / 120L);
				lastRecordStamp = now;
				updateMetronome(barIndex);
			}
		}
		if (masterSection != null && !history.contains(masterSection))
			history.add(masterSection);
		for (laneIndex = 0; laneIndex < sectionCount; laneIndex++) {
			if (lanes[laneIndex].primary != null && !history.contains(lanes[laneIndex].primary))
				history.add(lanes[laneIndex].primary);
		}
		if (history.size() > 16)
			history.remove(0);
	}

	public void sendTrackEvent(TrackList track, int type, int id, int note, int value) {
		track.addNote(type, id, note, value, -1, 0);
	}

	/**
	 * Sends event 202 with the pitch-class mask to looping master tracks in state 3 and, in mode
	 * 4, also records it at bar with a random id; releaseChord sends mask 0.
	 */
	public void sendChord(int mask) {
		for (TrackList track : masterTracks) {
			if (track.loopFlag && track.state == 3) {
				track.addNote(202, -1, mask, -1, -1, 0);
				if (music.transportMode == 4)
					track.scheduleEvent(bar, (short) 202, MiscUtils.randomInt(1, Integer.MAX_VALUE), mask, 0);
			}
		}
	}

	public void releaseChord() {
		sendChord(0);
	}

	/**
	 * Types above 210 go straight to track 0. Otherwise noteDown is updated (types 2 and 4 press a
	 * key, type 1 with a key releases it) and the event goes to the master tracks: releases reach
	 * all of them, other events need a looping track, and presses also need the key inside offset
	 * to velocity. Tracks in state 0 or 1 get the event and state 3 tracks turn held keys into
	 * chords.
	 */
	public void handleInput(short type, int id, int note, int value) {
		if (type > 210) {
			sendEvent(trackAt(0), type, id, note, value);
		} else {
			if (type != 1) {
				if (type == 2 || type == 4)
					music.noteDown[note] = true;
			} else if (note >= 0) {
				music.noteDown[note] = false;
			}
			for (TrackList track : masterTracks) {
				if (type != 1 && (!track.loopFlag
						|| (type == 2 || type == 4) && (note < track.offset || note > track.velocity)))
					continue;

				byte state = track.state;
				if (state != 0 && state != 1) {
					if (state != 3)
						continue;
					// State 3 tracks with subMode -1 also get the note itself.
					if (track.subMode == -1)
						sendEvent(track, type, id, note, value);
					if (type != 1) {
						if (type == 2 || type == 4)
							music.sustainDown[note] = true;
					} else if (note >= 0) {
						music.sustainDown[note] = false;
					}
					// A press whose held keys form a known chord sends that chord; anything else
					// releases the chord unless holdChord is set.
					int mask = getChordMask();
					if (type != 2 && type != 4 || mask == 0 || findChord(mask) < 0) {
						if (!music.holdChord)
							releaseChord();
						continue;
					}
					sendChord(mask);
					continue;
				}
				sendEvent(track, type, id, note, value);
			}
		}
	}

	/**
	 * Same delivery and mode 4 recording as sendChord, for any event type.
	 */
	public void broadcastEvent(short type, int note, int value) {
		for (TrackList track : masterTracks) {
			if (track.loopFlag && track.state == 3) {
				track.addNote(type, -1, note, value, -1, 0);
				if (music.transportMode == 4)
					track.scheduleEvent(bar, type, MiscUtils.randomInt(1, Integer.MAX_VALUE), note, value);
			}
		}
	}

	/**
	 * Selects track index program in the section with parent param and kind mode, after stopping
	 * the transport, and steps playState. Returns whether any named track of that section has
	 * content.
	 */
	public boolean selectTrack(int param, int mode, int program) {
		if (music.transportMode != 0) {
			music.changeMode(0);
		}

		TrackList selectedTrack = null;
		Part part = findSectionByKey(param, mode);
		TrackList track;
		boolean empty = true;

		// Other tracks lose their loop flag unless playState is 2 or more with looping on.
		for (int i = 0; i < Music.trackNames.length; i++) {

			track = findTrack(param, mode, i);
			if (track != null) {
				if (program == i) {
					selectedTrack = track;
				} else if (playState < 2 || !music.looping) {
					track.loopFlag = false;
				}
				if (!track.isEmpty()) {
					empty = false;
				}
			}
		}

		// part is not null here, since findTrack found the track through the same findSectionByKey
		// lookup.
		if (selectedTrack != null) {
			// 0 and 1 go to 2 when lanes are idle, else 3; 2 goes to 3 when the track already
			// loops and play is not paused; 3 goes to 1 when every track is empty, else 4; 4 goes
			// to 2 when empty, else toggles the track's loop.
			switch (playState) {
				case 0:
				case 1:
					if (isIdle()) {
						playState = 2;
					} else {
						playState = 3;
					}
					selectedTrack.loopFlag = true;
					break;
				case 2:
					if (selectedTrack.loopFlag && !music.paused) {
						playState = 3;
						stateStart = barIndex;
					}

					selectedTrack.loopFlag = true;
					break;
				case 3:
					if (empty) {
						playState = 1;
					} else {
						playState = 4;
						// stateStart 40 and barIndex 1040 give a section length of 1000; a
						// negative difference is clamped to 0.
						part.end = Math.max(0, barIndex - stateStart);

						if (isIdle()) {
							// Event 201 with the section id goes to the looping master tracks only
							// when no lane is busy.
							broadcastEvent((short) 201, part.bank, 0);
						}
					}
					selectedTrack.loopFlag = true;
					break;
				case 4:
					if (empty) {
						playState = 2;
						selectedTrack.loopFlag = true;
						stateStart = barIndex;
					} else {
						selectedTrack.loopFlag = !selectedTrack.loopFlag;

						if (selectedTrack.loopFlag && isIdle()) {
							broadcastEvent((short) 201, part.bank, 0);
						}
					}
					break;
			}
			// Resetting velocity makes computeLowestNote recompute it when the section next starts
			// in a lane; the held chord is forgotten.
			part.velocity = 0;

			chordMask = 0;
			chordRoot = -1;
		}
		return !empty;
	}

	/**
	 * Zeroes every clock and the song length and drops all sections before the base reset.
	 */
	@Override
	public void reset(boolean clearAll) {
		positionTime = 0L;
		lastPlayTime = 0L;
		bar = 0;
		recordTime = 0L;
		lastRecordStamp = 0L;
		barIndex = 0;
		sampleCount = 0L;
		clearSections();
		songLength = 0;
		super.reset(clearAll);
	}

	/**
	 * Enters playState 3 with the take starting at barIndex and sends the lane stop event to every
	 * lane.
	 */
	public void startPlayback() {
		playState = 3;
		stateStart = barIndex;
		stopLanes(-1);
	}

	/**
	 * cmd below 0 sends event 201 with -2 for each of the five lanes, otherwise for lane cmd only.
	 */
	public void stopLanes(int cmd) {
		if (cmd < 0) {
			for (int i = 0; i < lanes.length; i++) {
				broadcastEvent((short) 201, -2, i);
			}
		} else {
			broadcastEvent((short) 201, -2, cmd);
		}
	}

	/**
	 * Plays a note on track index of the section (program, type) and records it while playState is
	 * 3 or more. Returns true only when the note was recorded into a track that was empty before;
	 * false when the track is missing, neither looping nor broadcast, not recording, or play is
	 * paused.
	 */
	public boolean playNote(int program, int type, int index,
			short channel, int octave, int note, int velocity, boolean broadcast) {
		boolean emptyTrack = false;
		TrackList track = findTrack(program, type, index);
		Part part = findSectionByKey(program, type);

		if (track == null || (!track.loopFlag && !broadcast))
			return false;

		// A negative note picks a key from the instrument's header table at index -note, when the
		// preset exists.
		if (note < 0) {
			note = (music.presetBank.count(-1) > track.preset)
					? music.presetBank.getInstrument(track.preset).header[-note] : note;
		}

		if (!history.contains(part))
			history.add(part);

		int eventId = sendEvent(track, channel, octave, note, velocity);
		if (isIdle() && playState != 2 && playState != 3)
			return false;

		// The first note while armed (state 2) starts the take at barIndex.
		if (playState == 2 && !music.paused) {
			playState = 3;
			stateStart = barIndex;
		}

		if (!track.loopFlag && !broadcast || playState < 3)
			return false;

		int pos;
		// With lanes busy and a known section length, the position is the lane tick, wrapped into
		// the loop for looping visible sections: tick 5000 with length 2000 gives 1000. Otherwise
		// it is the bars since the take started.
		if (!isIdle() && part.end != 0)
			pos = part.looping && part.visible ? ((int) (sampleCount / 120l) % part.end)
					: ((int) (sampleCount / 120l));
		else {
			pos = barIndex - stateStart;
		}

		// Every existing event of the track is disabled before the new one is scheduled and the
		// events re-sorted.
		for (int i = 0; i < track.events.size(); i++) {
			track.events.get(i).enabled = false;
		}
		if (!music.paused) {
			emptyTrack = track.isEmpty();
			track.scheduleEvent(pos, channel, eventId, note, velocity);
			track.sortEvents();
		}
		return emptyTrack;
	}

	/**
	 * Updates noteDown, then plays the note on every named track of the section; true if any of
	 * them recorded into an empty track.
	 */
	public boolean playNotes(int program, int kind, short type, int id, int note, int value) {
		if (type != 1) {
			if (type == 2 || type == 4) {
				music.noteDown[note] = true;
			}
		} else if (note >= 0) {
			music.noteDown[note] = false;
		}
		boolean emptyTrack = false;
		for (int i = 0; i < Music.trackNames.length; i++) {
			emptyTrack |= playNote(program, kind, i, type, id, note, value, false);
		}
		return emptyTrack;
	}

	/**
	 * Reads the base content, then replaces all sections with those stored after it. Track 0 is
	 * made the master track (preset 0, speed 0), inserting a new one into section 0 when the
	 * current first track uses another preset. Each track is then linked into its section's list
	 * and given a play mode.
	 */
	@Override
	public void readContent(DataReader reader, boolean flag) throws IOException {
		super.readContent(reader, flag);
		clearSections();
		int count = reader.readInt();
		for (int i = 0; i < count; i++) {
			Part section = new Part();
			section.readFrom(reader, version);
			addSection(section);
		}
		if (trackAt(0).preset != 0) {
			TrackList track = insertTrack(0, 0);
			track.title = "Master";
			track.preset = 0;
			track.speed = 0;
		} else {
			TrackList track = trackAt(0);
			track.title = "Master";
			track.preset = 0;
			track.speed = 0;
		}
		// Track 0, tracks without a section, tracks of subKind 1 sections and state 3 tracks get
		// play mode 1; state 2 tracks get 2; the rest keep theirs.
		for (int i = 0; i < count(-1); i++) {
			TrackList track = trackAt(i);
			if (tracksOf(track.mode).indexOf(trackAt(i)) == -1)
				tracksOf(track.mode).add(trackAt(i));

			Part section = findSectionById(track.mode);
			byte state;
			if (i != 0 && section != null && section.subKind != 1 && (state = track.state) != 3) {
				if (state == 2)
					track.player.playMode = 2;
			} else {
				track.player.playMode = 1;
			}
		}
		if (!trackAt(0).getChannel(0).muted)
			music.saveStep(0);
	}

	/**
	 * Gives the event to the track at once and, in mode 4, records it at bar. A negative id is
	 * replaced: note events with a key get a per-key id, others a random one. Returns the id used.
	 */
	public int sendEvent(TrackList track, short type, int id, int note, int value) {
		if (id < 0) {
			if (note >= 0 && (type == 2 || type == 4 || type == 1)) {
				// note events keep one id per key so that the release matches the press
				if (track.mapping == null)
					track.mapping = new int[128];
				if (type != 1)
					track.mapping[note] = MiscUtils.randomInt(1, 65535);
				// id is the per-key value shifted left 16, plus channel shifted left 8, plus key:
				// value 3, channel 1 and key 60 give 196924. A press draws a new value and the
				// release reuses it.
				id = (track.mapping[note] << 16) + (music.currentChannel << 8) + note;
			} else {
				id = MiscUtils.randomInt(1, Integer.MAX_VALUE);
			}
			// Types 51 to 54 with a generated id carry the current channel as value.
			if (type == 51 || type == 52 || type == 53 || type == 54)
				value = music.currentChannel;
		}
		// Track 0 is always given addNote mode 0; other tracks use music.playMode.
		track.addNote(type, id, note, value, -1, track == trackAt(0) ? 0 : music.playMode);
		if (music.transportMode == 4)
			track.scheduleEvent(bar, type, id, note, value);
		return id;
	}

	public void sendControl(TrackList track, short type) {
		sendEvent(track, type, -1, -1, -1);
	}

	@Override
	public String getTypeName() {
		return "Tracks";
	}

	public void sendValue(TrackList track, short type, int note) {
		sendEvent(track, type, -1, note, -1);
	}

	/**
	 * Writes the base content, then the section count and each section with 0 for both id
	 * arguments, unlike the file ids saveSection and saveRhythm pass; readContent reads them back
	 * in the same order.
	 */
	@Override
	public void writeContent(DataWriter writer) throws IOException {
		super.writeContent(writer);
		writer.writeInt(sections.size());
		for (Part section : sections) {
			section.writeTo(writer, 0, 0);
		}
	}

	/**
	 * Adds the notes as one event at bar to looping master tracks in state 2, only while in mode
	 * 4.
	 */
	public void recordChord(short type, short[] notes, int start, int end) {
		for (TrackList track : masterTracks) {
			if (track.loopFlag && track.state == 2 && music.transportMode == 4)
				track.addPcmEvent(bar, type, MiscUtils.randomInt(1, Integer.MAX_VALUE), notes, start, end);
		}
	}

	/**
	 * Shifts every event of section period earlier by the smallest first-event loopEnd rounded
	 * down to whole 1000s, e.g. 2350 shifts all by 2000. Events are sorted first, so each track's
	 * first event is its earliest. For section 0, songLength becomes maxLength(0), taken after the
	 * shift, minus the shift.
	 */
	public void normalizeTicks(int period) {
		TrackList track;
		ArrayList<TrackList> tracks = tracksOf(period);
		int t, min = Integer.MAX_VALUE;

		if (tracks != null) {
			for (int i = 0; i < tracks.size(); i++) {
				track = tracks.get(i);
				if (track.events.size() > 0) {
					track.sortEvents();

					if (min > track.events.get(0).loopEnd)
						min = track.events.get(0).loopEnd;
				}
			}
			t = min / 1000 * 1000;
			for (int i = 0; i < tracks.size(); i++) {
				for (SampleInfo event : tracks.get(i).events) {
					event.loopEnd -= t;
				}
			}

			if (period == 0)
				songLength = maxLength(period) - t;
		}
	}

	/**
	 * -1 counts every track; a section id counts that section's tracks, 0 when the id is unknown.
	 */
	@Override
	public int count(int program) {
		return program == -1 ? items.size() : tracksOf(program) != null ? tracksOf(program).size() : 0;
	}

	/**
	 * Builds a style: a root section (random id when id is 0) under parent, one looping subKind 1
	 * child per Music.sectionNames entry with kind from Music.sectionCodes, and in each child one
	 * track per track name. Nothing is created when id already exists; the id is returned either
	 * way.
	 */
	public int createStyle(String title, int id, int parent) {
		if (id == 0)
			id = MiscUtils.randomInt(1, Integer.MAX_VALUE);

		if (indexOfSection(id) < 0) {
			createSection(id, parent, title, (byte) 0, (byte) 0, false, false, 0, 0, 0, 0, 0, 0, (byte) 0, (byte) 0);
			Part[] mains = new Part[3];
			for (int i = 0; i < Music.sectionNames.length; i++) {
				Part section = createSection(MiscUtils.randomInt(1, Integer.MAX_VALUE), id, Music.sectionNames[i],
						(byte) Music.sectionCodes[i], (byte) 1, false, true, 0, 0, 0, 0, 0, 0, (byte) 0, (byte) 0);
				// The group (code >> 4) picks the colour and visibility: groups 2 and 6 are
				// visible, 1, 3, 4 and 5 hidden, others keep createSection's hidden default and
				// colour 0.
				switch (Music.sectionCodes[i] >> 4) {
					case 1:
						section.color = -65536;
						section.visible = false;
						break;
					case 2:
						section.color = -16776961;
						section.visible = true;
						break;
					case 3:
						section.color = -16711936;
						section.visible = false;
						break;
					case 4:
						section.color = -16711681;
						section.visible = false;
						break;
					case 5:
						section.color = -256;
						section.visible = false;
						break;
					case 6:
						section.color = -65281;
						section.visible = true;
						break;
					default:
						break;
				}
				// link each follow-up section back to its main section
				switch (i) {
					case 0:
					case 1:
					case 2:
						mains[i] = section;
						break;
					case 3:
					case 4:
					case 5:
						// Sections 3 to 5 follow main sections 0 to 2 through next. Sections 7 to
						// 11 use -2, so they return to the last visible section.
						mains[i - 3].next = section.bank;
						break;
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
						section.next = -2;
						break;
					default:
						break;
				}
				int lastIndex = 0;
				for (int t = 0; t < Music.trackNames.length; t++) {
					TrackList track = create(section.bank);
					track.title = Music.trackNames[t];
					track.state = 1;
					track.player.playMode = 0;
					track.preset = MiscUtils.clampInt(music.presetBank.count(-1) - 1, 0, 1);
					track.speed = -1;
					track.enabled = 1;
					// Tracks 0 and 1 take the first velocityMode 1 instrument, track 2 the first
					// velocityMode 0 instrument with "bass" in its title, and later tracks the
					// first velocityMode 0 instrument above the one the previous later track took,
					// keeping the last one seen when none is higher. The search starts at index 1.
					for (int p = 1; p < music.presetBank.count(-1); p++) {
						if (t < 2 && music.presetBank.getInstrument(p).velocityMode == 1) {
							track.tick = 12615680;
							track.preset = p;
							break;
						}
						if (t == 2 && music.presetBank.getInstrument(p).velocityMode == 0
								&& music.presetBank.getInstrument(p).title.toLowerCase(Locale.UK).contains("bass")) {
							track.tick = 12615808;
							track.preset = p;
							break;
						}
						if (t > 2 && music.presetBank.getInstrument(p).velocityMode == 0) {
							track.tick = 8421376;
							track.preset = p;
							if (p > lastIndex) {
								lastIndex = p;
								break;
							}
						}
					}
				}
			}
			music.prepareBuffers(false);
			return id;
		}
		return id;
	}

	/**
	 * Removes the track from every section list before removing it from items. Returns false for
	 * an index out of range and when anything throws, which is swallowed.
	 */
	@Override
	public boolean removeAt(int index) {
		try {
			if (index >= 0 && index < count(-1)) {
				TrackList track = trackAt(index);
				for (int i = 0; i < sectionTrackLists.size(); i++) {
					int position = sectionTrackLists.get(i).indexOf(track);
					if (position >= 0)
						sectionTrackLists.get(i).remove(position);
				}
				return super.removeAt(index);
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * For each section kind under parent program, rounds the length down to whole 1000s (at least
	 * 1000) and scales the section tempo and its tracks' event positions and positive rates by the
	 * same factor: length 2500 becomes 2000, factor 0.8, tempo 120 becomes 96 and an event at 1250
	 * moves to 1000. A tempo of 0 is first taken from the song, and the song tempo ends as the
	 * last scaled section's.
	 */
	public void scaleSection(int program) {
		int i, statBase = music.tempo;
		Part part;
		float mult;

		for (i = 0; i < Music.sectionCodes.length; i++) {
			part = findSectionByKey(program, Music.sectionCodes[i]);
			if (part == null)
				continue;

			if (part.end > 0) {
				int newLen = part.end >= 1000 ? part.end / 1000 * 1000 : 1000;
				mult = (float) newLen / (float) part.end;
				part.end = newLen;

				if (part.tempo == 0)
					part.tempo = (short) statBase;
				part.tempo = (short) Math.round(part.tempo * mult);
				music.tempo = part.tempo;

				if (mult > 0)
					for (int j = 0; j < Music.trackNames.length; j++) {
						TrackList track = findTrack(program, Music.sectionCodes[i], j);
						if (track != null)
							for (int k = 0; k < track.events.size(); k++) {
								track.events.get(k).loopEnd = Math.round(track.events.get(k).loopEnd * mult);
								if (track.events.get(k).rate > 0)
									track.events.get(k).rate = Math.round(track.events.get(k).rate * mult);
							}
					}
			}
		}
	}

	/**
	 * Turns a 16-bit WAV file into a sliced instrument and a section that plays the slices in
	 * order, after stopping the transport. Returns the parent id used (new when limit is 0), or -1
	 * for an unsupported file. The dirty flag is restored and buffers rebuilt even if building
	 * fails.
	 */
	public int loadAudio(String fileName, int limit, int type, boolean force) throws IOException {
		if (music.transportMode != 0) {
			music.changeMode(0);
		}

		WavInput input = new WavInput(fileName, ui);

		try {
			if (input.valid == 1 && input.bitsPerSample == 16) {
				boolean statDirty = music.dirty;
				try {
					String name = FileUtils.getFileName(fileName, false);
					Instrument instrument = new Instrument(ui, music, -1);

					instrument.title = ((name.length() > 20 ? (String) name.subSequence(0, 20) : name)) + " (Audio)";
					instrument.layers[0].release = 1;
					instrument.layers[0].keyMode = 0;
					instrument.layers[0].enabled = false;
					instrument.velocityMode = 2;

					int audioLenMs = (int) (input.frameCount * 1000L / input.sampleRate);

					// the audio is cut into one sample per key
					int numberSamples = Math.min(audioLenMs / 1000 * 6, 127);
					if (numberSamples <= 0)
						numberSamples = 1;
					if (audioLenMs < 1000)
						audioLenMs = 1000;
					// Slices share frameCount / numberSamples frames each; the last one takes the
					// remainder.
					int length = input.frameCount / numberSamples;
					int lastIndex = numberSamples - 1;
					int lastLength = input.frameCount - length * lastIndex;
					// Length rounded to whole seconds, with exactly half rounding down: 10400 ms
					// gives 10000 and 10600 gives 11000.
					int roundedMs = audioLenMs / 1000 * 1000;
					if (audioLenMs - roundedMs > 500)
						roundedMs += 1000;

					int speed;
					// With force the section takes the rounded length and the tempo is scaled to
					// fit, 10000 × 120 / 10400 = 115; otherwise it keeps the real length with
					// 10400 × 120 / 10000 = 124 and swing turned on. Group 6 kinds leave swing
					// alone.
					if (force) {
						speed = roundedMs * 120 / audioLenMs;
						if (type >> 4 != 6)
							music.swingEnabled = false;
						audioLenMs = roundedMs;
					} else {
						speed = audioLenMs * 120 / roundedMs;
						if (type >> 4 != 6)
							music.swingEnabled = true;
					}
					// Slices go to consecutive keys around 64: 60 slices start at key 34 and end
					// at 93.
					int sampleLenMs = audioLenMs / numberSamples;
					int sectionEnd = audioLenMs < 1000 ? 1000 : audioLenMs;
					int firstPitch = 64 - numberSamples / 2;
					for (int i = 0; i < lastIndex; i++) {
						instrument.layers[0].samples[i + firstPitch] = new Sample();
						instrument.layers[0].samples[i + firstPitch].prepare(input, Integer.toString(i), length, (byte) 0);
					}
					int lastPitch = numberSamples + firstPitch - 1;
					instrument.layers[0].samples[lastPitch] = new Sample();
					instrument.layers[0].samples[lastPitch].prepare(input, Integer.toString(lastIndex), lastLength, (byte) 0);
					music.presetBank.items.add(instrument);
					int instrumentIndex = music.presetBank.items.size() - 1;

					if (limit == 0) {
						limit = MiscUtils.randomInt(1, Integer.MAX_VALUE);
						name = FileUtils.getFileName(fileName, false);
						createSection(limit, -1, name, (byte) 0, (byte) 0, false, false, 0, 0, 0, 0, speed, 0,
								(byte) 0, (byte) 0);
					}
					// Kind 0 means 32; the high four bits are the group and the low four the
					// number.
					if (type == 0) {
						type = 32;
					}
					int group = type >> 4;
					int number = type & 0xF;
					int next;
					// Groups 3 and 4 return to the last visible section (next -1); groups other
					// than these and intros stop the lane (next 0).
					if (group != 1) {
						if (group != 3 && group != 4) {
							next = 0;
						} else {
							next = -1;
						}
					} else {
						// an intro continues with the main section of the same number
						int mainKind = number + 32;
						Part main = findSectionByChord(limit, mainKind);
						if (main == null) {
							main = createSection(MiscUtils.randomInt(1, Integer.MAX_VALUE), limit,
									Music.styleNames[2] + " " + (number + 1), (byte) mainKind,
									(byte) 1, true, true, 0, 1000, 0, 0, speed, 0, (byte) 0, (byte) 0);
						}
						next = main.bank;
					}

					// An existing section of this kind is reused with its old tracks removed, so
					// the audio replaces them.
					Part section = findSectionByChord(limit, type);
					int sectionId;
					if (section == null) {
						sectionId = MiscUtils.randomInt(1, Integer.MAX_VALUE);
					} else {
						sectionId = section.bank;
						removeSectionTracks(sectionId);
					}
					// Visible only for group 2, looping unless group 5.
					TrackList track = create(createSection(sectionId, limit, Music.styleNames[group] + " " + (number + 1),
							(byte) type, (byte) 1, group == 2, group != 5, 0, sectionEnd, next, 0, speed, 0,
							(byte) 0, (byte) 0).bank);
					track.preset = instrumentIndex;
					track.player.playMode = 1;
					track.player.soundSettings.outputGain = 150;

					for (int i = 0; i < numberSamples; i++) {
						track.addEvent((short) 2, 0, i + firstPitch, 100, sampleLenMs * i, sampleLenMs + 10);
					}
					// Links any track not yet in its section's list, as the loaders do.
					for (int i = 0; i < count(-1); i++) {
						if (tracksOf(trackAt(i).mode) != null && tracksOf(trackAt(i).mode).indexOf(trackAt(i)) == -1)
							tracksOf(trackAt(i).mode).add(trackAt(i));
					}
				} finally {
					music.dirty = statDirty;
					music.prepareBuffers(false);
				}
				return limit;
			}
			showMessage("Sorry", "This file type is not supported.");
			return -1;
		} finally {
			input.close();
		}
	}

	/**
	 * Adds a new track for section program to items, and to that section's list when the section
	 * exists; -1 or an unknown id leaves it only in items.
	 */
	@Override
	public TrackList create(int program) {
		TrackList track = new TrackList(ui, music, program);
		items.add(track);
		if (indexOfSection(program) >= 0)
			tracksOf(program).add(track);
		return track;
	}

	/**
	 * Reads a rhythm file written by saveRhythm, like loadSection but with a 19-character header
	 * and with the root kept at parent -1. Returns the root's id, -1 without a root or on a wrong
	 * header, or an id that already exists.
	 */
	public int loadRhythm(String path) throws IOException {
		TrackList track;
		Part section;
		Instrument instrument;
		int count, ref = -1, refNum, i;
		byte[] header = new byte[32];

		if (music.transportMode != 0) {
			music.changeMode(0);
		}

		DataReader reader = null;
		reader = new DataReader(new BufferedInputStream(new FileInputStream(path), 131072));

		try {
			reader.read(header);
			if (new String(header, 0, 19).equalsIgnoreCase("Music Studio Rhythm")) {
				for (count = reader.readInt(), i = 0; i < count; i++) {
					section = new Part();
					section.readFrom(reader, version);

					// Check for conflict
					if (findSectionById(section.bank) != null) {
						return section.bank;
					}
					if (section.program == -1) {
						ref = section.bank;
					}
					addSection(section);
				}

				for (count = reader.readInt(), i = 0; i < count; i++) {
					track = create(-1);
					track.readContent(reader, false);
					track.player.playMode = 1;

					// the track carries its own instrument
					if ((track.preset & 0xF0000000) != 0) {
						instrument = new Instrument(ui, music, -1);
						instrument.readContent(reader, false);

						track.preset = 0;
						for (refNum = 0; refNum < music.presetBank.count(-1); refNum++) {
							if (instrument.sameAs(music.presetBank.getInstrument(refNum))) {
								track.preset = refNum;
								break;
							}
						}
						if (track.preset == 0) {
							music.presetBank.items.add(instrument);
							track.preset = music.presetBank.items.size() - 1;
						} else {
							instrument.reset(false);
						}
					}
				}
				for (refNum = 0; refNum < count(-1); refNum++) {
					if (tracksOf(trackAt(refNum).mode) != null
							&& tracksOf(trackAt(refNum).mode).indexOf(trackAt(refNum)) == -1) {
						tracksOf(trackAt(refNum).mode).add(trackAt(refNum));
					}
				}
				return ref;
			} else
				showMessage("Error", "Wrong file format for Style!");
		} finally {
			reader.close();
			music.prepareBuffers(false);
		}
		return ref;
	}

	/**
	 * Like create, but places the track at index in items.
	 */
	public TrackList insertTrack(int index, int program) {
		TrackList track = new TrackList(ui, music, program);
		items.add(index, track);
		if (indexOfSection(program) >= 0) tracksOf(program).add(track);
		return track;
	}

	/**
	 * Writes section program, its direct children and all their tracks to a rhythm file for
	 * loadRhythm, with random file ids as in saveSection.
	 */
	public void saveRhythm(int program, String path) throws IOException {
		DataWriter writer = null;

		writer = new DataWriter(new BufferedOutputStream(new FileOutputStream(path), 131072));

		try {
			writer.write(Arrays.copyOf("Music Studio Rhythm".getBytes(), 32), 0, 32);

			int i, j, count, refNum, sy;
			// Ids of the root and its children; room for 256.
			int[] refs = new int[256];

			for (count = 0, i = 0; i < sections.size(); i++) {
				if (sections.get(i).bank == program || sections.get(i).program == program)
					refs[count++] = sections.get(i).bank;
			}

			// j counts the tracks belonging to any collected section, each counted once.
			for (j = 0, i = 0; i < count(-1); i++)
				for (refNum = 0; refNum < count; refNum++)
					if (trackAt(i).mode == refs[refNum]) {
						j++;
						break;
					}

			writer.writeInt(count);

			sy = MiscUtils.randomInt(1, Integer.MAX_VALUE);
			for (Part section : sections) {
				// Every section gets a fresh offsetY, not only the ones written, so the track
				// mode substitution below always finds a value; the root's is sy, the id it is
				// written with.
				section.offsetY = MiscUtils.randomInt(1, Integer.MAX_VALUE);
				if (section.bank == program) {
					section.writeTo(writer, section.offsetY = sy, -1);
				} else if (section.program == program) {
					section.writeTo(writer, section.offsetY, sy);
				}
			}

			writer.writeInt(j);

			for (i = 0; i < count(-1); i++) {
				for (refNum = 0; refNum < count; refNum++) {
					if (trackAt(i).mode == refs[refNum]) {
						int ref;
						if (music.presetBank.getInstrument(trackAt(i).preset).velocityMode != 2
								&& music.presetBank.getInstrument(trackAt(i).preset).vibratoDepth != 1) {
							ref = trackAt(i).mode;
							trackAt(i).mode = findSectionById(ref).offsetY;
							trackAt(i).writeContent(writer);
							trackAt(i).mode = ref;
						} else {
							// mark the track so that its instrument follows it in the file
							trackAt(i).preset = trackAt(i).preset | 0xF0000000;
							ref = trackAt(i).mode;
							trackAt(i).mode = findSectionById(ref).offsetY;
							trackAt(i).writeContent(writer);
							trackAt(i).mode = ref;

							trackAt(i).preset = trackAt(i).preset & (0x0FFFFFFF);
							music.presetBank.getInstrument(trackAt(i).preset).writeContent(writer);
						}
						break;
					}
				}
			}
		} finally {
			writer.close();
		}
	}

	/**
	 * Beat length in ticks, used to round seeks and gate section changes. tickMode 1 gives 10, 2
	 * gives 1000, 3 the loop length (1000 for an empty or non-looping section), other non-zero
	 * modes -1. In mode 0, group 6 kinds give -1, loops of 1000 or more that are not whole 1000s
	 * give 10 (e.g. 2500), everything else 1000.
	 */
	public int getTickRate(Part section) {
		int mode = music.tickMode;
		if (mode != 0) {
			if (mode == 1)
				return 10;
			if (mode == 2)
				return 1000;
			if (mode == 3) {
				// an empty loop, as a new section has, would give no rate to divide by
				if (!section.looping || section.end <= section.start)
					return 1000;
				return section.end - section.start;
			}
		} else if (section.kind >> 4 != 6) {
			if (section.looping) {
				int length = section.end - section.start;
				if (length >= 1000 && length % 1000 != 0)
					return 10;
			}
			return 1000;
		}
		return -1;
	}

	/**
	 * First section with this parent and kind, ignoring the chord; null when none.
	 */
	public Part findSectionByKey(int program, int kind) {
		for (Part section : sections) {
			if (section.program == program && section.kind == kind) {
				return section;
			}
		}
		return null;
	}

	/**
	 * When velocity is 0, caches there the lowest length value among the first type 2 or 4 events
	 * of the section's velocityMode 0 tracks, or 127 when there are none; selectTrack resets it to
	 * 0 to force a recomputation.
	 */
	public void computeLowestNote(Part section) {
		if (section != null && section.velocity == 0) {
			int lowest = 127;
			for (TrackList track : tracksOf(section.bank)) {
				if (music.presetBank.getInstrument(track.preset).velocityMode == 0) {
					// only the first note event of each track counts
					for (int i = 0; i < track.events.size(); i++) {
						if (track.events.get(i).type != 2 && track.events.get(i).type != 4)
							continue;
						if (lowest > track.events.get(i).length)
							lowest = track.events.get(i).length;
						break;
					}
				}
			}
			section.velocity = (byte) lowest;
		}
	}

	/**
	 * Percentage through the loop of a looping visible section while lanes play, e.g. lane tick
	 * 2500 with length 2000 gives 25; 0 otherwise.
	 */
	public long getProgress(int program, int kind) {
		if (!isIdle()) {
			Part section = findSectionByKey(program, kind);
			if (section != null && section.looping && section.visible) {
				int end = section.end;
				if (end > 0)
					return sampleCount / 120L % end * 100L / end;
			}
		}
		return 0L;
	}

	/**
	 * Needs at least three of the low 12 bits set. Each of chordCount × 12 patterns in
	 * music.chordMasks scores the bits it shares with mask, and the highest score of three or more
	 * wins, the earliest on ties. Returns its index or -1; C, E and G make mask 1 + 16 + 128 =
	 * 145.
	 */
	public int findChord(int mask) {
		int bitCount = 0;
		int bestChord = -1;
		int bestMatch = 0;

		for (int i = 0; i < 12; i++) {
			if ((1 << i & mask) != 0) bitCount++;
		}

		if (bitCount >= 3) {
			for (int i = 0; i < music.chordCount * 12; i++) {
				int matchCount = 0;
				for (int j = 0; j < 12; j++) {
					if ((music.chordMasks[i] & (1 << j)) != 0 && (1 << j & mask) != 0) {
						matchCount++;
					}
				}
				if (matchCount >= 3 && bestMatch < matchCount) {
					bestChord = i;
					bestMatch = matchCount;
				}
			}
		}
		return bestChord;
	}

	/**
	 * Track titled Music.trackNames[index] in the section found by parent and kind; null when
	 * either is missing.
	 */
	public TrackList findTrack(int program, int kind, int index) {
		Part part = findSectionByKey(program, kind);

		if (part != null) {
			for (TrackList track : tracksOf(part.bank)) {
				if (track.title.equals(Music.trackNames[index])) {
					return track;
				}
			}
		}
		return null;
	}

	/**
	 * Builds the held chord from sustainDown. patternLength 1 returns the preset mask for the
	 * lowest held key's pitch class; otherwise each held key sets bit key % 12, so keys 60 and 64
	 * give 17.
	 */
	public int getChordMask() {
		int mask = 0;
		for (int i = 0; i < 128; i++) {
			if (music.sustainDown[i]) {
				if (music.patternLength == 1)
					return Music.defaultNoteMask[i % 12];
				mask |= 1 << i % 12;
			}
		}
		if (music.patternLength == 2) {
			int bitCount = 0;
			for (int i = 0; i < 12; i++) {
				if ((1 << i & mask) != 0)
					bitCount++;
			}
			// two held keys are completed to a known chord
			if (bitCount == 2) {
				if (mask < Music.scratchBuffer.length && findChord(Music.scratchBuffer[mask]) >= 0)
					mask = Music.scratchBuffer[mask];
			}
		}
		return mask;
	}

	/**
	 * Sends the lane stop event, clears matching tracks (-1 for any kind or any index), then calls
	 * selectTrack with no track selected, which stops the transport and may clear loop flags.
	 */
	public void resetTracks(int program, int type, int index) {
		stopLanes(-1);
		for (int i = 0; i < Music.sectionCodes.length; i++) {
			if (type == -1 || type == Music.sectionCodes[i]) {
				for (int j = 0; j < Music.trackNames.length; j++) {
					if (index == -1 || index == j) {

						TrackList track = findTrack(program, Music.sectionCodes[i], j);
						if (track != null) {
							track.clear();
							track.loopFlag = false;
						}
					}
				}
			}
		}
		selectTrack(program, type, -1);
	}

	public int countTracks(int program, int option) {
		int count = 0;
		if (program == -1) {
			for (int i = 0; i < items.size(); i++) {
				if (trackAt(i).state == option) {
					count++;
				}
			}
		} else {
			for (TrackList track : tracksOf(program)) {
				if (track.state == option) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Live track list of a section, null for an unknown id; adding to it links a track to the
	 * section.
	 */
	public ArrayList<TrackList> tracksOf(int program) {
		ArrayList<TrackList> list = null;
		if (sectionIds != null && sectionIds.contains(program)) {

			int index = sectionIds.indexOf(program);
			list = sectionTrackLists.get(index);
		}
		return list;
	}

	/**
	 * Creates a top-level section with a random id and one visible looping child "Variation 1" of
	 * kind 0x20; returns the new id.
	 */
	public int createEmptySection(String sectionName) {
		int program = MiscUtils.randomInt(1, Integer.MAX_VALUE);
		createSection(program, -1, sectionName, (byte) 0, (byte) 0, false, false, 0, 0, 0, 0, 0, 0, (byte) 0, (byte) 0);
		createSection(MiscUtils.randomInt(1, Integer.MAX_VALUE), program, "Variation 1", (byte) 0x20, (byte) 1, true, true, 0, 0, 0, 0, 0, 115, (byte) 3, (byte) 0);
		music.prepareBuffers(false);
		return program;
	}

	/**
	 * Largest track end tick of a section, or of all tracks for -1; 0 for an unknown section.
	 */
	public int maxLength(int program) {
		int maxLen = 0;
		if (program != -1) {
			if (tracksOf(program) != null) {
				for (TrackList track : tracksOf(program)) {
					if (maxLen < track.getEndTick())
						maxLen = track.getEndTick();
				}
			}
		} else {
			for (int i = 0; i < count(-1); i++) {
				TrackList track = trackAt(i);
				if (maxLen < track.getEndTick())
					maxLen = track.getEndTick();
			}
		}
		return maxLen;
	}

	public TrackList trackAt(int index) {
		return (TrackList) super.get(index);
	}

	public void seekSectionEnd(int program) {
		setPosition(maxLength(program));
		for (TrackList track : tracksOf(program)) {
			track.setCursorToEnd();
		}
	}

	/**
	 * Sets bar and positionTime together, keeping bar = positionTime / 120.
	 */
	public void setPosition(int value) {
		this.bar = value;
		positionTime = value * 120L;
	}

	public void rewindSection(int program) {
		seekSection(0, program);
	}

	/**
	 * Clamps tick to 0 through the section's longest track end, releases every note of its tracks
	 * and moves them there.
	 */
	public void seekSection(int tick, int program) {
		setPosition(Math.min(Math.max(tick, 0), maxLength(program)));
		for (TrackList track : tracksOf(program)) {
			track.player.releaseAll(true);
			track.seekToTick(bar);
		}
	}

	public Part findSectionById(int id) {
		int index = indexOfSection(id);
		return index >= 0 ? sections.get(index) : null;
	}

}
