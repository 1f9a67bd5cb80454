/*
 * Central song engine: it holds a song's metadata, sample memory and effect chains, hands editing
 * to an instrument bank, a system list and an arrangement sequencer, and renders audio in 10 ms
 * blocks. startOutput sizes buffers through prepareBuffers and then drives either a native
 * callback (Process) or a render thread that repeatedly calls renderBlock. stopOutput reverses
 * this and must finish before the buffers are reset. renderBlock mixes three layers (main, loop,
 * intro) through primaryMix, secondaryMix and tertiaryMix, then applies fade, reverb and soft
 * clipping into mixOutputBuffer, which a recorder may copy under the object lock. readContent and
 * writeContent define the song body and must keep the same field order. playSection saves tempo,
 * mixes and per-track settings, and changeMode(0) restores them.
 */
package garberex.music;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

import app.util.AudioController;
import app.util.DataReader;
import app.util.DataWriter;
import app.util.FileUtils;
import app.util.MiscUtils;
import garberex.audio.AudioWriter;
import garberex.audio.BandPassEffect;
import garberex.audio.BassBooster;
import garberex.audio.EchoEffect;
import garberex.audio.EffectChain;
import garberex.audio.NGVerb;
import garberex.audio.NOpenSL;
import garberex.audio.Spatial3DEffect;

/**
 * Builds on SongFile's load, save, readContent and writeContent. The constructor points the
 * inherited music reference at this instance, and applyEffects reads transportMode through that
 * reference.
 */
public class Music extends SongFile {

  // pitch-class bitmasks, one table per chord set
  public static int[][] chordTables = {
    { 145, 290, 548, 1096, 2192, 545, 1090, 2180, 265, 532, 1060, 2084 },
    { 145, 274, 548, 1096, 2192, 545, 1090, 2180, 2308, 529, 1060, 2084 },
    { 145, 290, 580, 1160, 2320, 545, 1090, 2180, 265, 530, 1060, 2120 },
    { 137, 274, 548, 1096, 2192, 289, 578, 1156, 2312, 529, 1058, 2116 },
    { 73, 146, 292, 584, 1168, 2336, 577, 1154, 2308, 521, 1042, 2084 },
    { 145, 290, 2180, 1096, 529, 2084, 1090, 161, 265, 548, 1096, 2192 }
  };

  // note masks copied into a newly saved step
  public static int[] defaultNoteMask = { 145, 290, 548, 1096, 2192, 545, 1090, 2180, 265, 532, 1060, 2084 };

  /**
   * Static, so every instance shares it. Each constructor call that has a UI zeroes it.
   */
  public static int[] scratchBuffer = new int[4096];

  // note display names (letter and solfege)
  public static final String[][] noteNames = {
    { "C", "C#", "D", "Eb", "E", "F", "F#", "G", "G#", "A", "Bb", "B" },
    { "Do", "Do#", "Re", "Mib", "Mi", "Fa", "Fa#", "Sol", "Sol#", "La", "Sib", "Si" }
  };

  /**
   * Seven labels. By name, indices 1 to 6 match the high nibbles 1 to 6 of sectionCodes.
   */
  public static final String[] styleNames = {
    "Manual", "Intro", "Variation", "Fill", "Break", "Ending", "Pad"
  };

  // section codes (high nibble = group, low nibble = index)
  public static final int[] sectionCodes = { 0x10, 0x11, 0x12, 0x20, 0x21, 0x22, 0x23, 0x30, 0x31, 0x32, 0x33, 0x40, 0x50, 0x51, 0x52, 0x60, 0x61, 0x62, 0x63 };
  /**
   * Parallel to sectionCodes: both hold 19 entries in the same order, so 0x31 at index 8 pairs
   * with "Fill 2".
   */
  public static final String[] sectionNames = { "Intro 1", "Intro 2", "Intro 3",
                                                            "Variation 1", "Variation 2", "Variation 3", "Variation 4",
                                                            "Fill 1", "Fill 2", "Fill 3", "Fill 4",
                                                            "Break", "Ending 1", "Ending 2", "Ending 3",
                                                            "Pad 1", "Pad 2", "Pad 3", "Pad 4" };
  // track type names for display
  public static final String[] trackNames = { "Drum", "Percussion", "Bass", "Acc. 1", "Acc. 2", "Acc. 3", "Acc. 4", "Acc. 5" };

  /**
   * Written by playSection when program 0 starts from transport mode 0, and read back by
   * changeMode(0). It only holds a meaningful value after that first save.
   */
  int savedTempo;              // saved tempo for mode restore
  boolean savedSwing;       // saved swingEnabled for mode restore

  /**
   * Created on the first save in playSection. changeMode(0) restores from these only when they are
   * non-null, so a restore before any save leaves the live chains unchanged.
   */
  EffectChain savedPrimaryMix;           // saved primary mix settings
  EffectChain savedSecondaryMix;          // saved secondary mix settings
  EffectChain savedTertiaryMix;          // saved tertiary mix settings

  /**
   * Guarded by the object lock. startRecording and stopRecording are synchronized, and both render
   * paths read it and write under the same lock, so a block is not written while stopRecording
   * closes it.
   */
  public AudioWriter recorder;   // active recorder instance
  public String recordPath;               // recording file path
  int recordFormat;                // recording format

  /**
   * Set by Process to blockFrames * 2, the interleaved stereo sample count: 960 at 48000 Hz.
   */
  private int mixBlockSize;              // sample count handed to the native output
  /**
   * Computed with mixHigh by updateMixGains from secondaryMix gain and balance. Both are passed to
   * the native mix calls.
   */
  private int mixLow;                    // left input gain of the mixer
  private int mixHigh;                   // right input gain of the mixer

  /**
   * A field because renderBlock loops over it. writeContent also uses it as scratch when there is
   * no sample table, and renderBlock resets it to 0 before each use.
   */
  int frameIndex;           // current frame of the render block
  int frameOffset;           // output buffer offset for current frame
  long volumeScale;          // volume scalar applied to each frame
  long leftSample;         // left output sample
  long rightSample;          // right output sample
  long volumeDivisor;          // scaling divisor for each frame
  /**
   * Recomputed every block by renderBlock. It is true only when a loop-layer player has sounding
   * voices and secondaryMix has active effects, which is exactly when the secondary chain runs.
   */
  boolean hasLoopLayer;     // loop layer has effects chained

  // file metadata
  public String artist = "";
  public int blockFrames;                 // frames per output block (sample rate / 100)
  public String album = "";
  public String comment = "";
  public int frameCount;                  // frames per mixer input block
  /**
   * Stored as a short in the song file, right after the text block.
   */
  public short masterGain;

  boolean playable = true;
  public boolean looping = false;
  public boolean paused = false;
  public boolean recordEnabled = false;
  int tickRate = 1000;

  public String name = "";                 // song title
  /**
   * readContent rebuilds this from the CR-separated text after the title. writeContent joins name
   * and lines with CR again.
   */
  public String[] lines = new String[0];   // text lines stored after the title
  /**
   * Set by readContent from whether the decoded title is empty.
   */
  public boolean nameless = true;                 // no name yet
  public int meter = 0;
  public int tempo = 120;                 // BPM
  int playCount = 0;               // play counter
  public boolean swingEnabled = false;

  /**
   * A fixed block copied to and from the song file unchanged. readContent reads exactly
   * controlBytes.length bytes, so the size is part of the file layout.
   */
  byte[] controlBytes = new byte[115];

  // sample storage: native ByteBuffers or short[] on the heap

  boolean useByteBuffers = true;

  /**
   * Slot i holds a byte length, and 0 marks a free slot. Sample data offsets point into these
   * slots 1-based; see removeUnusedSamples.
   */
  int[] sampleLengths = null;          // sampleLengths.length == number of slots
  short[][] sampleShorts = null;       // heap fallback
  ByteBuffer[] sampleBuffers = null;   // native buffers
  /**
   * Set to true for the duration of readContent and writeContent.
   */
  boolean loading = false;

  public int gainPercent = 50;
  public int voiceLimit = 4 + 2;
  public int divisions = 4;
  public int bassDivision = 4;
  public boolean dirty = false;               // unsaved changes

  /**
   * 256 entries are allocated, but countKeys only looks at the first 128.
   */
  public boolean[] noteDown = new boolean[256];       // key pressed
  public boolean[] sustainDown = new boolean[256];
  public long fadeLevel = 1000L * 1000000L;  // fade level, 0 .. 1000000000
  /**
   * Set by startFade and applied once per output frame in renderBlock.
   */
  public long fadeRate = 0;        // fade step per frame - sign = direction
  /**
   * renderBlock subtracts 10 from this per block. Blocks span sampleRate / 100 frames, so the unit
   * is milliseconds.
   */
  public int fadeDelay = 0;          // fade delay countdown

  /**
   * Created anew by each startOutput. stopOutput joins it after clearing playing.
   */
  Thread mixThread = null;           // render thread
  /**
   * Created by startPlayback in its non-native branch. It loops while mixStarted is true.
   */
  Thread playThread = null;          // mixer output thread

  /**
   * Recomputed by startOutput. It is true only in play modes 1 and 2 when the UI reports a device
   * rate and buffer size, and it is cleared again if the native start fails.
   */
  public boolean useOpenSL = false;       // use OpenSL for output
  public boolean useMixer = false;        // route input through the mixer
  public String deviceInfo = "CHECKING...";  // output device info string

  /**
   * Drives blockFrames (sampleRate / 100) in prepareBuffers and renderWav. setSampleRate changes
   * it and restarts output around the change.
   */
  public int sampleRate = 48000;     // device sample rate
  public byte bitDepth = 16;             // output bit depth
  public byte channels = 2;              // output channels
  /**
   * When 0, startOutput picks the buffer count itself; otherwise the count starts from bufferBits
   * + 2.
   */
  public int bufferBits = 16;

  /**
   * Chosen by startPlayback in this order: the device rate, else the first supported standard
   * rate, else the first supported rate in 100 Hz steps.
   */
  public int outputRate = 24000;     // mixer sample rate
  public byte outputBits = 16;
  public byte outputChannels = 1;          // mixer channels

  public int mainRenderMode = 1;          // render mode of players in mode 0
  public int loopRenderMode = 1;          // render mode of players in mode 2
  public int introRenderMode = 0;          // render mode of players in mode 1

  public boolean autoFade = true;
  public int patternLength = 0;            // pattern length
  public int introBars = 2;
  public int endingBars = 3;
  public boolean stereoEnabled = true;
  public boolean autoRestart = true;
  public boolean pendingStop = false;
  public int clickRate = 4, clickScale = 4, beatsPerBar = 4;  // metronome: a click every 16000 / (clickRate * clickScale) ticks
  public boolean metronome = false, clickEnabled = false;     // accented / plain clicks
  public int drumMode = 0;             // 0: drum slots 7-9 pre-marked, 1: slot 8, 2: duplicate drum slots allowed
  public boolean holdChord = false;    // keep the chord when the keys are released
  public int currentChannel = 0;       // channel of live input events
  public int tickMode = 0;             // section grid: 0 auto, 1 fine, 2 beat, 3 loop length
  public int activeMode = 0;

  // which step settings are applied by applyStep
  public boolean[] controlFlags = { false, false, false, false, false, false, false, true, true, true, true, true, false, true,
                                    true, true, true, true, true, true, false };

  /**
   * As used here, 1 and 2 allow native output, 1 also hands rendering to the native callback
   * through Process, and 3 and 4 select how exportWavInBackground supplies octave sounds.
   */
  public int playMode = 0;    // output mode
  /**
   * Each layer buffer holds one block of blockFrames long values. prepareBuffers hands them to
   * players by play mode, and renderBlock zeroes and sums them every block.
   */
  long[] mainLeftBuf = null;   // main layer left channel
  long[] mainRightBuf = null;  // main layer right channel
  long[] loopLeftBuf = null;   // loop layer left channel
  long[] loopRightBuf = null;  // loop layer right channel
  long[] introLeftBuf = null;  // intro layer left channel
  long[] introRightBuf = null; // intro layer right channel
  long[] endLeftBuf = null;    // ending layer left channel
  long[] endRightBuf = null;   // ending layer right channel

  /**
   * 0 means no instance. setSampleRate opens it, closeAll closes it, and renderBlock skips reverb
   * while it is 0.
   */
  long reverbHandle = 0;         // native reverb instance (NGVerb)

  public int reverbMode = 0;            // reverb amount, 0 disables it

  /**
   * Number of chord definitions parsed by parseChords, at most 256.
   */
  int chordCount = 0;
  /**
   * Indexed by chord number. Chord number * 12 + root gives the matching chordMasks entry.
   */
  String[] chordNames = new String[256];
  short[][] chordIntervals = new short[256][12];
  int[] chordMasks = new int[256 * 12];  // 256 chords x 12 rows of bitmasks

  /**
   * volatile because the render thread polls it in its loop while stopOutput clears it from
   * another thread.
   */
  public volatile boolean playing;       // currently rendering
  /**
   * startPlayback sets it and stopPlaybackThread clears it. Clearing it also ends the monitor
   * thread's loop.
   */
  public boolean mixStarted;

  /**
   * Processes the main layer (play mode 0) in renderBlock and supplies the master output gain.
   */
  public EffectChain primaryMix;
  /**
   * Processes the loop layer. Its gain and balance also set the input mixer levels in
   * updateMixGains, and startPlayback copies it into outputMix.
   */
  public EffectChain secondaryMix;
  /**
   * Processes the mixer input block in applyEffects. startPlayback sets its sample rate and
   * settings.
   */
  public EffectChain outputMix;
  /**
   * Processes the intro layer (play mode 1) in renderBlock.
   */
  public EffectChain tertiaryMix;

  InstrumentBank presetBank;               // instrument catalog
  SystemList systemBank;                // system list
  Arrangement sequencer;                   // track sequencer

  /**
   * 0 is the idle state. playSection sets the requested mode, cycleMode toggles 1 with 3 and 2
   * with 4, and changeMode always sets it back to 0.
   */
  public int transportMode;

  public String fileName;               // active file path

  /**
   * Advanced by 10 for each rendered block.
   */
  public long elapsedTicks;            // elapsed time in ms

  public boolean initialized;
  public boolean ready;

  /**
   * Allocated by startPlayback with frameCount shorts. renderBlock reads it by frame index when
   * mixInput is true, so it must then hold at least blockFrames values.
   */
  public short[] mixInputBuffer;            // mixer input
  /**
   * Interleaved left and right shorts, blockFrames * 2 long. renderBlock fills it, and it is then
   * sent to output and to the recorder.
   */
  public short[] mixOutputBuffer;           // rendered stereo output

  /**
   * With a null UI only the self reference is set. Chains, banks and the sequencer stay null, and
   * the methods that use them need an instance built with a UI.
   */
  public Music(AudioController ui) {
    super(ui, null, -1);
    music = this;
    if (ui == null) {
      return;
    }

    Arrays.fill(scratchBuffer, 0);

    ui.resetSoundPool(9);

    playing = false;
    mixStarted = false;
    meter = 0;
    tempo = 120;

    // primary chain: echo effect
    primaryMix = new EffectChain();
    EchoEffect echo = new EchoEffect();
    echo.enabled = true;
    primaryMix.addEffect(echo);
    // disabled by default
    Spatial3DEffect spatial = new Spatial3DEffect();
    spatial.enabled = false;
    primaryMix.addEffect(spatial);
    secondaryMix = new EffectChain();
    secondaryMix.activeOnly = true;

    EchoEffect secondaryEcho = new EchoEffect();
    secondaryEcho.enabled = true;
    secondaryMix.addEffect(secondaryEcho);
    // disabled by default
    BandPassEffect bandPass = new BandPassEffect();
    bandPass.enabled = false;
    secondaryMix.addEffect(bandPass);
    // effect chain for the mixer input
    outputMix = new EffectChain();
    tertiaryMix = new EffectChain();
    BassBooster bassBooster = new BassBooster();
    bassBooster.enabled = true;
    tertiaryMix.addEffect(bassBooster);
    // disabled by default
    Spatial3DEffect tertiarySpatial = new Spatial3DEffect();
    tertiarySpatial.enabled = false;
    tertiaryMix.addEffect(tertiarySpatial);

    // The banks and the sequencer receive this instance so they can reach its shared state. They
    // are created after the effect chains.
    presetBank = new InstrumentBank(ui, this);
    systemBank = new SystemList(ui, this);
    sequencer = new Arrangement(ui, this);

    transportMode = 0;
    fileName = "";
    elapsedTicks = 0;

    initialized = false;
    ready = false;
    mixInputBuffer = null;
    mixOutputBuffer = null;

  }

  /**
   * Frees every native sample buffer before dropping all three arrays; heap short arrays are
   * simply released. readContent calls this before building a new sample table, and closeAll calls
   * it at shutdown.
   */
  private void releaseSamples() {
    if (sampleLengths != null) {
      if (sampleBuffers != null) {
        for (int i = 0; i < sampleLengths.length; i++) {
          if (sampleBuffers[i] != null) {
            NMusic.FreeMem(sampleBuffers[i]);
            sampleBuffers[i] = null;
          }
        }
      }
    }
    sampleLengths = null;
    sampleShorts = null;
    sampleBuffers = null;
  }

  /**
   * Equal-tempered ratio: 1.059463094 is about the twelfth root of 2, and exp(ln r * s) equals
   * r^s. So 12 semitones gives about 2.0 and -12 about 0.5, each times currentGain.
   */
  public static double semitoneGain(double semitones, double currentGain) {
    return Math.exp(Math.log(1.059463094) * semitones) * currentGain;
  }

  /**
   * Turns a note into a playback rate factor from three parts: the distance noteValue - key in
   * semitones, the fine tune in thousandths (semitone / 1000), and, when tuned, a delta from a
   * 24-entry table. Example: noteValue 60, note 62, key 60 and semitone 500 give position 22, so
   * the result is semitoneGain(deltas[22] + 0.5, currentGain).
   */
  public static double pitchGain(int noteValue, int key, int note, int semitone, double[] deltas, boolean tuned, double currentGain) {
    double delta = 0;
    if (tuned) {
      // shift the position by the key offset, wrap within 24 notes
      int position = (noteValue - note) % 24;
      while (position < 0) {
        position += 24;
      }
      position %= 24;
      // look up the tuning delta for this position, add fine tune
      delta = deltas[position];
    }
    return semitoneGain(delta + semitone / 1000d + noteValue - key, currentGain);
  }

  /**
   * Returns the sound settings of the first master track whose loopFlag is set, or of track 0 when
   * none is.
   */
  public EffectChain activeMix() {
    for (TrackList y: sequencer.masterTracks) {
      if (y.loopFlag) {
        return y.player.soundSettings;
      }
    }
    return sequencer.trackAt(0).player.soundSettings;
  }

  // remove presets not referenced by any track or step.
  // unless velocityMode is -1, only presets with a matching velocity mode are removed.
  public void pruneUnusedPresets(int velocityMode) {
    ArrayList<TrackList> voiceArr = sequencer.masterTracks;
    // Preset 0 is never removed, because the scan starts at 1. The bank count is re-read every
    // pass because removals shrink it.
    for (int presetIndex = 1; presetIndex < presetBank.count(-1); presetIndex++) {
      boolean used = false;
      // First checks the current preset of every sequencer track, then every saved step on the
      // master tracks.
      for (int i = 0; i < sequencer.count(-1); i++) {
        if (sequencer.trackAt(i).preset == presetIndex) {
          used = true;
          break;
        }
      }
      for (int i = 0; i < voiceArr.size(); i++) {
        for (int step = 0; step < voiceArr.get(i).channels.size(); step++) {
          if (voiceArr.get(i).getChannel(step).preset == presetIndex) {
            used = true;
            break;
          }
        }
        if (used) {
          break;
        }
      }
      if (!used && (velocityMode == -1 || presetBank.getInstrument(presetIndex).velocityMode == velocityMode)) {
        removeInstrumentPreset(presetIndex, false);
        // removeInstrumentPreset shifted the later presets down by one, so the next preset now
        // sits at this index and must be checked again.
        presetIndex -= 1;
      }
    }
    // Runs once after all removals rather than per removal. It frees sample slots that no
    // remaining preset points to.
    removeUnusedSamples();
  }

  public void resetSequencer() {
    sequencer.startPlayback();
  }

  public TrackList getTrack(int trackIndex) {
    return sequencer.trackAt(trackIndex);
  }

  public EffectChain getTrackMix(TrackList g) {
    return g.player.soundSettings;
  }

  /**
   * Writes the preset under presetName when one is given, then puts the old title back, so the
   * bank keeps its own name. An empty name saves with the current title. An IOException is only
   * printed.
   */
  public void savePresetFile(int presetIndex, String presetName, String fileName) {
    try {
      String savedTitle = presetBank.getInstrument(presetIndex).title;
      if (!presetName.isEmpty()) {
        presetBank.getInstrument(presetIndex).title = presetName;
      }
      presetBank.getInstrument(presetIndex).saveFile(fileName);
      presetBank.getInstrument(presetIndex).title = savedTitle;
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void addEvent(short type, int group, int range, int velocity) {
    sequencer.handleInput(type, group, range, velocity);
  }

  /**
   * Returns null when the program has no track list. An index out of range throws from
   * ArrayList.get.
   */
  public TrackList getTrackInGroup(int program, int trackIndex) {
    ArrayList<TrackList> sections = sequencer.tracksOf(program);
    if (sections != null) {
      return sections.get(trackIndex);
    }
    return null;
  }

  /**
   * Full level, no fade and no delay. 1000L * 1000000L is the full-scale fade level used
   * throughout.
   */
  public void resetFade() {
    fadeRate = 0;
    fadeLevel = 1000L * 1000000L;
    fadeDelay = 0;
  }

  /**
   * Looks only at layer 0. Nothing is written for an empty slot, and an IOException is dropped.
   */
  public void exportVoiceFile(int presetIndex, int sampleIndex, String fileName) {
    try {
      if (presetBank.getInstrument(presetIndex).layers[0].hasSample(sampleIndex)) {
        presetBank.getInstrument(presetIndex).layers[0].samples[sampleIndex].export(fileName);
      }
    } catch (IOException e) {
    }
  }

  public void removeEvent(short type, int group, int range) {
    sequencer.broadcastEvent(type, group, range);
  }

  /**
   * Returns the first track of the program whose title matches exactly, or null.
   */
  public TrackList findTrack(int program, String trackName) {
    ArrayList<TrackList> sections = sequencer.tracksOf(program);
    if (sections != null) {
      for (TrackList g: sections) {
        if (g.title.equals(trackName)) {
          return g;
        }
      }
    }
    return null;
  }

  /**
   * Picks the direction from what is sounding: it fades out when any lane is active or any track
   * has voices, and fades in from silence otherwise. The rate is full scale over blocks *
   * blockFrames / 10 frames, so blocks counts milliseconds. At 48000 Hz (blockFrames 480), blocks
   * 1000 gives 48000 frames and a rate of 20833 per frame, one second from 0 to full. renderBlock
   * counts delay down.
   */
  public void startFade(int blocks, int delay) {
    int totalPlaying = getPlayState();
    if (totalPlaying == 0) {
      for (int i = 0; i < sequencer.count(-1); i++) {
        TrackList g = sequencer.trackAt(i);
        totalPlaying += g.player.channelCount;
      }
    }

    if (totalPlaying == 0) {    // fading in
      fadeRate = 1000L * 1000000L / (blocks * blockFrames / 10);
      fadeLevel = 0;
    } else {          // fading out
      fadeRate = -(1000L * 1000000L / (blocks * blockFrames / 10));
      fadeLevel = 1000L * 1000000L;
    }
    fadeDelay = delay;
  }

  public boolean hasVoice(int presetIndex, int sampleIndex) {
    return presetBank.getInstrument(presetIndex).layers[0].hasSample(sampleIndex);
  }

  public int getLoopCount()   {
    return sequencer.repeatCount;
  }

  /**
   * Stores the type in state and maps it to the player's layer. Type 2 gives play mode 2 (loop)
   * and type 3 gives play mode 1 (intro). Type 1 gives play mode 0 (main), but only for track 0.
   * Other tracks and types keep their play mode, and prepareBuffers binds the matching buffers at
   * the next start.
   */
  public void setTrackType(int trackIndex, byte type) {
    TrackList g = sequencer.trackAt(trackIndex);
    g.state = type;
    switch (type) {
    case 1:
      if (trackIndex == 0) {
        g.player.playMode = 0;
      }
      break;
    case 2:
      g.player.playMode = 2;
      break;
    case 3:
      g.player.playMode = 1;
      break;
    }
  }

  /**
   * 0 means no fade, 1 fading out (negative rate), 2 fading in.
   */
  public int getFadeState() {
    if (fadeRate == 0) {
      return 0;
    } else if (fadeRate < 0) {
      return 1;
    } else {
      return 2;
    }
  }

  /**
   * Like the other voice accessors here, it looks only at layer 0 and returns a neutral value for
   * an empty slot.
   */
  public byte getVoiceLoopMode(int presetIndex, int sampleIndex) {
    if (presetBank.getInstrument(presetIndex).layers[0].hasSample(sampleIndex)) {
      return presetBank.getInstrument(presetIndex).layers[0].samples[sampleIndex].loopMode;
    } else {
      return 0;
    }
  }

  public void setLoopCount(int loopCount)  {
    sequencer.repeatCount = loopCount;
  }

  public int getTrackActivity(TrackList g) {
    return g.player.channelCount;
  }

  public void seekEnd() {
    sequencer.seekSectionEnd(0);
  }

  public void setVoiceLoopMode(int presetIndex, int sampleIndex, byte loopMode) {
    if (presetBank.getInstrument(presetIndex).layers[0].hasSample(sampleIndex)) {
      presetBank.getInstrument(presetIndex).layers[0].samples[sampleIndex].loopMode = loopMode;
    }
  }

  public boolean hasEvent(int patternIndex, int trackIndex, int midiCommand) {
    return sequencer.selectTrack(patternIndex, trackIndex, midiCommand);
  }

  public boolean isTrackFlag(TrackList g, int flagIndex) {
    return g.player.isKeyActive(flagIndex);
  }

  /**
   * Steps by a twentieth of the longest section, at least 1 tick. A step from within the last
   * twentieth jumps to the end instead. Example: length 2000 gives steps of 100, so from 1950 (at
   * least 1900) it calls seekEnd, and from 1000 it seeks to 1100.
   */
  public void seekForward()  {
    int barLength = sequencer.maxLength(0) / 20;
    if (barLength < 1) {
      barLength = 1;
    }
    if (getSongPosition() >= sequencer.maxLength(0) - barLength) {
      seekEnd();
    } else {
      seekTo(getSongPosition() + barLength);
    }
  }

  public String getVoiceName(int presetIndex, int sampleIndex) {
    if (presetBank.getInstrument(presetIndex).layers[0].hasSample(sampleIndex)) {
      return presetBank.getInstrument(presetIndex).layers[0].samples[sampleIndex].name;
    } else {
      return "";
    }
  }

  public void clearEvents() {
    sequencer.clearSections();
  }

  public int getTrackSize(int program)  {
    return sequencer.count(program);
  }

  public void seekStart() {
    sequencer.rewindSection(0);
  }

  public void setVoiceName(int presetIndex, int sampleIndex, String name) {
    if (presetBank.getInstrument(presetIndex).layers[0].hasSample(sampleIndex)) {
      presetBank.getInstrument(presetIndex).layers[0].samples[sampleIndex].name = name;
    }
  }

  public void setPlayPosition(int position)  {
    sequencer.setPosition(position);
  }

  public int getEventCount(int program, int trackIndex) {
    return sequencer.countTracks(program, trackIndex);
  }

  /**
   * Mirror of seekForward with a minimum step of 2. Positions within one step of the start rewind
   * to the start.
   */
  public void seekBackward()   {
    int barLength = sequencer.maxLength(0) / 20;
    if (barLength < 2) {
      barLength = 2;
    }
    if (getSongPosition() <= barLength) {
      seekStart();
    } else {
      seekTo(getSongPosition() - barLength);
    }
  }

  public int getVoiceFineTune(int presetIndex, int sampleIndex) {
    if (presetBank.getInstrument(presetIndex).layers[0].hasSample(sampleIndex)) {
      return presetBank.getInstrument(presetIndex).layers[0].samples[sampleIndex].fineTune;
    } else {
      return 0;
    }
  }

  public boolean addNote(int program, int kind, int index, short type, int id, int note, int value) {
    return sequencer.playNote(program, kind, index, type, id, note, value, true);
  }

  /**
   * If another master track shares this track's preset, a new preset is created and assigned
   * first, so loading does not change the other track's sound. The loop breaks after one match, so
   * at most one preset is created. The file then loads into the track's preset, and the pattern is
   * set from that preset index. An IOException is printed and returns false.
   */
  public boolean loadTrackFile(TrackList g, String filePath, boolean isCompiled)   {
    try {
      for (TrackList trk: sequencer.masterTracks) {
        if (trk != g) {
          if (trk.preset == g.preset) {
            presetBank.create(-1);
            // The new preset is the last one in the bank, hence count - 1.
            g.preset = presetBank.count(-1) - 1;
            break;
          }
        }
      }
      boolean ok = presetBank.getInstrument(g.preset).loadFile(filePath, isCompiled);
      g.setPattern(g.preset);
      return ok;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }

  public void seekTo(int tick)  {
    sequencer.seekSection(tick, 0);
  }

  public void setVoiceFineTune(int presetIndex, int sampleIndex, int fineTune) {
    if (presetBank.getInstrument(presetIndex).layers[0].hasSample(sampleIndex)) {
      presetBank.getInstrument(presetIndex).layers[0].samples[sampleIndex].fineTune = fineTune;
    }
  }

  public boolean addNoteEvent(int program, int kind, short type, int id, int note, int value) {
    return sequencer.playNotes(program, kind, type, id, note, value);
  }

  /**
   * Same preset-splitting rule as loadTrackFile, then loads one sample into layer 0 at the given
   * slot.
   */
  public boolean loadTrackSample(TrackList g, int slot, String fileName, byte loopMode) {
    try {
      for (TrackList trk: sequencer.masterTracks) {
        if (trk != g) {
          if (trk.preset == g.preset) {
            presetBank.create(-1);
            g.preset = presetBank.count(-1) - 1;
            break;
          }
        }
      }

      return presetBank.getInstrument(g.preset).loadSample((byte) 0, slot, fileName, loopMode);
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }

  }

  /**
   * An index at or past the end falls back to section 0.
   */
  public Part getSection(int sectionIndex) {
    if (sectionIndex < sequencer.sections.size()) {
      return sequencer.sections.get(sectionIndex);
    }
    return sequencer.sections.get(0);
  }

  public int getVoiceLevel(int presetIndex, int sampleIndex)  {
    if (presetBank.getInstrument(presetIndex).layers[0].hasSample(sampleIndex)) {
      return presetBank.getInstrument(presetIndex).layers[0].samples[sampleIndex].volume;
    } else {
      return 0;
    }
  }

  public void sendControl(TrackList g, short event) {
    sequencer.sendControl(g, event);
  }

  /**
   * Stores key and keys in speed and velocity. When note is non-negative, it sets the octave shift
   * to note minus the octave of key, or of semitones when key is 0 or less. Example: key 26 and
   * note 3 give 3 - 26/12 = 1. Key 0, semitones -5 and note 0 give 0, since integer division
   * truncates toward zero.
   */
  public void setTrackTranspose(TrackList g, int key, int keys, int note, int semitones) {
    if (g != null) {
      g.speed = key;
      g.velocity = keys;
      g.player.octaveShift = 0;
      if (note >= 0) {
        if (key > 0) {
          g.player.octaveShift = (byte) (note - key / 12);
        } else {
          g.player.octaveShift = (byte) (note - semitones / 12);
        }
      }
    }
  }

  public int getSectionCount() {
    return sequencer.sections.size();
  }

  public void setVoiceLevel(int presetIndex, int sampleIndex, int level) {
    if (presetBank.getInstrument(presetIndex).layers[0].hasSample(sampleIndex)) {
      presetBank.getInstrument(presetIndex).layers[0].samples[sampleIndex].volume = level;
    }
  }

  public void sendControlValue(TrackList g, short event, int value) {
    sequencer.sendValue(g, event, value);
  }

  /**
   * Returns the first master track that is on (loopFlag) and of type 1. Many methods below use
   * this same pair of tests to pick the active track.
   */
  public TrackList findActiveTrack() {
    for (TrackList g: sequencer.masterTracks) {
      if (g.loopFlag && g.state == 1) {
        return g;
      }
    }
    return null;
  }

  public int getSectionIndex(int id) {
    return sequencer.indexOfSection(id);
  }

  public int getVoicePan(int presetIndex, int sampleIndex) {
    if (presetBank.getInstrument(presetIndex).layers[0].hasSample(sampleIndex)) {
      return presetBank.getInstrument(presetIndex).layers[0].samples[sampleIndex].tuning;
    } else {
      return 0;
    }
  }

  public void sendControlValues(TrackList g, short event, int id, int note, int value) {
    sequencer.sendEvent(g, event, id, note, value);
  }

  public void setSectionActive(int trackIndex, boolean enabled) {
    setTrackActive(sequencer.trackAt(trackIndex), enabled);
  }

  /**
   * Swaps the id and the section at the same two positions, so both parallel lists stay aligned.
   */
  public void swapSections(int first, int second)  {
    int secondId = sequencer.sectionIds.get(second);
    Part secondSection = sequencer.sections.get(second);
    sequencer.sectionIds.set(second, sequencer.sectionIds.get(first));
    sequencer.sections.set(second, sequencer.sections.get(first));
    sequencer.sectionIds.set(first, secondId);
    sequencer.sections.set(first, secondSection);
  }

  public void setVoicePan(int presetIndex, int sampleIndex, int pan) {
    if (presetBank.getInstrument(presetIndex).layers[0].hasSample(sampleIndex)) {
      presetBank.getInstrument(presetIndex).layers[0].samples[sampleIndex].tuning = pan;
    }
  }

  public void resetTracks() {
    sequencer.normalizeTicks(0);
  }

  /**
   * Turning a track off also sends control 3 to it through the sequencer. Turning it on only sets
   * the flag.
   */
  public void setTrackActive(TrackList g, boolean enabled) {
    if (g != null) {
      g.loopFlag = enabled;
      if (!enabled) {
        sendControl(g, (short) 3);
      }
    }
  }

  /**
   * Linear search by title. It returns -1 when the title is absent, which swapSectionsByName
   * checks for.
   */
  public int indexOfSection(String caption) {
    for (int i = 0; i < sequencer.sections.size(); i++) {
      if (sequencer.sections.get(i).title.equals(caption)) {
        return i;
      }
    }
    return -1;
  }

  public byte getPresetByte(int presetIndex, int offset)   {
    return presetBank.getInstrument(presetIndex).header[offset];
  }

  public int createStyle(String title, int id, int parent) {
    return sequencer.createStyle(title, id, parent);
  }

  // state -1 applies to all master tracks
  public void setTrackRange(int state, int speed, int velocity) {
    // Also zeroes each matched track's octave shift, undoing setTrackTranspose.
    for (TrackList g: sequencer.masterTracks) {
      if (state != -1 && g.state != state) {
        continue;
      }
      g.speed = speed;
      g.velocity = velocity;
      g.player.octaveShift = 0;
    }
  }

  /**
   * IOException becomes -1; other results come from the sequencer.
   */
  public int loadTrack(int patternIndex, byte category, String fileName) {
    try {
      return sequencer.loadSection(patternIndex, category, fileName);
    } catch (IOException e) {
      return -1;
    }
  }

  public void setPresetByte(int presetIndex, int offset, byte value) {
    presetBank.getInstrument(presetIndex).header[offset] = value;
  }

  public void scaleSection(int program) {
    sequencer.scaleSection(program);
  }

  // render one block for the native output callback
  public void Process() {
    // Set on every call because blockFrames is also written by prepareBuffers and renderWav. It
    // counts interleaved stereo samples.
    mixBlockSize = blockFrames * 2;
    if (playing) {
      try {
        renderBlock(false);
        // With input mixing active, the input block goes through applyEffects and is blended
        // natively using mixLow and mixHigh. Otherwise the rendered block is queued alone.
        if (mixStarted && useMixer) {
          applyEffects(frameCount);
          NOpenSL.MixPut(mixOutputBuffer, mixInputBuffer, mixBlockSize, mixLow, mixHigh);
        } else {
          NOpenSL.Put(mixOutputBuffer, mixBlockSize);
        }
        // stopRecording closes the writer under the same lock
        synchronized (this) {
          AudioWriter recorder = this.recorder;
          if (recorder != null) {
            recorder.writeSamples(mixOutputBuffer, blockFrames);
          }
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Returns the literal "empty" when no section has that id.
   */
  public String getSectionName(int id) {
    Part g = sequencer.findSectionById(id);
    if (g != null) {
      return g.title;
    }
    return "empty";
  }

  public byte getLayerSustain(int presetIndex, int layerIndex) {
    return presetBank.getInstrument(presetIndex).envelopes[layerIndex].sustain;
  }

  public int loadSection(String fileName, int sectionIndex, int mode, boolean transposeScaled) {
    try {
      return sequencer.loadAudio(fileName, sectionIndex, mode, transposeScaled);
    } catch (IOException e) {
      return -1;
    }

  }

  /**
   * Marks every slot that a sample of a used layer in any preset refers to, then frees the rest.
   * data.offset is 1-based, so offset 3 marks slot 2 and offset 0 means no stored data. Layers are
   * scanned up to usedLayers, with 0 treated as 1 so layer 0 is always checked, over sample
   * indices 0..127. Freed slots get length 0, which writeContent then skips.
   */
  public void removeUnusedSamples() {
    if (sampleLengths != null) {
      if (sampleLengths.length > 0) {
        int len = sampleLengths.length;
        boolean[] b = new boolean[len];
        Arrays.fill(b, false);
        for (int presetIndex = 0; presetIndex < presetBank.count(-1); presetIndex++) {
          byte j = 0;
          j = presetBank.getInstrument(presetIndex).usedLayers;
          if (j == 0) {
            j = 1;
          }
          for (int k = 0; k < j; k++) {
            for (int sampleIndex = 0; sampleIndex < 128; sampleIndex++) {
              if (presetBank.getInstrument(presetIndex).layers[k].hasSample(sampleIndex)) {
                if (presetBank.getInstrument(presetIndex).layers[k].samples[sampleIndex].data.offset > 0) {
                  b[presetBank.getInstrument(presetIndex).layers[k].samples[sampleIndex].data.offset - 1] = true;
                }
              }
            }
          }
        }
        for (int i = 0; i < len; i++) {
          if (!b[i])
          {
            if (sampleLengths[i] > 0) {
              if (useByteBuffers) {
                if (sampleBuffers[i] != null) {
                  NMusic.FreeMem(sampleBuffers[i]);
                  sampleBuffers[i] = null;
                }
              } else {
                sampleShorts[i] = null;
              }
              sampleLengths[i] = 0;
            }
          }
        }
      }
    }
  }

  /**
   * Does nothing unless both titles exist.
   */
  public void swapSectionsByName(String captionA, String captionB) {
    int a = indexOfSection(captionA);
    int b = indexOfSection(captionB);
    if (a >= 0 && b >= 0) {
      swapSections(a, b);
    }
  }

  public void setLayerSustain(int presetIndex, int layerIndex, byte sustain) {
    presetBank.getInstrument(presetIndex).envelopes[layerIndex].sustain = sustain;
  }

  public int loadRhythmFile(String fileName) {
    try {
      return sequencer.loadRhythm(fileName);
    } catch (IOException e) {
      return -1;
    }
  }

  public void renameSection(int id, String newCaption) {
    Part g = sequencer.findSectionById(id);
    if (g != null) {
      g.title = newCaption;
    }
  }

  public int getPresetType(int presetIndex) {
    return presetBank.getInstrument(presetIndex).velocityMode;
  }

  /**
   * The finally block puts the old title back even when saving fails, so the new caption appears
   * only in the saved file. I/O errors are dropped.
   */
  public void renameAndSave(int id, String newCaption, String fileName)  {
    String savedTitle = sequencer.findSectionById(id).title;
    try {
      if (!newCaption.isEmpty()) {
        sequencer.findSectionById(id).title = newCaption;
      }
      sequencer.saveRhythm(id, fileName);
    } catch (IOException e) {
    } finally {
      sequencer.findSectionById(id).title = savedTitle;
    }

  }

  /**
   * Maps an id to its list index through the sequencer. It falls back to section 0 when that index
   * is not below the section count.
   */
  public Part getSectionAt(int sectionIndex) {
    if (sequencer.indexOfSection(sectionIndex) < sequencer.sections.size()) {
      return sequencer.sections.get(sequencer.indexOfSection(sectionIndex));
    }
    return sequencer.sections.get(0);
  }

  public int getPresetMode(int presetIndex) {
    return presetBank.getInstrument(presetIndex).vibratoDepth;
  }

  public Part getEventAt(int program, int kind) {
    return sequencer.findSectionByKey(program, kind);
  }

  /**
   * Output and input mixing are stopped first, so no thread renders while the banks are reset. The
   * sample memory and sound pool sit in their own try, so they are still released if a reset
   * throws.
   */
  public void closeAll() {
    stopOutput();
    stopPlaybackThread();

    try {
      presetBank.reset(false);
      systemBank.reset(false);
      sequencer.reset(false);
      if (reverbHandle != 0) {
        NGVerb.close(reverbHandle);
      }
    } catch (Exception e) {
    }
    reverbHandle = 0;

    try {
      // free sample memory
      releaseSamples();
      ui.releaseSoundPool();
    } catch (Exception e) {
    }
  }

  /**
   * Returns the program of the first lane that has a primary section, or 0 when none does.
   */
  public int getFirstSectionIndex() {
    for (int i = 0; i < sequencer.sectionCount; i++) {
      if (sequencer.lanes[i].primary != null) {
        return sequencer.lanes[i].primary.program;
      }
    }
    return 0;
  }

  // mark presets used by tracks with 1, presets of master tracks with 0
  public void updateTrackPresets() {
    for (int i = 0; i < sequencer.count(-1); i++) {
      if (sequencer.trackAt(i).preset < presetBank.count(-1)) {
        presetBank.getInstrument(sequencer.trackAt(i).preset).vibratoDepth = 1;
      }
    }
    // Runs after the first loop, so a master track's preset ends at 0 even when other tracks use
    // it too. getPresetMode reads this marker back.
    for (TrackList g: sequencer.masterTracks) {
      presetBank.getInstrument(g.preset).vibratoDepth = 0;
    }
  }

  public long getEventTime(int program, int kind)   {
    return sequencer.getProgress(program, kind);
  }

  /**
   * In play mode 4, a background thread renders key 0 of octaves 3 to 9 into randomly named WAV
   * files in folder, and loads each one into UI sound slots 0 to 6 as it finishes. In play mode 3
   * the UI loads its own octave sounds. Other modes do nothing.
   */
  public void exportWavInBackground(int[] voices, int modeIndex, String folder) {
    switch (playMode) {
    case 4:
      new Thread() {
        @Override
        public void run() {
          for (int i = 3; i < 10; i++) {
            String name = Integer.toString(MiscUtils.randomInt(0, Integer.MAX_VALUE));
            renderWav(folder + File.separator + name + ".wav", 1, modeIndex, 0, i, voices, 0, 1);
            // publish to UI
            try {
              ui.loadSound(i - 3, folder + File.separator + name + ".wav");
            } catch (Exception e) {
            }
          }
        }
      }.start();
      break;
    case 3:
      ui.loadOctaveSounds();
      break;
    }
  }

  /**
   * Null when the lane index is out of range or the lane has no primary section.
   */
  public Part getActiveSection(int channelIndex) {
    if (sequencer.sectionCount > channelIndex) {
      if (sequencer.lanes[channelIndex].primary != null) {
        return sequencer.lanes[channelIndex].primary;
      }
    }
    return null;
  }

  /**
   * True when every track of the program is empty; false as soon as one has content.
   */
  public boolean isTrackReady(int program) {
    ArrayList<TrackList> sections = sequencer.tracksOf(program);
    for (TrackList g: sections) {
      if (!g.isEmpty()) {
        return false;
      }
    }
    return true;
  }

  public TrackList findTrackAt(int program, int trackIndex, int noteValue) {
    return sequencer.findTrack(program, trackIndex, noteValue);
  }

  /**
   * Splits secondaryMix.outputGain into two input gains by balance, each capped at full. With gain
   * 100, balance 20 gives mixLow 80 and mixHigh 100, and balance -30 gives 100 and 70. The UI
   * monitor gets the same gain and balance.
   */
  public void updateMixGains() {
    mixLow = secondaryMix.outputGain * Math.min(100, 100 - secondaryMix.balance) / 100;
    mixHigh = secondaryMix.outputGain * Math.min(100, secondaryMix.balance + 100) / 100;
    ui.setMonitorVolume(secondaryMix.outputGain, secondaryMix.balance);
  }

  public boolean isSequencerIdle() {
    return sequencer.isIdle();
  }

  /**
   * Counts only notes 0..127. sustained selects sustainDown instead of noteDown.
   */
  public int countKeys(boolean sustained) {
    int count = 0;
    if (sustained)
    {
      for (int i = 0; i < 128; i++)
      {
        if (sustainDown[i]) {
          count++;
        }
      }
    }
    else
    {
      for (int i = 0; i < 128; i++)
      {
        if (noteDown[i]) {
          count++;
        }
      }
    }
    return count;
  }

  public void setEvent(int program, int trackIndex, int range) {
    sequencer.resetTracks(program, trackIndex, range);
  }

  /**
   * True when g is the lane's primary section or its last queued item. Being synchronized, it does
   * not overlap releaseAllNotes or a locked recorder write.
   */
  public synchronized boolean isPlayingSection(int channelIndex, Part g) {
    if (sequencer.sectionCount > channelIndex) {
      if (sequencer.lanes[channelIndex].primary == g) {
        return true;
      }
      if (sequencer.lanes[channelIndex].items.size() > 0) {
        if (sequencer.lanes[channelIndex].items.get(sequencer.lanes[channelIndex].items.size() - 1) == g) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Searches the sections of the given bank for a section title, or the title of any track in
   * them, equal to id. When not found outside bank 0, it retries once in bank 0 with "Default "
   * prefixed, so hasSection(3, "Bass") falls back to hasSection(0, "Default Bass").
   */
  public boolean hasSection(int bank, String id) {
    for (Part section: sequencer.sections) {
      if (section.program == bank) {
        if (section.title.equals(id)) {
          return true;
        }
        for (TrackList track: sequencer.tracksOf(section.bank)) {
          if (track.title.equals(id)) {
            return true;
          }
        }
      }
    }
    if (bank == 0) {
      return false;
    } else {
      return hasSection(0, "Default " + id);
    }
  }

  /**
   * Bitmask of active lanes from the sequencer. startFade treats any non-zero value as playing.
   */
  public int getPlayState() {
    return sequencer.activeLaneMask();
  }

  /**
   * Same lookup as hasSection, but it returns a solo flag. A section-title match gives the flag of
   * that section's first track, and a track-title match gives that track's flag. When nothing
   * matches, bank 0 returns true.
   */
  public boolean getSectionFlag(int bank, String id) {
    for (Part section: sequencer.sections) {
      if (section.program == bank) {
        if (section.title.equals(id)) {
          for (TrackList voice: sequencer.tracksOf(section.bank)) {
            return voice.solo;
          }
        }
        for (TrackList voice: sequencer.tracksOf(section.bank)) {
          if (voice.title.equals(id)) {
            return voice.solo;
          }
        }
      }
    }
    if (bank == 0) {
      return true;
    } else {
      return getSectionFlag(0, "Default " + id);
    }
  }

  /**
   * sampleCount divided by 120, truncated to int.
   */
  public int getBeatCount() {
    return (int) (sequencer.sampleCount / 120L);
  }

  /**
   * An empty fileName keeps the previous path. Output is stopped around the load so no block
   * renders while data is replaced, and restarted only if it was running. The song is marked clean
   * either way.
   */
  public boolean loadFromStream(String fileName, InputStream iS, boolean inJar) throws IOException {
    if (!fileName.isEmpty()) {
      this.fileName = fileName;
    }
    boolean wasPlaying = playing;
    if (wasPlaying) {
      stopOutput();
    }
    boolean b = super.load(iS, inJar);
    if (wasPlaying) {
      startOutput();
    }
    dirty = false;
    return b;
  }

  /**
   * Within the program's sections, returns the solo flag of the first track whose preset kind
   * matches: velocityMode 0 for melodic, non-zero otherwise. Returns true when no track matches.
   */
  public boolean isTrackEnabled(int program, boolean melodic) {
    for (Part section: sequencer.sections) {
      if (section.program == program) {
        for (TrackList voice: sequencer.tracksOf(section.bank)) {
          if (melodic && presetBank.getInstrument(voice.preset).velocityMode == 0) {
            return voice.solo;
          }
          if (!melodic && presetBank.getInstrument(voice.preset).velocityMode != 0) {
            return voice.solo;
          }
        }
      }
    }
    return true;
  }

  /**
   * Overrides the inherited reset to clear only the dirty flag.
   */
  @Override
  public void reset(boolean clearAll) {
    dirty = false;
  }

  public void resetPosition() {
    sequencer.sampleCount = 0;
  }

  /**
   * Plays UI sound gain - 2 with both channel volumes at gainPercent / 200, so the default 50
   * plays at 0.25.
   */
  public void setGain(int gain) {
    ui.playSound(gain - 2, gainPercent / 200f, gainPercent / 200f, 0, 1f);
  }

  /**
   * Sends control 13 when enabled and 14 otherwise, to every track of a section whose title
   * matches and to any track whose own title matches. When nothing matched outside bank 0, it
   * retries once in bank 0 with the "Default " prefix.
   */
  public void setSectionMute(int bank, String id, boolean enabled) {
    boolean hasSection = false;
    for (Part section: sequencer.sections) {
      if (section.program == bank) {
        if (section.title.equals(id)) {
          for (TrackList voice: sequencer.tracksOf(section.bank)) {
            sendControl(voice, enabled ? (short) 13 : (short) 14);
          }
          hasSection = true;
          continue;
        }
        for (TrackList voice: sequencer.tracksOf(section.bank)) {
          if (voice.title.equals(id)) {
            sendControl(voice, enabled ? (short) 13 : (short) 14);
            hasSection = true;
          }
        }
      }
    }
    if (bank != 0 && !hasSection) {
      setSectionMute(0, "Default " + id, enabled);
    }
  }

  public void deleteSection(int id) {
    sequencer.removeSectionSafely(id, true, true);
  }

  /**
   * For each active track whose preset has fewer modes than modeIndex + 1, calls applyTo with the
   * player's sound settings and controls on each mode from usedModes up to modeIndex. It names
   * modes above 0 "Mode n" and raises usedModes. Example: usedModes 2 and modeIndex 4 touch modes
   * 2, 3 and 4 and set usedModes to 5. Out-of-range indices change nothing.
   */
  public void ensureModes(int modeIndex) {
    if (modeIndex >= 0 && modeIndex < Instrument.modeCount) {
      for (TrackList g: sequencer.masterTracks) {
        if (g.loopFlag && g.state == 1) {
          Instrument pr = presetBank.getInstrument(g.preset);
          int usedModes = pr.usedModes;
          if (modeIndex >= usedModes) {
            for (int i = usedModes; i <= modeIndex; i++) {
              Preset mode = pr.modes[i];
              mode.applyTo(g.player.soundSettings, g.player.controls);
              if (i > 0) {
                pr.modes[i].name = "Mode " + i;
              }
            }
            pr.usedModes = (byte)(modeIndex + 1);
          }
        }
      }
    }
  }

  /**
   * Sends control 13 or 14 to every track in the program's sections whose preset is melodic
   * (velocityMode 0) or not, as selected.
   */
  public void setSectionFlags(int program, boolean melodic, boolean enabled) {
    for (Part section: sequencer.sections) {
      if (section.program == program) {
        for (TrackList voice: sequencer.tracksOf(section.bank)) {
          if (melodic && presetBank.getInstrument(voice.preset).velocityMode == 0) {
            sendControl(voice, enabled ? (short) 13 : (short) 14);
          } else if (!melodic && presetBank.getInstrument(voice.preset).velocityMode != 0) {
            sendControl(voice, enabled ? (short) 13 : (short) 14);
          }
        }
      }
    }
  }

  public void saveSection(int program, String fileName) {
    try {
      sequencer.saveSection(program, fileName);
    } catch (IOException e) {
    }
  }

  /**
   * True when some active track's current phrase index names a stored mode (below usedModes) whose
   * slot is non-negative.
   */
  public boolean hasActiveLoop() {
    for (TrackList g: sequencer.masterTracks) {
      if (g.loopFlag && g.state == 1) {
        if (g.player.phraseIndex >= 0) {
          if (presetBank.getInstrument(g.preset).usedModes > g.player.phraseIndex) {
            if (presetBank.getInstrument(g.preset).modes[g.player.phraseIndex].slot >= 0) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Same lookup and bank-0 fallback as hasSection. It returns the output gain of the first track
   * found, or -1 when bank 0 has no match.
   */
  public int getVoiceVolume(int program, String id) {
    for (Part section: sequencer.sections) {
      if (section.program == program) {
        if (section.title.equals(id)) {
          for (TrackList voice: sequencer.tracksOf(section.bank)) {
            return voice.player.soundSettings.outputGain;
          }
        }
        for (TrackList voice: sequencer.tracksOf(section.bank)) {
          if (voice.title.equals(id)) {
            return voice.player.soundSettings.outputGain;
          }
        }
      }
    }
    if (program == 0) {
      return -1;
    } else {
      return getVoiceVolume(0, "Default " + id);
    }
  }

  @Override
  public boolean loadFile(String fileName, boolean isCompiled) throws IOException {
    if (fileName.isEmpty()) {
      fileName = this.fileName;
    } else {
      this.fileName = fileName;
    }
    boolean hasFile = (new File(fileName)).exists();
    boolean b = false;

    if (hasFile) {
      boolean wasPlaying = playing;
      if (wasPlaying) {
        stopOutput();
      }
      b = super.loadFile(fileName, isCompiled);

      // a song needs presets, systems and tracks
      if (presetBank.count(-1) == 0 || systemBank.count(-1) == 0 || sequencer.count(-1) == 0) {
        b = false;
      }

      if (wasPlaying) {
        startOutput();
      }
      dirty = false;
    }
    return b;
  }

  public Part getSectionAtIndex(int sectionId, int sectionIndex) {
    return sequencer.findSectionByChord(sectionId, sectionIndex);
  }

  /**
   * Null when getControls finds no active track.
   */
  public ModulationSettings getModeControl(int modeIndex, int controlIndex) {
    ModulationSettings[] controls = getControls(modeIndex);
    if (controls != null) {
      return controls[controlIndex];
    }
    return null;
  }

  /**
   * Returns the output gain of the first melodic or non-melodic track, chosen as in
   * isTrackEnabled, or 0 when none matches.
   */
  public int getTrackVolume(int program, boolean melodic) {
    for (Part section: sequencer.sections) {
      if (section.program == program) {
        for (TrackList voice: sequencer.tracksOf(section.bank)) {
          if (melodic && presetBank.getInstrument(voice.preset).velocityMode == 0) {
            return voice.player.soundSettings.outputGain;
          } else if (!melodic && presetBank.getInstrument(voice.preset).velocityMode != 0) {
            return voice.player.soundSettings.outputGain;
          }
        }
      }
    }
    return 0;
  }

  @Override
  public void readContent(DataReader iS, boolean inJar) throws IOException {
    loading = true;
    super.readContent(iS, inJar);

    artist = iS.readLengthPrefixedString();
    album = iS.readLengthPrefixedString();
    comment = iS.readLengthPrefixedString();

    // Byte length of the masked text; a negative value means the file is corrupt.
    int fillByteCount = iS.readInt();
    if (fillByteCount < 0) {
      throw new IOException("Invalid text length: " + fillByteCount);
    }
    byte[] fillBytes = new byte[fillByteCount];
    byte[] fillMask = new byte[16];
    int fillKey = 1;
    // Files from 1.3.2 on carry a mask of 1 to 16 bytes before the text: its length XOR 0xd7, then
    // the mask bytes. Older files and empty text have no mask.
    if (fillByteCount > 0) {
      if (compareVersions(version, "1.3.2") >= 0) {
        fillKey = iS.readInt() ^ 0xd7;
        if (fillKey < 1 || fillKey > fillMask.length) {
          throw new IOException("Invalid text key length: " + fillKey);
        }
        iS.read(fillMask, 0, fillKey);
      }
    }

    iS.read(fillBytes, 0, fillByteCount);

    if (fillByteCount > 0) {
      if (compareVersions(version, "1.3.2") >= 0) {
        // Removes the repeating mask: byte i is XORed with mask[i % key], so with key 3 the bytes
        // 0, 3 and 6 use mask[0].
        for (int i = 0; i < fillByteCount; i++) {
          fillBytes[i] ^= fillMask[i % fillKey];
        }
      }
    }

    // Second layer: every byte except carriage return (13) is XORed with 0xc2, as writeContent
    // does, so the CR separators survive.
    for (int i = 0; i < fillByteCount; i++) {
      if (fillBytes[i] != 13) {
        fillBytes[i] = (byte) ((fillBytes[i] & 0xff) ^ 0xc2);
      }
    }

    // Decoded with the platform default charset, matching writeContent's getBytes().
    String line = new String(fillBytes);
    String[] parts = line.split("\r", -1); // must use -1 to handle empty lines
    // The first part is the title and the rest become lines: "Song\r\rX" gives name "Song" and
    // lines {"", "X"}.
    name = parts[0];

    nameless = name.isEmpty();

    lines = new String[parts.length - 1];
    for (int i = 1; i < parts.length; ++i) {
      lines[i - 1] = parts[i];
    }

    masterGain = iS.readShort();
    meter = iS.readInt();
    // In files older than 1.3.0, a stored 100 reads as 100 * 120 / 100 = 120.
    tempo = iS.readInt();
    if (compareVersions(version, "1.3.0") < 0) {
      tempo = tempo * 120/100; // files before 1.3.0 store tempo on another scale
    }
    playCount = iS.readInt();
    swingEnabled = iS.readBoolean();

    iS.read(controlBytes, 0, controlBytes.length);
    // From 1.3.2, the slot count is XORed with the first decoded text byte and the used count with
    // the first mask byte, matching writeContent. Both bytes are taken as unsigned 0..255, so byte
    // -1 counts as 255.
    int samplesCnt = iS.readInt();
    if (fillByteCount > 0) {
      if (compareVersions(version, "1.3.2") >= 0) {
        samplesCnt ^= fillBytes[0] < 0 ? fillBytes[0] + 0x100 : fillBytes[0];
      }
    }
    int samplesCnt2 = iS.readInt();
    if (fillByteCount > 0) {
      if (compareVersions(version, "1.3.2") >= 0) {
        samplesCnt2 ^= (fillMask[0] < 0 ? fillMask[0] + 0x100 : fillMask[0]);
      }
    }

    // Old sample memory is freed before the new table is built, even for files older than 1.2.7
    // that carry no sample table.
    releaseSamples();

    if (compareVersions(version, "1.2.7") >= 0) {
      if (samplesCnt > 0) {
        // samplesCnt sizes the slot table. samplesCnt2 records follow, each with an id below
        // samplesCnt and a byte length.
        sampleLengths = new int[samplesCnt];
        Arrays.fill(sampleLengths,0);
        if (useByteBuffers) {
          sampleBuffers = new ByteBuffer[samplesCnt];
          Arrays.fill(sampleBuffers, null);
        } else {
          sampleShorts = new short[samplesCnt][];
          Arrays.fill(sampleShorts, null);
        }
        for (int i = 0; i < samplesCnt2; i++) {
          int sampleId = iS.readInt();
          int length = iS.readInt();
          if (sampleId < 0 || sampleId >= samplesCnt) {
            throw new IOException("Invalid sample id: " + sampleId);
          }
          if (length < 0) {
            throw new IOException("Invalid sample length: " + length);
          }

          sampleLengths[sampleId] = length;
          // Read into a little-endian heap buffer, then moved to native memory or converted to
          // shorts. In the short path an odd length loses its last byte.
          ByteBuffer samples = ByteBuffer.allocate(length);
          samples.order(ByteOrder.LITTLE_ENDIAN);
          iS.read(samples.array(), 0, length);
          if (useByteBuffers)
          {
            sampleBuffers[sampleId] = NMusic.tryGetMem(length);
            sampleBuffers[sampleId].put(samples);
          }
          else
          {
            sampleShorts[sampleId] = new short[length / 2];
            if (sampleShorts[sampleId] != null) {
              samples.asShortBuffer().get(sampleShorts[sampleId]);
            }
          }
          samples.clear();
        }
      }
    }

    // Files before 1.2.1 stored a whole channel player here. Only its gain, balance, tune,
    // transpose and octave are kept, in primaryMix.
    if (compareVersions(version, "1.2.1") < 0) {
      ChannelPlayer player = new ChannelPlayer(this);
      player.read(iS, version);
      primaryMix.outputGain = player.soundSettings.outputGain;
      primaryMix.balance = player.soundSettings.balance;
      primaryMix.tune = player.soundSettings.tune;
      primaryMix.transpose = player.soundSettings.transpose;
      primaryMix.octave = player.soundSettings.octave;
    } else {
      primaryMix.readState(iS);
      secondaryMix.readState(iS);
      tertiaryMix.readState(iS);
    }

    // Read in the same order writeContent writes them.
    presetBank.readContent(iS, inJar);
    systemBank.readContent(iS, inJar);
    sequencer.readContent(iS, inJar);

    loading = false;
  }

  /**
   * Starts input mixing once; a second call while mixStarted is set does nothing. With native
   * output and the mixer both in use, it only starts native capture and sizes the input to one
   * output block. Otherwise it probes a usable capture rate, sizes a 10 ms input buffer and starts
   * the UI monitor. If the UI is playing, it also starts a thread that pulls monitor blocks until
   * stopPlaybackThread clears mixStarted.
   */
  public void startPlayback(int bits, int newChannels) {
    if (!mixStarted) {

      if (useOpenSL && useMixer) {
        ui.stopMonitor();

        NOpenSL.tryRecordStart();
        outputMix.sampleRate = sampleRate;
        outputMix.rebuildActiveList();
        // outputMix takes the device rate and the loop chain's settings.
        outputMix.copyFrom(secondaryMix);

        outputChannels = (byte) newChannels;
        outputRate = sampleRate;
        // frameCount equals blockFrames here, which renderBlock needs when it mixes the input into
        // the loop layer by frame index.
        frameCount = blockFrames;
        mixInputBuffer = new short[frameCount];
        Arrays.fill(mixInputBuffer,(short)0);
        updateMixGains();

        mixStarted = true;
      }
      else {

        // sampleRate in hz
        int[] standardRates = { 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000 };
        int bitRate;
        outputChannels = (byte) newChannels;
        outputRate = 0;
        // A positive minimum buffer size means the rate is usable. The device rate is tried first.
        bitRate = ui.getMinInputBufferSize(sampleRate, newChannels);
        if (bitRate > 0) {
          outputRate = sampleRate;
        }
        if (outputRate == 0) {
          for (int i = 0; i < standardRates.length; ++i) {
            int rate = standardRates[i];
            bitRate = ui.getMinInputBufferSize(rate, newChannels);
            if (bitRate > 0) {
              outputRate = rate;
              break;
            }
          }
        }
        if (outputRate == 0)
        {
          // Last resort: every rate from 8000 to 48000 Hz in 100 Hz steps.
          for (int rates = 8000; rates < 48001; rates += 100) {
            bitRate = ui.getMinInputBufferSize(rates, newChannels);
            if (bitRate > 0) {
              outputRate = rates;
              break;
            }
          }
        }

        // With no usable rate, mixStarted stays false and nothing is started.
        if (outputRate == 0) {
          return;
        }
        try {
          outputMix.sampleRate = outputRate;
          outputMix.rebuildActiveList();
          outputMix.copyFrom(secondaryMix);

          // 10 ms of input, for example 441 samples at 44100 Hz.
          mixInputBuffer=new short[(outputRate/100)];
          frameCount = outputRate/100;
          Arrays.fill(mixInputBuffer,(short)0);

          ui.startMonitor(music, outputRate, bits, newChannels, bitRate);
          updateMixGains();

          mixStarted = true;
          playThread = new Thread() {
            @Override
            public void run() {
              while (mixStarted) {
                ui.monitorBlock();
              }
              ui.stopMonitor();
            }
          };
          // Without active UI playback, the thread is created but not started, while mixStarted is
          // already true.
          if (ui.isPlaying())
            playThread.start();

        }
        catch (Throwable e) {
          ui.stopMonitor();
        }
      }
    }
  }

  /**
   * Returns the controls of stored mode modeIndex from the first active track whose preset has
   * that mode. Otherwise it returns the live controls of the first active track, else null. A
   * negative modeIndex goes straight to the live controls.
   */
  public ModulationSettings[] getControls(int modeIndex)
  {
    if (modeIndex >= 0) {
      for (TrackList g: sequencer.masterTracks) {
        if (g.loopFlag && g.state == 1) {
          if (modeIndex < presetBank.getInstrument(g.preset).usedModes) {
            return presetBank.getInstrument(g.preset).modes[modeIndex].controls;
          }
        }
      }
    }
    for (TrackList g: sequencer.masterTracks) {
      if (g.loopFlag && g.state == 1) {
        return g.player.controls;
      }
    }
    return null;
  }

  /**
   * Sets the output gain of every track matched as in setSectionMute. When nothing matched outside
   * bank 0, it retries once in bank 0 with "Default ".
   */
  public void setVoiceVolume(int program, String id, int volume) {
    boolean hasSection = false;
    for (Part section: sequencer.sections) {
      if (section.program == program) {
        if (section.title.equals(id)) {
          for (TrackList voice: sequencer.tracksOf(section.bank)) {
            voice.player.soundSettings.outputGain = volume;
          }
          hasSection = true;
          continue;
        }
        for (TrackList voice: sequencer.tracksOf(section.bank)) {
          if (voice.title.equals(id)) {
            voice.player.soundSettings.outputGain = volume;
            hasSection = true;
          }
        }
      }
    }
    if (program == 0) {
      return;
    } else {
      if (!hasSection) setVoiceVolume(0, "Default " + id, volume);
    }
  }

  @Override
  public void saveFile(String fileName) throws IOException {
    if (fileName.isEmpty()) {
      fileName = this.fileName;
      // don't change filename pointer
    } else {
      this.fileName = fileName;
    }
    super.saveFile(fileName);

    dirty = false;
  }

  /**
   * Clearing mixStarted ends the monitor thread's loop, and that thread then stops the monitor.
   * Here the monitor is stopped directly only when the UI is not playing.
   */
  public void stopPlaybackThread() {
    if (mixStarted) {
      mixStarted = false;
      if (useOpenSL) {
        NOpenSL.tryRecordStop();
      }

      if (!ui.isPlaying()) {
        ui.stopMonitor();
      }
    }

  }

  /**
   * True when some active track's preset has at least modeIndex + 1 modes.
   */
  public boolean hasActiveTrack(int modeIndex)
  {
    for (TrackList g: sequencer.masterTracks) {
      if (g.loopFlag && g.state == 1) {
        if (modeIndex < presetBank.getInstrument(g.preset).usedModes) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Sets the gain on every track of the selected kind in the program's sections, not only on the
   * first one that getTrackVolume reads.
   */
  public void setTrackVolume(int program, boolean melodic, int volume) {
    for (Part section: sequencer.sections) {
      if (section.program == program) {
        for (TrackList voice: sequencer.tracksOf(section.bank)) {
          if (melodic && presetBank.getInstrument(voice.preset).velocityMode == 0) {
            voice.player.soundSettings.outputGain = volume;
          }
          else if (!melodic && presetBank.getInstrument(voice.preset).velocityMode != 0) {
            voice.player.soundSettings.outputGain = volume;
          }
        }
      }
    }
  }

  @Override
  public String getTypeName() {
    if (name == null || name.isEmpty()) {
      return "Music";
    }
    else  {
      return "music";
    }
  }

  /**
   * A new preset is created before loading and stays in the bank even when loading fails or
   * throws.
   */
  public boolean tryLoadPreset(String fileName)  {
    try {
      return presetBank.create(-1).loadFile(fileName, false);
    } catch (IOException e) {
    }
    return false;
  }

  /**
   * Counterpart of getControls for effect chains. It returns the stored mode's chain when there is
   * one, else the live sound settings of the first active track, else null.
   */
  public EffectChain getActiveMix(int modeIndex)
  {
    if (modeIndex >= 0) {
      for (TrackList g: sequencer.masterTracks) {
        if (g.loopFlag && g.state == 1) {
          if (modeIndex < presetBank.getInstrument(g.preset).usedModes) {
            return presetBank.getInstrument(g.preset).modes[modeIndex].chain;
          }
        }
      }
    }
    for (TrackList g: sequencer.masterTracks) {
      if (g.loopFlag && g.state == 1) {
        return g.player.soundSettings;
      }
    }
    return null;
  }

  public int getSectionSize()
  {
    return sequencer.trackAt(0).channels.size();
  }

  @Override
  public void writeContent(DataWriter oS) throws IOException {
    loading = true;
    super.writeContent(oS);

    oS.writeLengthPrefixedString(artist);
    oS.writeLengthPrefixedString(album);
    oS.writeLengthPrefixedString(comment);
    String fillStr = name;
    for (int i = 0; i < lines.length; i++) {
      fillStr += "\r" + lines[i];
    }

    int fillKey = 0;
    byte[] fillBytes = fillStr.getBytes();
    if (!fillStr.isEmpty()) {
      // The first text byte, taken before any masking, keys the slot count below. readContent gets
      // it back from the decoded text.
      fillKey = fillBytes[0];
    }
    for (int i = 0; i < fillBytes.length; i++) {
      if (fillBytes[i] != 13) {
        fillBytes[i] ^= 0xc2;
      }
    }

    // The length comes before the mask, because readContent needs it to decide whether a mask
    // follows.
    int l = fillBytes.length;
    oS.writeInt(l);

    byte[] fillMask = new byte[16];

    // Drawn even for empty text, but then neither the mask nor its length is written.
    int fillKey2 = MiscUtils.randomInt(1,16);
    if (!fillStr.isEmpty())
    {
      for (int i = 0; i < fillKey2; i++) {
        fillMask[i] = (byte) MiscUtils.randomInt(0,255);
      }
      for (int i = 0; i < fillBytes.length; i++) {
        fillBytes[i] ^= fillMask[i % fillKey2];
      }
      oS.writeInt(fillKey2 ^ 0xd7);
      oS.write(fillMask, 0, fillKey2);
    }
    oS.write(fillBytes, 0, l);

    oS.writeShort(masterGain);
    oS.writeInt(meter);
    oS.writeInt(tempo);
    oS.writeInt(playCount);
    oS.writeBoolean(swingEnabled);
    oS.write(controlBytes, 0, controlBytes.length);
    if (sampleLengths != null) {
      l = sampleLengths.length;
      if (!fillStr.isEmpty()) {
         // Uses the byte's unsigned value, so -56 becomes 200.
         l ^= fillKey < 0 ? fillKey+0x100 : fillKey;
      }
      oS.writeInt(l);

      int samplesUsed2 = 0;
      for (int i = 0; i < sampleLengths.length; i++) {
        if (sampleLengths[i] > 0) {
          samplesUsed2++;
        }
      }
      if (!fillStr.isEmpty()) {
        samplesUsed2 ^= fillMask[0] < 0 ? fillMask[0]+0x100 : fillMask[0];
      }
      oS.writeInt(samplesUsed2);

      for (int i = 0; i < sampleLengths.length; i++) {
        if (sampleLengths[i] > 0) {
          // Slots that have a length but no stored data are skipped here.
          if (((sampleShorts != null) && (sampleShorts[i] != null)) || ((sampleBuffers != null) && (sampleBuffers[i] != null)))
          {
            oS.writeInt(i);
            l = sampleLengths[i];
            oS.writeInt(l);
            // Native data is copied out through NMusic; heap shorts are written little-endian
            // through the byte view.
            ByteBuffer bbuf = ByteBuffer.allocate(sampleLengths[i]);
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            if (useByteBuffers)
              NMusic.copyToByteArray(sampleBuffers[i], bbuf.array());
            else
              bbuf.asShortBuffer().put(sampleShorts[i]);
            oS.write(bbuf.array(), 0, sampleLengths[i]);
            bbuf.clear();
          }
        }
      }
    } else {

      // Without a sample table, two zero counts are written, masked the same way.
      frameIndex = 0;
      if (!fillStr.isEmpty()) {
        frameIndex ^= fillKey < 0 ? fillKey+0x100 : fillKey;
      }
      oS.writeInt(frameIndex);
      frameIndex = 0;
      if (!fillStr.isEmpty()) {
        frameIndex ^= fillMask[0] < 0 ? fillMask[0]+0x100 : fillMask[0];
      }
      oS.writeInt(frameIndex);
    }
    primaryMix.writeState(oS);
    secondaryMix.writeState(oS);
    tertiaryMix.writeState(oS);

    presetBank.writeContent(oS);
    systemBank.writeContent(oS);
    sequencer.writeContent(oS);

    loading = false;
  }

  /**
   * As in tryLoadPreset, the new preset stays even if loading fails. The sample goes into layer 0
   * at slot.
   */
  public boolean addSamplePreset(int slot, String fileName, byte loopMode) {
    try {
      return presetBank.create(-1).loadSample((byte) 0, slot, fileName, loopMode);
    } catch (IOException e) {
    }
    return false;
  }

  /**
   * Returns the phrase index of the first active track, or -1.
   */
  public int getActiveTrackMode() {
    for (TrackList g: sequencer.masterTracks) {
      if (g.loopFlag && g.state == 1) {
        return g.player.phraseIndex;
      }
    }
    return -1;
  }

  /**
   * A step counts as stored when track 0's channel at that index has muted set. saveStep sets the
   * flag and removeStep clears it.
   */
  public boolean isStepActive(int stepIndex)  {
    return sequencer.trackAt(0).getChannel(stepIndex).muted;
  }

  /**
   * chordRoot packs chord number * 12 + root, as chordMasks does, so 26 reads as root 2, "D",
   * followed by chordNames[2]. Any exception yields an empty string.
   */
  public String getCurrentKeyName()  {
    try {
      if (sequencer.chordRoot >= 0) {
        return noteNames[0][sequencer.chordRoot % 12] + " " + chordNames[sequencer.chordRoot / 12];
      }
    } catch (Exception e) {
    }
    return "";
  }

  /**
   * Creates one preset for each preset in the NSF2 file. It loads only notes at multiples of 12
   * (0, 12 ... 120), eleven voices per preset. Each voice is decoded into one shared buffer of
   * 384000 shorts and stored as 48000 Hz, 16-bit stereo with its loop points, loop mode 2 when the
   * voice loops. NSF2.Close runs in finally. Any exception returns false, and presets created so
   * far stay in the bank.
   */
  public boolean loadNsfFile(String fileName) {
    boolean loaded = false;
    try {
      NSF2.Open(fileName);

      try {
        int presetCnt = NSF2.PresetCount();

        final short[] tmpBuf = new short[384000];
        Arrays.fill(tmpBuf, (short) 0);
        for (int presetIndex = 0; presetIndex < presetCnt; presetIndex++) {
          Instrument p = presetBank.create(-1);
          p.title = NSF2.PresetName(presetIndex);
          if (p.title.isEmpty()) {
            // A preset without a name gets the file name plus a 1-based number.
            p.title = FileUtils.getFileName(fileName, false) + " " + (presetIndex + 1);
          }
          p.masterVolume = 150;
          p.transpose = 0;
          p.velocityMode = 0;


          for (int i = 0; i < 128; i++) {
            if (i % 12 != 0) {
              continue;
            }
            int sampleCnt = NSF2.Voice(presetIndex, i, tmpBuf, tmpBuf.length);
            if (sampleCnt > 0) {
              if (p.layers[0].samples[i] == null) {
                p.layers[0].samples[i] = new Sample();
              }
              p.layers[0].samples[i].setData("#" + i, 48000, (byte) 16, (byte) 2, tmpBuf, sampleCnt, NSF2.VoiceLoopStart(presetIndex, i), NSF2.VoiceLoopEnd(presetIndex, i), NSF2.VoiceLoop(presetIndex, i) ? (byte) 2 : (byte) 0, this);
            }
          }
        }
        loaded = presetCnt > 0;
      } finally {
        NSF2.Close();
      }

    } catch (Exception e) {
    }
    return loaded;
  }

  /**
   * A negative index gives "None" and 0 gives "Default mode". For higher indices, the first active
   * track whose preset has that mode supplies the stored name, and each further matching track
   * replaces it with plain "Mode n". No match gives an empty string.
   */
  public String getModeName(int modeIndex)
  {
    if (modeIndex < 0) {
      return "None";
    }
    if (modeIndex == 0) {
      return "Default mode";
    }
    String modeName = "";
    for (TrackList g: sequencer.masterTracks) {
      if (g.loopFlag && g.state == 1) {
        Instrument pr = presetBank.getInstrument(g.preset);
        if (modeIndex < pr.usedModes) {
          if (!modeName.isEmpty()) {
            modeName = "Mode " + modeIndex;
          } else {
            modeName = pr.modes[modeIndex].name;
          }
        }
      }
    }
    return modeName;
  }

  /**
   * Index 0 or below is the fixed "My Setting" entry. A stored step is named after the preset of
   * the first master track after track 0 that is saved and enabled at that step. Anything else
   * gives "empty".
   */
  public String getSectionLabel(int stepIndex) {
    if (stepIndex <= 0) {
      return "My Setting";
    } else if (sequencer.trackAt(0).getChannel(stepIndex).muted) {
      ArrayList<TrackList> voiceArr = sequencer.masterTracks;
      for (int i = 1; i < voiceArr.size(); i++) {
        if (voiceArr.get(i).getChannel(stepIndex).preset < presetBank.count(-1) && voiceArr.get(i).getChannel(stepIndex).muted && voiceArr.get(i).getChannel(stepIndex).enabled) {
          return presetBank.getInstrument(voiceArr.get(i).getChannel(stepIndex).preset).title;
        }
      }
    }
    return "empty";
  }

  public boolean hasChord() {
    return sequencer.findChord(sequencer.getChordMask()) >= 0;
  }

  public byte getLayerAttack(int presetIndex, int layerIndex) {
    return presetBank.getInstrument(presetIndex).envelopes[layerIndex].attack;
  }

  /**
   * Loads phrase modeIndex of each active track's preset into its player; negative indices are
   * ignored.
   */
  public void applyModeToTracks(int modeIndex)
  {
    if (modeIndex >= 0) {
      for (TrackList g: sequencer.masterTracks) {
        if (g.loopFlag && g.state == 1) {
          g.player.loadPhrase(g.preset, modeIndex);
        }
      }
    }
  }

  /**
   * Replays a step stored by saveStep, and only when track 0 marks it as stored. Track 0 sends
   * tempo (222) and system (223) when their flags are set, always the step number (224), and 225
   * when flag 20 is set. Each other master track then takes its on/off state, preset, system, pan
   * and phrase from the step, as the flags allow, mostly through sequencer events.
   */
  public void applyStep(int stepIndex)
  {
    if (sequencer.trackAt(0).getChannel(stepIndex).muted) {
      TrackList g = sequencer.trackAt(0);
      if (controlFlags[0]) {
        sequencer.sendValue(g, (short) 222, g.getChannel(stepIndex).tempo);
      }
      if (controlFlags[1]) {
        sequencer.sendValue(g, (short) 223, g.getChannel(stepIndex).system);
      }
      sequencer.sendValue(g, (short) 224, stepIndex);
      if (controlFlags[20]) {
        sequencer.sendValue(g, (short) 225, stepIndex);
      }
      ArrayList<TrackList> voiceArr = sequencer.masterTracks;
      for (int i = 1; i < voiceArr.size(); i++) {
        TrackList track = voiceArr.get(i);
        if (controlFlags[8]) {
          track.loopFlag = track.getChannel(stepIndex).enabled;
        }
        if (controlFlags[9] && track.preset != track.getChannel(stepIndex).preset) {
          // Preset change: the id argument is -1 for tracks 1 to 4 unless flag 11 is set, and 0
          // otherwise.
          sendControlValues(track, (short) 62, !controlFlags[11] && i <= 4 ? -1 : 0, track.getChannel(stepIndex).preset, -1);
        }
        if (controlFlags[12] && track.system != track.getChannel(stepIndex).system) {
          sendControlValue(track, (short) 63, track.getChannel(stepIndex).system);
        }
        if (controlFlags[10]) {
          // The stored pan is saveStep's copy of the track's enabled value. 0 sends control 11;
          // any other value sends 12.
          if (track.getChannel(stepIndex).pan == 0) {
            sendControl(track, (short) 11);
          } else {
            sendControl(track, (short) 12);
          }
        }
        // Phrase and step messages go only to tracks of type 0 or 1, and the step number only to
        // tracks 1 to 4.
        if (track.state == 0 || track.state == 1) {
          if (controlFlags[11]) {
            sendControlValues(track, (short) 61, !controlFlags[18] && i <= 4 ? -1 : 0, track.getChannel(stepIndex).phrase, -1);
          }
          if (i <= 4) {
            sendControlValue(track, (short) 64, stepIndex);
          }
        }
      }
    }
  }

  public boolean isLooping() {
    return sequencer.repeatActive;
  }

  public void setLayerAttack(int presetIndex, int layerIndex, byte attack) {
    presetBank.getInstrument(presetIndex).envelopes[layerIndex].attack = attack;
  }

  /**
   * Returns 0 when no active track plays phrase modeIndex, which includes having no active tracks;
   * 1 when all active tracks play it; 2 when only some do.
   */
  public int getMixState(int modeIndex)
  {
    boolean state1 = true;
    boolean state2 = true;
    for (TrackList g: sequencer.masterTracks) {
      if (g.loopFlag && g.state == 1) {
        if (g.player.phraseIndex == modeIndex) {
          state1 = false;
        } else {
          state2 = false;
        }
      }
    }
    if (state1) {
      return 0;
    } else if (state2) {
      return 1;
    } else {
      return 2;
    }
  }

  /**
   * Clears the stored mark on every master track. If the step is the last one and not step 0, its
   * channel is also removed from every master track and the previous index is returned. Example:
   * with 5 steps, removing 4 drops it and returns 3, while removing 2 only clears it and returns
   * 2.
   */
  public int removeStep(int stepIndex)
  {
    sequencer.trackAt(0).getChannel(stepIndex).muted = false;
    ArrayList<TrackList> voiceArr = sequencer.masterTracks;
    for (int i = 1; i < voiceArr.size(); i++) {
      voiceArr.get(i).getChannel(stepIndex).muted = false;
    }
    if (stepIndex > 0 && 	stepIndex == sequencer.trackAt(0).channels.size()-1) {
      sequencer.trackAt(0).channels.remove(stepIndex);
      for (int i = 1; i < voiceArr.size(); i++) {
        voiceArr.get(i).channels.remove(stepIndex);
      }
      stepIndex-=1;
    }
    return stepIndex;
  }

  /**
   * The findChord result is read as chord * 12 + root, matching the mask layout built by
   * parseChords.
   */
  public String getNoteName(int beat)  {
    try {
      int i = sequencer.findChord(beat);
      if (i >= 0) {
        return noteNames[0][i % 12] + " " + chordNames[i / 12];
      }
    } catch (Exception e) {
    }
    return "";
  }

  /**
   * Returns the enabled flag of the layer at index sampleIndex, the same flag setLoopFlag writes.
   */
  public boolean isSampleLooping(int presetIndex, int sampleIndex) {
    return presetBank.getInstrument(presetIndex).layers[sampleIndex].enabled;
  }

  public void clearSong() {
    fileName = "";
    resetSequence();
  }

  /**
   * Captures the current state into step stepIndex on every master track and marks it stored.
   * Track 0 keeps tempo, its system, the primary chain, patternLength and defaultNoteMask. Each
   * other track keeps whether it is on, its preset, system, enabled value (in pan), phrase, sound
   * settings and per-slot controls. applyStep reads these back.
   */
  public int saveStep(int stepIndex)
  {
    TrackList g = sequencer.trackAt(0);
    g.getChannel(stepIndex).muted = true;
    g.getChannel(stepIndex).tempo = (short)tempo;
    g.getChannel(stepIndex).system = g.system;
    g.getChannel(stepIndex).effects.copyFrom(primaryMix);
    // patternLength is narrowed to a byte here.
    g.getChannel(stepIndex).hasValues = (byte)patternLength;
    // The channel's controls array needs at least 12 entries for this copy.
    for (int i = 0; i < defaultNoteMask.length; i++) {
      g.getChannel(stepIndex).controls[i] = (short)defaultNoteMask[i];
    }
    ArrayList<TrackList> voiceArr = sequencer.masterTracks;
    for (int i = 1; i < voiceArr.size(); i++) {
      g = voiceArr.get(i);
      g.getChannel(stepIndex).muted = true;
      g.getChannel(stepIndex).enabled = g.loopFlag;
      g.getChannel(stepIndex).preset = g.preset;
      g.getChannel(stepIndex).system = g.system;
      g.getChannel(stepIndex).pan = (short)g.enabled;
      g.getChannel(stepIndex).phrase = (short)g.player.phraseIndex;
      g.getChannel(stepIndex).effects.copyFrom(g.player.soundSettings);
      for (int j = 0; j < g.getChannel(stepIndex).slots.length; j++) {
        g.getChannel(stepIndex).slots[j].copyFrom(g.player.controls[j]);
      }
    }
    return stepIndex;
  }

  /**
   * Each line is a chord name followed by up to twelve semitone intervals, separated by single
   * spaces. Missing intervals become -1, and lines past 256 are ignored. For each chord it builds
   * twelve masks, one per root, by setting bit (interval + root) % 12. Example: line "m3 0 3" at
   * root 1 sets bits 1 and 4, giving 18. A non-numeric interval throws NumberFormatException after
   * earlier chords are parsed.
   */
  public void parseChords(String data)  {
    String[] lines = data.split("\\r?\\n");
    chordCount = Math.min(lines.length, 256);

    for (int index = 0; index < chordCount; index++) {
      String[] tokens = lines[index].split(" ");
      chordNames[index] = tokens[0];

      int tokenIdx = 0;
      for (int i = 0; i < 12; i++) {
        tokenIdx = i + 1;
        if (tokenIdx < tokens.length) {
          chordIntervals[index][i] = (short) Integer.parseInt(tokens[tokenIdx]);
        } else {
          chordIntervals[index][i] = -1;
        }
      }

      // precompute 12 chord masks for this chord, one per root
      for (int row = 0; row < 12; row++) {
        chordMasks[index * 12 + row] = 0;
        for (int col = 0; col < 12; col++) {
          if (chordIntervals[index][col] != -1) {
            chordMasks[index * 12 + row] |= 1 << ((chordIntervals[index][col] + row) % 12);
          }
        }
      }
    }
  }

  public void setLoopFlag(int presetIndex, int sampleIndex, boolean enabled) {
    presetBank.getInstrument(presetIndex).layers[sampleIndex].enabled = enabled;
  }

  public boolean[] getPressedKeys(boolean includeChord)  {
    return sequencer.getPressedKeys(includeChord);
  }

  /**
   * Counts a play when in mode 2 or 4 past bar 3000. Entering mode 0 from another mode restores
   * the tempo, swing and three mixes, plus every track's system, preset, limits, flags, sound
   * settings and controls saved by playSection. The transport is then set to 0 whatever newMode
   * is, the song length is recomputed for newMode, and each track merges its audio events.
   */
  public void changeMode(int newMode) {
    if ((transportMode == 4 || transportMode == 2) && sequencer.bar > 3000) {
      playCount++;
    }

    if (newMode == 0) {
      if (transportMode != 0) {
        transportMode = 0;
        tempo = savedTempo;
        swingEnabled = savedSwing;

        if (savedPrimaryMix != null) {
          primaryMix.copyFrom(savedPrimaryMix);
        }
        if (savedSecondaryMix != null) {
          secondaryMix.copyFrom(savedSecondaryMix);
        }
        if (savedTertiaryMix != null) {
          tertiaryMix.copyFrom(savedTertiaryMix);
        }

        for (int i = 0; i < sequencer.count(-1); i++) {
          TrackList g = sequencer.trackAt(i);
          g.system = g.savedSystem;
          g.preset = g.savedPreset;
          g.offset = g.savedLowLimit;
          g.velocity = g.savedHighLimit;
          g.solo = g.savedEnabled;
          g.enabled = g.savedVariation;
          if (g.sfxPlayer != null) {
            g.player.soundSettings.copyFrom(g.sfxPlayer);
          }
          for (int j = 0; j < g.modulations.length; j++) {
            if (g.modulations[j] != null) {
              g.player.controls[j].copyFrom(g.modulations[j]);
            }
          }
        }
      }
    }

    transportMode = 0;
    sequencer.songLength = sequencer.maxLength(newMode);
    for (int i = 0; i < sequencer.count(-1); i++) {
      sequencer.trackAt(i).mergeAudioEvents();
    }
  }

  /**
   * Releases voices and clears the control count on each track. autoTracks limits this to tracks
   * with loopFlag set, and paddleMode spares tracks of type 3. All key-down flags are cleared
   * afterwards.
   */
  public synchronized void releaseAllNotes(boolean autoTracks, boolean paddleMode) {
    for (int i = 0; i < sequencer.count(-1); i++) {
      if ((!autoTracks || sequencer.trackAt(i).loopFlag)
          && (sequencer.trackAt(i).state != 3
              || !paddleMode)) {
        sequencer.trackAt(i).player.releaseAll(false);
        sequencer.trackAt(i).player.controlCount = 0;
      }
    }

    Arrays.fill(noteDown, false);
    Arrays.fill(sustainDown, false);
  }

  public int getPresetCount() {
    return presetBank.count(-1);
  }

  /**
   * With reAlloc, sets blockFrames to sampleRate / 100 (480 at 48000 Hz), retunes the three
   * chains, allocates fresh block buffers and resets the sequencer clock. Every call rebinds each
   * player's buffer length, sample rate, render mode and layer buffers by play mode: 0 main, 1
   * intro, 2 loop. Other modes keep what they had. startOutput calls it before the render thread
   * starts.
   */
  public void prepareBuffers(boolean reAlloc)    {
    if ((reAlloc || playing) && reAlloc)  {
      blockFrames=sampleRate/100;
      primaryMix.sampleRate = sampleRate;
      primaryMix.rebuildActiveList();
      secondaryMix.sampleRate = sampleRate;
      secondaryMix.rebuildActiveList();
      tertiaryMix.sampleRate = sampleRate;
      tertiaryMix.rebuildActiveList();
      // Stereo output is interleaved, two shorts per frame.
      mixOutputBuffer = new short[blockFrames * 2];
      mainLeftBuf = new long[blockFrames];
      mainRightBuf = new long[blockFrames];
      loopLeftBuf = new long[blockFrames];
      loopRightBuf = new long[blockFrames];
      introLeftBuf = new long[blockFrames];
      introRightBuf = new long[blockFrames];
      endLeftBuf = new long[blockFrames];
      endRightBuf = new long[blockFrames];
    }

    for (int i = 0; i < sequencer.count(-1); i++) {
      sequencer.trackAt(i).player.bufferLength = blockFrames;
      sequencer.trackAt(i).player.soundSettings.sampleRate = sampleRate;
      switch (sequencer.trackAt(i).player.playMode)
      {
      case 0:
        sequencer.trackAt(i).player.renderMode = mainRenderMode;
        sequencer.trackAt(i).player.mixLeft = mainLeftBuf;
        sequencer.trackAt(i).player.mixRight = mainRightBuf;
        break;
      case 1:
        sequencer.trackAt(i).player.renderMode = introRenderMode;
        sequencer.trackAt(i).player.mixLeft = introLeftBuf;
        sequencer.trackAt(i).player.mixRight = introRightBuf;
        break;
      case 2:
        sequencer.trackAt(i).player.renderMode = loopRenderMode;
        sequencer.trackAt(i).player.mixLeft = loopLeftBuf;
        sequencer.trackAt(i).player.mixRight = loopRightBuf;
        break;
      }

      sequencer.trackAt(i).player.soundSettings.rebuildActiveList();
    }
    if (reAlloc) {
      elapsedTicks = 0;
      sequencer.positionTime = 0;
      sequencer.lastPlayTime = 0;
      sequencer.bar = 0;
      sequencer.lastRecordStamp = 0;
      sequencer.recordTime = 0;
      sequencer.barIndex = 0;
      sequencer.sampleCount = 0;
      sequencer.lastClickTick = 0;
      sequencer.clickCount = 0;
    }
  }

  public void generateSystemName() {
    systemBank.create(-1).title = "System " + MiscUtils.randomInt(1000, 9999);
  }

  public int createEmptySection(String caption) {
    return sequencer.createEmptySection(caption);
  }

  public byte getLayerDecay(int presetIndex, int layerIndex)  {
    return presetBank.getInstrument(presetIndex).envelopes[layerIndex].decay;
  }

  /**
   * Does nothing while already playing. In play modes 1 and 2 it takes the device rate and frames
   * per buffer from the UI and tries native output, with buffer sizes derived from fpb below. If
   * native output fails or is not used, the UI output path starts instead. The render thread
   * starts only when the UI reports playing, and not when the native callback renders (play mode 1
   * with native output).
   */
  public void startOutput() {
    if (!playing) {
      sequencer.history.clear();

      int bufBits = ui.getMinOutputBufferSize(sampleRate, 2);
      useOpenSL = false;

      if (playMode == 1 || playMode == 2) {
        useOpenSL = !ui.outputSampleRate.isEmpty() && !ui.framesPerBuffer.isEmpty();

        if (useOpenSL)
        {
          sampleRate=MiscUtils.parseIntOr(ui.outputSampleRate, sampleRate);
          // framesPerBuffer is scaled by 4 so that fpb = bufBits / 4 below gets it back: "192"
          // gives bufBits 768.
          bufBits=MiscUtils.parseIntOr(ui.framesPerBuffer, bufBits / 4) * 4;
        }
      }

      // The buffers must exist before playing becomes true, since the thread renders into them at
      // once.
      prepareBuffers(true);

      playing = true;

      mixThread = new Thread() {
        @Override
        public void run() {
          MiscUtils.collectGarbage();
          Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

          // Interleaved sample count per block, 960 at 48000 Hz.
          int totalSamples = blockFrames * 2;

          if (useOpenSL) {
            while (playing) {
              try {
                renderBlock(false);

                if (mixStarted && useMixer) {
                  applyEffects(frameCount);

                  // mix content
                  NOpenSL.MixWrite(mixOutputBuffer, mixInputBuffer,
                                    totalSamples,
                                    mixLow, mixHigh);
                }
                else {
                  NOpenSL.Write(mixOutputBuffer, totalSamples);
                }

                synchronized (Music.this) {
                  if (recorder != null) {
                    // write to stream; stopRecording closes it under the same lock
                    recorder.writeSamples(mixOutputBuffer, blockFrames);
                  }
                }
              } catch (Exception e) {
              }
            }
          } else {
            // Without native output, the UI writes blocks itself until playing is cleared.
            while (playing) {
              ui.writeOutputBlock();
            }
          }

          // Elapsed time starts again from 0 when the thread ends.
          elapsedTicks = 0;
          Thread.currentThread().setPriority(Thread.NORM_PRIORITY);

          ui.stopOutput();
        }
      };
      // Any earlier UI output is stopped before the new one is set up.
      ui.stopOutput();

      int fpb = bufBits / 4;

      // halve the frames per buffer until below 960
      int targetFpb = fpb;
      // Example: fpb 1920 halves to 960 and then to 480.
      while (targetFpb >= 960)  {
        targetFpb = targetFpb / 2;
      }

      // Acts as a buffer count: it is multiplied by targetFpb below and shown as "targetFpb x
      // bufSizeExp" in deviceInfo.
      int bufSizeExp = bufferBits + 2;

      // bufferBits 0 picks a default: 5 buffers below 512 frames, otherwise 4, plus one on 32-bit
      // systems.
      if (bufferBits == 0)  {
        if (targetFpb < 512) {
          bufSizeExp = 5;
        } else {
          bufSizeExp = 4;
        }

        // 32-bit systems always get at least one more buffer
        if (NMusic.SysBits() == 32) {
          bufSizeExp = bufSizeExp + 1;
        }
      }

      // Adds buffers until they cover at least fpb frames. With fpb 1920, target 480 and a start
      // of 3, the count grows to 4.
      while (targetFpb * bufSizeExp < fpb) {
        bufSizeExp = bufSizeExp + 1;
      }
      // Then clamps: at least 3 buffers, at least 4 for 150 frames or fewer, at most 8, with
      // frames per buffer kept within 64..4096.
      if (bufSizeExp < 3) {
        bufSizeExp = 3;
      }

      if (bufSizeExp < 4 && targetFpb <= 150) {
        bufSizeExp = 4;
      }

      if (bufSizeExp > 8) {
        bufSizeExp = 8;
      }
      if (targetFpb < 64) {
        targetFpb = 64;
      }
      if (targetFpb > 4096) {
        targetFpb = 4096;
      }

      // Play mode 1 passes this instance, so the native side renders through Process. Other modes
      // pass null and rely on the render thread.
      if (useOpenSL && NOpenSL.tryStart(playMode==1?this:null, sampleRate, targetFpb, bufSizeExp)) {
        // Example: frames per buffer "192" and bufferBits 16 give 18 buffers, clamped to 8: "48000
        // Hz, 192 x 8 (192 fpb)".
        this.deviceInfo = sampleRate + " Hz, " + targetFpb + " x " + bufSizeExp + " (" + fpb + " fpb)";
      }
      else {
        useOpenSL = false;
        this.deviceInfo = "OFF";
        // The fallback plays stereo through the UI with the UI's own buffer size, and deviceInfo
        // reads "OFF".
        ui.startOutput(music, sampleRate, 2, bufBits);
      }

      try {
        if (ui.isPlaying() && (playMode!=1 || !useOpenSL /* sequencer plays in the processing context in this case */))
          mixThread.start();
      } catch (Exception e) {
      }
    }
  }

  public boolean addSystemFile(String path)   {
    try {
      return systemBank.create(-1).loadFile(path, false);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return false;
  }

  public int getChordMask()  {
    return sequencer.chordMask;
  }

  public void setLayerDecay(int presetIndex, int layerIndex, byte decay) {
    presetBank.getInstrument(presetIndex).envelopes[layerIndex].decay = decay;
  }

  /**
   * Acts only while playing. The native stream is stopped and playing cleared before the join, so
   * the render loop exits. Joining a thread that never started returns at once, which covers the
   * native-callback case. Tracks and chains are then reset while nothing renders.
   */
  public void stopOutput() {
    if (playing) {
      if (useOpenSL) {
        NOpenSL.tryStop();
      }
      playing = false;
      // the render thread ends its block before what it mixes is reset or replaced
      try {
        mixThread.join();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      // Leaving playback always returns the transport to mode 0, which restores the settings saved
      // by playSection.
      changeMode(0);
      stopAllTracks();

      if (!ui.isPlaying()) {
        if (playMode != 1)
          ui.stopOutput();
      }

      sequencer.history.clear();
    }
  }

  /**
   * Copies the first 24 curve values into a new array, so callers can change it without touching
   * the system.
   */
  public double[] getTuningDeltas(int systemIndex) {
    double[] deltas = new double[24];
    for (int i = 0; i < 24; i++) {
      deltas[i] = systemBank.getSystem(systemIndex).curve.values[i];
    }
    return deltas;
  }

  /**
   * Resets every lane, stops every player, clears effect state in the three chains and zeroes the
   * layer buffers, so the next block starts from silence. The buffers must already exist from
   * prepareBuffers.
   */
  public void stopAllTracks() {
    for (int s = 0; s < sequencer.sectionCount; s++) {
      sequencer.lanes[s].reset();
    }
    for (int i = 0; i < sequencer.count(-1); i++) {
      sequencer.trackAt(i).player.stopAll();
    }

    // clear effect processor states
    primaryMix.clearEffects();
    secondaryMix.clearEffects();
    tertiaryMix.clearEffects();

    Arrays.fill(mainLeftBuf, 0);
    Arrays.fill(mainRightBuf, 0);
    Arrays.fill(loopLeftBuf, 0);
    Arrays.fill(loopRightBuf, 0);
    Arrays.fill(introLeftBuf, 0);
    Arrays.fill(introRightBuf, 0);
  }

  /**
   * Swaps two bank entries, then every reference on all tracks and all master steps, so each track
   * keeps the same instrument under its new index.
   */
  public void swapPresets(int first, int second) {
    Instrument firstInstrument = presetBank.getInstrument(first);
    Instrument secondInstrument = presetBank.getInstrument(second);
    presetBank.setInstrument(first, secondInstrument);
    presetBank.setInstrument(second, firstInstrument);

    for (int i = 0; i < sequencer.count(-1); i++) {
      if (sequencer.trackAt(i).preset == first) {
        sequencer.trackAt(i).preset = second;
      } else if (sequencer.trackAt(i).preset == second) {
        sequencer.trackAt(i).preset = first;
      }
    }
    ArrayList<TrackList> voiceArr = sequencer.masterTracks;
    for (int i = 0; i < voiceArr.size(); i++) {
      for (int j = 0; j < voiceArr.get(i).channels.size(); j++) {
        if (voiceArr.get(i).getChannel(j).preset == first) {
          voiceArr.get(i).getChannel(j).preset = second;
        } else if (voiceArr.get(i).getChannel(j).preset == second) {
          voiceArr.get(i).getChannel(j).preset = first;
        }
      }
    }
  }

  /**
   * Stops output, opens a reverb instance when there is none or the rate changes, stores the new
   * format and restarts output if it was running. The finally block applies the new values and
   * restarts even if opening the reverb fails. reverbHandle is then 0, so renderBlock skips
   * reverb.
   */
  public void setSampleRate(int sampleRate, int bitDepth, int channels, int bufferBits) {
    boolean wasPlaying = playing;
    if (wasPlaying) {
      stopOutput();
    }

    try {
      if (reverbHandle == 0 || this.sampleRate != sampleRate) {
        try {
          reverbHandle = NGVerb.open(reverbHandle, sampleRate, 41.0f, 40.0f, 7.0f, 0.8f, 0.5f, 0.5f, 0.5f, 0.5f);
        } catch (Exception e) {
          reverbHandle = 0;
        }
      }
    } finally {
      this.sampleRate = sampleRate;
      this.bitDepth = (byte) bitDepth;
      this.channels = (byte) channels;
      this.bufferBits = bufferBits;
      if (wasPlaying) {
        startOutput();
      }
    }
  }

  /**
   * Copies deltas.length values, so the array must be no longer than the curve.
   */
  public void setTuningDeltas(int systemIndex, double[] deltas) {
    for (int i = 0; i < deltas.length; i++) {
      systemBank.getSystem(systemIndex).curve.values[i] = deltas[i];
    }
  }

  /**
   * Clears every master track, rewinds, zeroes the song length and marks the song clean.
   */
  public void resetSequence() {
    for (TrackList g: sequencer.masterTracks) {
      g.clear();
    }
    seekStart();
    sequencer.songLength = 0;
    dirty = false;
  }

  /**
   * Returns the bendRange of the first master track with loopFlag set and a non-zero bendRange,
   * else 0.
   */
  public byte getActivePresetFamily()  {
    for (TrackList g: sequencer.masterTracks) {
      if (g.loopFlag && presetBank.getInstrument(g.preset).bendRange != 0) {
        return presetBank.getInstrument(g.preset).bendRange;
      }
    }
    return 0;
  }

  /**
   * Toggles 1 with 3 and 2 with 4 (3 and 4 are the states isPlayingState reports), leaves 0
   * unchanged, then releases all voices on every track.
   */
  public void cycleMode() {
    switch (transportMode) {
    case 1:
      transportMode = 3;
      break;
    case 2:
      transportMode = 4;
      break;
    case 3:
      transportMode = 1;
      break;
    case 4:
      transportMode = 2;
      break;
    }
    for (int i = 0; i < sequencer.count(-1); i++) {
      sequencer.trackAt(i).player.releaseAll(true);
    }
  }

  public int getSystemCount()   {
    return systemBank.count(-1);
  }

  public boolean hasRecorder() {
    return recorder != null;
  }

  public int getPresetFamily(int presetIndex)  {
    return presetBank.getInstrument(presetIndex).bendRange;
  }

  /**
   * Like getMixState but over variations. A pending variation (-1 means none) overrides the
   * current enabled value. It returns 0 when no active track is on variation 1, 1 when all are,
   * and 2 when they differ.
   */
  public int getMixMode() {
    boolean a = true;
    boolean b = true;
    for (TrackList g: sequencer.masterTracks) {
      if (g.loopFlag && g.state == 1) {
        int u = g.pendingVariation;
        if (u == -1) {
          u = g.enabled;
        }
        if (u == 1) {
          a = false;
        } else {
          b = false;
        }
      }
    }
    if (a) {
      return 0;
    } else if (b) {
      return 1;
    } else {
      return 2;
    }
  }

  /**
   * Same remapping as swapPresets, applied to system indices.
   */
  public void swapSystems(int first, int second) {
    SystemPart firstSystem = systemBank.getSystem(first);
    SystemPart secondSystem = systemBank.getSystem(second);
    systemBank.setSystem(first, secondSystem);
    systemBank.setSystem(second, firstSystem);

    for (int i = 0; i < sequencer.count(-1); i++) {
      if (sequencer.trackAt(i).system == first) {
        sequencer.trackAt(i).system = second;
      } else if (sequencer.trackAt(i).system == second) {
        sequencer.trackAt(i).system = first;
      }
    }
    ArrayList<TrackList> voiceArr = sequencer.masterTracks;
    for (int i = 0; i < voiceArr.size(); i++) {
      for (int j = 0; j < voiceArr.get(i).channels.size(); j++) {
        if (voiceArr.get(i).getChannel(j).system == first) {
          voiceArr.get(i).getChannel(j).system = second;
        } else if (voiceArr.get(i).getChannel(j).system == second) {
          voiceArr.get(i).getChannel(j).system = first;
        }
      }
    }
  }

/**
 * Records at the current sample rate and bit depth in stereo; output channels, bit rate and rate
 * come from the arguments. If opening fails, recorder is left null and both render paths skip
 * writing.
 */
public synchronized void startRecording(String fileName, int format, int quality, int outChannels, int bitRate, int outSampleRate) {
    recordPath = fileName;
    recordFormat = format;
    try {
      recorder = new AudioWriter(fileName, recordFormat, sampleRate, 2, bitDepth, quality, outChannels, bitRate, outSampleRate);
    } catch (IOException e) {
      this.recorder = null;
    }
  }

  public boolean loadStreamOk(int presetIndex, InputStream iS, boolean inJar) {
    try {
      return presetBank.getInstrument(presetIndex).load(iS, inJar);
    } catch (IOException e) {
    }
    return false;
  }

  /**
   * Can reset the clock, then clears the chord state and sets the song length for the program.
   * Nothing more happens unless that length is positive or newMode is 4. Starting program 0 from
   * mode 0 saves tempo, swing, the three mixes and every track's settings for changeMode(0).
   * Tracks are rewound, a position past the end wraps to 0, and the sequencer seeks there in the
   * new mode.
   */
  public void playSection(int program, int newMode, boolean resetClock) {
    if (resetClock) {
      elapsedTicks = 0;
      sequencer.positionTime = 0;
      sequencer.lastPlayTime = 0;
      sequencer.bar = 0;
      sequencer.lastRecordStamp = 0;
      sequencer.recordTime = 0;
      sequencer.barIndex = 0;
      sequencer.sampleCount = 0;
    }

    sequencer.chordMask = 0;
    sequencer.chordRoot = -1;

    sequencer.songLength = sequencer.maxLength(program);

    if (newMode == 4
        || sequencer.songLength > 0) {
      for (int s = 0; s < sequencer.lanes.length; s++) {
        sequencer.lanes[s].reset();
      }

      // Saving only from mode 0 keeps the first snapshot when playSection is called again during
      // playback.
      if (program == 0 && transportMode == 0) {
        savedTempo = tempo;
        savedSwing = swingEnabled;

        if (savedPrimaryMix == null) {
          savedPrimaryMix = new EffectChain();
        }
        savedPrimaryMix.copyFrom(primaryMix);
        if (savedSecondaryMix == null) {
          savedSecondaryMix = new EffectChain();
        }
        savedSecondaryMix.copyFrom(secondaryMix);
        if (savedTertiaryMix == null) {
          savedTertiaryMix = new EffectChain();
        }
        savedTertiaryMix.copyFrom(tertiaryMix);

        for (int i = 0; i < sequencer.count(-1); i++) {
          TrackList g = sequencer.trackAt(i);
          g.savedSystem = g.system;
          g.savedPreset = g.preset;
          g.savedLowLimit = g.offset;
          g.savedHighLimit = g.velocity;
          g.savedEnabled = g.solo;
          g.savedVariation = g.enabled;
          if (g.sfxPlayer == null) {
            g.sfxPlayer = new EffectChain();
          }
          g.sfxPlayer.copyFrom(g.player.soundSettings);
          for (int j = 0; j < g.modulations.length; j++) {
            if (g.modulations[j] == null) {
              g.modulations[j] = new ModulationSettings(j);
            }
            g.modulations[j].copyFrom(g.player.controls[j]);
          }
        }
      }

      for (int i = 0; i < sequencer.count(-1); i++) {
        sequencer.trackAt(i).seek(0);
      }

      // restart from the beginning when past the end
      if (sequencer.bar >= sequencer.songLength) {
        sequencer.bar = 0;
      }
      transportMode = newMode;
      sequencer.seekSection(sequencer.bar, program);
    }
  }

  public boolean loadSystemFile(int systemIndex, String fileName) {
    try {
      return systemBank.getSystem(systemIndex).loadFile(fileName, false);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return false;
  }

/**
 * Synchronized with the render paths' writes, so the writer is not closed mid-block. Close errors
 * are ignored and recorder is cleared.
 */
public synchronized void stopRecording() {
    try {
      recorder.close();
    } catch (IOException e) {
    }
    recorder = null;
  }

  /**
   * Creates the layer-0 sample slot if it is empty before loading. The new slot stays even when
   * loading fails.
   */
  public boolean loadVoice(int presetIndex, int sampleIndex, String fileName, byte type) {
    try {
      if (!presetBank.getInstrument(presetIndex).layers[0].hasSample(sampleIndex)) {
        presetBank.getInstrument(presetIndex).layers[0].samples[sampleIndex] = new Sample();
      }
      return presetBank.getInstrument(presetIndex).layers[0].samples[sampleIndex].load(fileName, type, ui);
    } catch (IOException e) {
    }
    return false;
  }

  public void setEventVolume(TrackList g, int type, int id, int note, int value) {
    sequencer.sendTrackEvent(g, type, id, note, value);
  }

  public String getCaption(int systemIndex)  {
    return systemBank.getSystem(systemIndex).title;
  }

  public boolean isStopped() {
    return pendingStop;
  }

  public String getPresetName(int presetIndex)  {
    return presetBank.getInstrument(presetIndex).title;
  }

  public boolean isPlayingState() {
    return transportMode == 3 || transportMode == 4;
  }

  public void setSystemName(int index, String newName)  {
    systemBank.getSystem(index).title = newName;
  }

  public ModulationSettings[] getTrackControls(TrackList g) {
    return g.player.controls;
  }

  public void setPresetName(int presetIndex, String presetName) {
    presetBank.getInstrument(presetIndex).title = presetName;
  }

  /**
   * Sums voices over the tracks of every section in the sequencer history, the same set
   * renderBlock mixes. playWavFile waits for this to reach 0.
   */
  public int countActiveVoices()  {
    int num = 0;
    for (Part p: sequencer.history) {
      for (TrackList g: sequencer.tracksOf(p.bank)) {
        num += g.player.channelCount;
      }
    }
    return num;
  }

  public boolean removeSystem(int index) {
    return systemBank.removeAt(index);
  }

  /**
   * Renders voices offline through a private player (play mode 6, render mode 1). It plays each
   * voice index with a positive value at note key + octave * 12, so octave 5 and key 0 give 60.
   * Blocks are written until no voice sounds. It overwrites the shared blockFrames with sampleRate
   * / 100, and each release is capped at 5.0.
   */
  public void renderWav(String fileName, int waveFormat, int modeIndex, int key, int octave, int[] voices, int systemIndex, int pedal) {
    AudioWriter w;
    blockFrames = sampleRate / 100;
    long[] outLeft = new long[blockFrames];
    long[] outRight = new long[blockFrames];

    ChannelPlayer player = new ChannelPlayer(this);
    player.playMode = 6;
    player.bufferLength = blockFrames;
    int bufLen = player.bufferLength;

    player.renderMode = 1;
    player.mixLeft = outLeft;
    player.mixRight = outRight;

    // note value
    int note = key + (octave * 12);

    player.phraseIndex = modeIndex;

    short[] blkSample = new short[bufLen * 2];

    for (int i = 0; i < voices.length; i++) {
      if (voices[i] > 0) {
        player.playPhrase(i, note, 100, false, -1, voices[i], systemIndex, 100, 0,0,0, 0, 1000, pedal, pedal, false, -1, 0);

        // cap the release time of every voice playing so far
        for (int c = 0; c < player.channelCount; c++) {
          if (player.channels[c].Release > 5.0f) {
            player.channels[c].Release = 5.0f;
          }
        }
      }
    }

    try {
      w = new AudioWriter(fileName, waveFormat, sampleRate, 2, bitDepth);
    } catch (IOException e) {
      return;
    }
    try {
      int j = 0;
      while (player.channelCount != 0) {
        Arrays.fill(outLeft, 0);
        Arrays.fill(outRight, 0);

        // mix outputs
        player.mixBuffer();

        // Same level curve as renderBlock: divide by 200, then subtract x*x/128000 keeping x's
        // sign. A mixed 6400000 becomes 32000, then 24000.
        for (int i = 0; i < blockFrames; i++) {
          outLeft[i] /= 200;
          outRight[i] /= 200;

          outLeft[i] -= outLeft[i] < 0 ? ((outLeft[i] * outLeft[i]) / -(100 * 1280)) : ((outLeft[i] * outLeft[i]) / (100 * 1280));
          outRight[i] -= outRight[i] < 0 ? ((outRight[i] * outRight[i]) / -(100 * 1280)) : ((outRight[i] * outRight[i]) / (100 * 1280));

          int offset = i << 1;
          blkSample[offset] = (short) outLeft[i];
          blkSample[offset + 1] = (short) outRight[i];
        }

        w.writeSamples(blkSample, blockFrames);

        // release the notes during the first four blocks
        if (j++ < 4) {
          for (int i = 0; i < voices.length; i++) {
            if (voices[i] > 0) {
              player.releaseById(i);
            }
          }
        }
      }
    } catch (Exception e) {
    }
    try {
      w.close();
    } catch (IOException e) {
    }
  }

  public byte getLayerRelease(int presetIndex, int layerIndex) {
    return presetBank.getInstrument(presetIndex).layers[layerIndex].release;
  }

/**
 * Processes the input block in place. Drive comes first (100 + drive passed to scaleSample). Chord
 * recording follows in transport mode 4, on the driven signal. Then come the active effects, then
 * the fade, with fadeLevel passed as a percent: 500000000 passes 50.
 */
public void applyEffects(int blkSize) {
    if (outputMix.drive != 0)  {
      for (int i = 0; i < blkSize; i++) {
        outputMix.scaleSample(mixInputBuffer, i, 100 + outputMix.drive);
      }
    }
    if (music.transportMode == 4) {
      sequencer.recordChord((short) 101, mixInputBuffer, blkSize, 100);
    }
    if (outputMix.activeEffects.size() != 0) {
      for (int i = 0; i < blkSize; i++) {
        outputMix.processShortFrames(mixInputBuffer, i);
      }
    }
    if (fadeLevel != 1000L * 1000000L)
      for (int i = 0; i < blkSize; i++)
        outputMix.scaleSample(mixInputBuffer, i, (int) (fadeLevel * 100 / (1000L * 1000000L)));
  }

  /**
   * Same rename, save and restore as savePresetFile, applied to a system.
   */
  public void saveSystemFile(int index, String newCaption, String fileName) {
    try {
      String savedTitle = systemBank.getSystem(index).title;
      if (!newCaption.isEmpty()) {
        systemBank.getSystem(index).title = newCaption;
      }
      systemBank.getSystem(index).saveFile(fileName);
      systemBank.getSystem(index).title = savedTitle;
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void playFile(String fileName, int waveFormat) {
    int quality = 7;
    int outChannels = 2;
    playWavFile(fileName, waveFormat, quality, outChannels, 128000, 44100);
  }

  public void setLayerRelease(int presetIndex, int layerIndex, byte release) {
    presetBank.getInstrument(presetIndex).layers[layerIndex].release = release;
  }

  /**
   * Advances the clock by 10 and the sequencer, then zeroes the layer buffers. Each player of the
   * history's tracks adds into its bound layer. Per frame it runs each layer's chain, adds the
   * input when mixInput is set, steps the fade, sums the layers at master level, applies reverb
   * and soft clipping, and writes interleaved shorts. A fade out that reached silence then waits
   * out fadeDelay before stopping all tracks.
   */
  public void renderBlock(boolean mixInput)
  {
    elapsedTicks+=10;

    sequencer.process();

    Arrays.fill(mainLeftBuf, 0);
    Arrays.fill(loopLeftBuf, 0);
    Arrays.fill(introLeftBuf, 0);
    Arrays.fill(loopRightBuf, 0);
    Arrays.fill(introRightBuf, 0);
    Arrays.fill(mainRightBuf, 0);

    hasLoopLayer = false;
    for (Part p: sequencer.history) {
      for (TrackList g: sequencer.tracksOf(p.bank)) {
        // Players with no voices are still mixed when their sound settings hold effects.
        if (g.player.channelCount > 0 || g.player.soundSettings.getEffectCount() > 0) {
          if (g.player.playMode == 2 && g.player.channelCount > 0) {
            hasLoopLayer = secondaryMix.activeEffects.size() != 0;
          }
          g.player.mixBuffer();
        }
      }
    }

    // master volume, scaled by the fade level while fading
    volumeScale=primaryMix.outputGain;
    // When not fading, the summed sample is multiplied by outputGain and divided by 20000, so gain
    // 100 divides by 200. While fading, the divisor gains a factor of 1e9 and the scale a factor
    // of fadeLevel, so half level at gain 100 divides by 400.
    volumeDivisor=((100000L)/5);
    if (fadeRate!=0)
      volumeDivisor*=(1000L * 1000000L);

    for (frameIndex = 0; frameIndex < blockFrames; frameIndex++)
    {
      if (primaryMix.activeEffects.size() != 0) {
        primaryMix.processLongFrames(mainLeftBuf, mainRightBuf, frameIndex);
      }

      if (hasLoopLayer) {
        secondaryMix.processLongFrames(loopLeftBuf, loopRightBuf, frameIndex);
      }

      if (tertiaryMix.activeEffects.size() != 0)
        tertiaryMix.processLongFrames(introLeftBuf, introRightBuf, frameIndex);

      // mix the input buffer into the loop layer
      if (mixInput)
      {
        // The input is scaled by 500 before joining the loop layer, then shares the master
        // scaling: at gain 100 it ends at 2.5 times its level.
        int inputScale = 500;
        loopLeftBuf[frameIndex] += inputScale * mixInputBuffer[frameIndex];
        loopRightBuf[frameIndex] += inputScale * mixInputBuffer[frameIndex];
      }

      if (fadeRate != 0) {
        // While fading in with delay left, the level is held. fadeDelay is counted down once per
        // block further below.
        if ((fadeRate > 0) && (fadeDelay > 0))
        {
          // delay before fading in
        }
        else  {
          // Clamped to 0..full so the level never overshoots at either end.
          fadeLevel += fadeRate;
          if (fadeLevel < 0) {
            fadeLevel = 0;
          }
          if (fadeLevel > 1000L * 1000000L) {
            fadeLevel = 1000L * 1000000L;
          }
        }
        volumeScale=fadeLevel * primaryMix.outputGain;
      }

      // long arithmetic holds the product of summed samples and a scale of up to 1e9 * gain, which
      // would overflow int.
      leftSample = (mainLeftBuf[frameIndex] + loopLeftBuf[frameIndex] + introLeftBuf[frameIndex]) * volumeScale / volumeDivisor;
      rightSample = (mainRightBuf[frameIndex] + loopRightBuf[frameIndex] + introRightBuf[frameIndex]) * volumeScale / volumeDivisor;

      // room reverb
      if (reverbMode!=0 && reverbHandle!=0)
      {
        // processStereoRight takes no inputs, so it must follow processStereoLeft for the same
        // frame.
        leftSample = NGVerb.processStereoLeft(reverbHandle,leftSample,rightSample,reverbMode);
        rightSample = NGVerb.processStereoRight();
      }

      // soft clipping
      leftSample -= leftSample < 0 ? (leftSample * leftSample / -128000) : (leftSample * leftSample / 128000);
      // Each side moves toward zero by x*x/128000. So 32000 becomes 24000, and 64000 becomes
      // 32000, which still fits a short.
      rightSample -= rightSample < 0 ? (rightSample * rightSample / -128000) : (rightSample * rightSample / 128000);

      frameOffset = (frameIndex << 1);
      mixOutputBuffer[frameOffset] = (short) leftSample;
      mixOutputBuffer[frameOffset + 1] = (short) rightSample;
    }

    // finish the fade
    if (fadeRate != 0)  {
      if (fadeRate < 0)  {
        // fading out: once silent, wait for the remaining delay then stop
        if (fadeLevel == 0) {
          if (fadeDelay > 0) {
            fadeDelay -= 10;
          }
          else  {
            // End of a fade out: everything stops, the transport returns to mode 0 and full level
            // is restored for the next start.
            stopAllTracks();
            changeMode(0);

            fadeRate = 0;
            fadeLevel = 1000L * 1000000L;
          }
        }
      }
      else // fadeRate > 0
      {
        if (fadeRate != 0) {
          // When fading in, the delay counts down each block, and the fade ends once full level is
          // reached.
          fadeDelay -= 10;
          if (fadeLevel == 1000L * 1000000L) {
            fadeRate = 0;
          }
        }
      }
    }
  }

  public int getSongLength() {
    return sequencer.songLength;
  }

  /**
   * Renders the song offline into a file. Output is stopped, program 0 starts in mode 3 with a
   * reset clock, and blocks are rendered on this thread until the transport is back at 0 and no
   * voices remain. The layer buffers from the last prepareBuffers(true) are reused. Output
   * restarts afterwards, also when the writer cannot be opened.
   */
  public void playWavFile(String fileName, int waveFormat, int quality, int outChannels, int bitRate, int outSampleRate) {
    AudioWriter writer;
    stopOutput();

    try {
      writer = new AudioWriter(fileName, waveFormat, sampleRate, 2, bitDepth, quality, outChannels, bitRate, outSampleRate);
      playSection(0, 3, true);
    } catch (IOException e) {
      startOutput();
      return;
    }

    try {
      while (transportMode != 0 || (countActiveVoices() != 0)) {
        try {
          renderBlock(false);

          writer.writeSamples(mixOutputBuffer, blockFrames);
        } catch (Exception e) {
          // no data written
        }
      }
      writer.close();
      changeMode(0);
      stopAllTracks();
    } catch (IOException e) {
    }
    startOutput();

  }

  /**
   * Shifts every track and step reference above the removed index down by one, so each keeps
   * pointing at the same preset. References equal to the removed index are left unchanged. Sample
   * slots are freed only when removeSamples is set.
   */
  public void removeInstrumentPreset(int presetIndex, boolean removeSamples) {
    for (int i = 0; i < sequencer.count(-1); i++) {
      if (sequencer.trackAt(i).preset > presetIndex) {
        sequencer.trackAt(i).preset -= 1;
      }
    }
    ArrayList<TrackList> voiceArr = sequencer.masterTracks;
    for (int i = 0; i < voiceArr.size(); i++) {
      for (int j = 0; j < voiceArr.get(i).channels.size(); j++) {
        if (voiceArr.get(i).getChannel(j).preset > presetIndex) {
          voiceArr.get(i).getChannel(j).preset -= 1;
        }
      }
    }
    presetBank.removeAt(presetIndex);
    if (removeSamples) {
      removeUnusedSamples();
    }
  }

  public void setStartPosition(int position) {
    sequencer.setPosition(position);
  }

  public int getSongPosition() {
    return sequencer.bar;
  }
}
