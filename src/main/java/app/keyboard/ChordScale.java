/*
 * Holds a keyboard model's command table: the model name, key count, start key, start chord and
 * skin, plus a list of ChordEntry records that tie a command code and index to a named event with
 * up to three values. The three static arrays share indices, so a command's description, file
 * keyword and code sit at the same position. parse turns keyword lines into entries, taking each
 * code from that position, and saveFile writes entries back through indexOfCode in the form parse
 * reads. Lookups scan the list in insertion order and return the first match. Entry names are
 * stored lower-cased, and name queries are lower-cased before comparing.
 */
package app.keyboard;

import app.util.FileUtils;
import app.util.MiscUtils;

import java.util.ArrayList;
import java.util.Locale;

// MIDI Data controlling Operation
public class ChordScale {
	/**
	 * Each item is a label, optionally followed by '|' and a comma-separated list of choices;
	 * getCommandName keeps only the label. Must stay aligned index by index with commandNames and
	 * commandCodes.
	 */
	public static final String[] commandDescriptions = {
			"Drag/Shake|1,2",
			"DNC|1,2,3,After Touch",
			"Tab",
			"Metronome",
			"Split/Mix",
			"Style Start/Stop",
			"Style Buttons|Intro 1,Intro 2,Intro 3,Variation 1,Variation 2,Variation 3,Variation 4,Fill 1,Fill 2,Fill 3,Fill 4,Break,Ending 1,Ending 2,Ending 3",
			"Pad Buttons|1,2,3,4,Stop",
			"Auto Fill",
			"Fade In/Out",
			"Chord Memory",
			"Chord Scan",
			"Synchro Start/Stop",
			"Tap Tempo/Reset",
			"Drum/Chord",
			"Chord Mute",
			"Drum Mute",
			"Sound/Loop|1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36",
			"Sound/Loop Stop",
			"Style To Keyboard Set",
			"Style Select|...",
			"Mini Keyboard|1,2,3,4,5,6,7,8,9,10,11,12",
			"FX|Music,Style,Mic.",
			"Tempo|+,-,Reset",
			"Tempo Lock",
			"Octave|+,-,Reset",
			"Transpose|+,-,Reset",
			"Instrument Select|...",
			"System Select|...",
			"Keyboard Set|...",
			"Track Select|Up1,Up2,Up3,Low,Bass,Acc.1,Acc.2,Acc.3,Acc.4,Acc.5,Drum",
			"LiveStyle Clear All",
			"LiveStyle Rec/Play Buttons|Drum,Perc.,Bass,Acc.1,Acc.2,Acc.3,Acc.4,Acc.5",
			"LiveStyle Volumes|Drum,Perc.,Bass,Acc.1,Acc.2,Acc.3,Acc.4,Acc.5",
			"LiveStyle Mute Buttons|Drum,Perc.,Bass,Acc.1,Acc.2,Acc.3,Acc.4,Acc.5",
			"LiveStyle Pedal Buttons|Drum,Perc.,Bass,Acc.1,Acc.2,Acc.3,Acc.4,Acc.5",
			"LiveStyle Drum Buttons|...",
			"LiveStyle Free (No Rec.)",
			"LiveStyle Mix",
			"Slider Mode Button",
			"Slider Buttons|DRUM/PAD1,PERC/PAD2,BASS/PAD3,ACC1/PAD4,ACC2/LOWER,ACC3/UPPER3,ACC4/UPPER2,ACC5/UPPER1",
			"Slider AUDIO",
			"Slider DRUM/PAD1",
			"Slider PERC/PAD2",
			"Slider BASS/PAD3",
			"Slider ACC1/PAD4",
			"Slider ACC2/LOWER",
			"Slider ACC3/UPPER3",
			"Slider ACC4/UPPER2",
			"Slider ACC5/UPPER1",
			"Volume Master",
			"Volume Keyb./Style Balance",
			"Volume Mic.",
			"Volume Chord/Drum BALANCE",
	};

	/**
	 * Keywords used in model files: parse matches them case-insensitively and saveFile writes them
	 * as they stand.
	 */
	static final String[] commandNames = { "DragShake", "DNC", "TAB",
			"METRONOME", "SPLITMIX", "StyleSTARTSTOP", "StyleButtons",
			"PadButtons", "AUTOFILL", "FADEINOUT", "CHORDMEMORY", "CHORDSCAN",
			"SYNCHROSTARTSTOP", "TAPTEMPORESET", "DRUMCHORD", "CHORMUTE",
			"DRUMMUTE", "SoundLoop", "SoundLoopSTOP", "STYLETOKEYBOARDSET",
			"Style", "MiniKeyboard", "FX", "Tempo", "TEMPOLOCK", "Octave",
			"Transpose", "Instrument", "System", "KeyboardSet", "Track",
			"LiveStyleCLEARALL", "LiveStyleRecPlayButtons", "LiveStyleVolumes",
			"LiveStyleMuteButtons", "LiveStylePedalButtons", "LiveStyleDrumButtons",
			"LiveStyleFREE", "LiveStyleMIX", "SliderMODE", "SliderButtons",
			"SliderAUDIO", "SliderDRUMPAD1", "SliderPERCPAD2",
			"SliderBASSPAD3", "SliderACC1PAD4", "SliderACC2LOWER",
			"SliderACC3UPPER3", "SliderACC4UPPER2", "SliderACC5UPPER1",
			"SliderMASTER",
			"SliderBALANCE", "SliderMIC", "SliderCHORDDRUMBALANCE" };

	/**
	 * The codes are in no numeric order, so indexOfCode and getCommandName search them one by one.
	 */
	public static final int[] commandCodes = {
			0x64, // DragShake: 100
			0x0A, // DNC: 10
			0x14, // TAB: 20
			0x2b, // METRONOME: 43
			0x33, // SPLITMIX: 51
			0x46, // StyleSTARTSTOP: 70
			0x4E, // StyleButtons: 78
			0x4F, // PadButtons: 79
			0x4B, // AUTOFILL: 75
			0xA0, // FADEINOUT: 160
			0xA1, // CHORDMEMORY: 161
			0x47, // CHORDSCAN: 71
			0xA2, // SYNCHROSTARTSTOP: 162
			0xA3, // TAPTEMPORESET: 163
			0xA4, // DRUMCHORD: 164
			0xA5, // CHORMUTE: 165
			0xA6, // DRUMMUTE: 166
			0x82, // SoundLoop: 130
			0x83, // SoundLoopSTOP: 131
			0x8B, // STYLETOKEYBOARDSET: 139
			0x87, // Style: 135
			0x88, // MiniKeyboard: 136
			0x96, // FX: 150
			0xAB, // Tempo: 171
			0xAE, // TEMPOLOCK: 174
			0xAC, // Octave: 172
			0xAD, // Transpose: 173
			0x385, // Instrument: 901
			0x386, // System: 902
			0x387, // KeyboardSet: 903
			0x388, // Track: 904
			0x4, // LiveStyleCLEARALL: 4
			0x6, // LiveStyleRecPlayButtons: 6
			0x7, // LiveStyleVolumes: 7
			0x8, // LiveStyleMuteButtons: 8
			0x9, // LiveStylePedalButtons: 9
			0xF, // LiveStyleDrumButtons: 15
			0x11, // LiveStyleFREE: 17
			0x12, // LiveStyleMIX: 18
			0xB4, // SliderMODE: 180
			0xBE, // SliderButtons: 190
			0xB5, // SliderAUDIO: 181
			0xB6, // SliderDRUMPAD1: 182
			0xB7, // SliderPERCPAD2: 183
			0xB8, // SliderBASSPAD3: 184
			0xB9, // SliderACC1PAD4: 185
			0xBA, // SliderACC2LOWER: 186
			0xBB, // SliderACC3UPPER3: 187
			0xBC, // SliderACC4UPPER2: 188
			0xBD, // SliderACC5UPPER1: 189
			0xBF, // SliderMASTER: 191
			0xC0, // SliderBALANCE: 192
			0xC1, // SliderMIC: 193
			0xC2, // SliderCHORDDRUMBALANCE: 194
	};

	/**
	 * parse overwrites these only when their line is present, and neither clear nor parse resets
	 * them.
	 */
	public String modelName = "Default 61 Key";
	public String skinName = "";
	public int keyCount = 61;
	public int startKey = 36;
	public int startChord = 17;
	/**
	 * Order matters: every find and remove acts on the first matching entry.
	 */
	ArrayList<ChordEntry> commands;

	/**
	 * A value of -1 means unset, and such a value matches anything in findCommandByName and in
	 * putCommand's removal step.
	 */
	public static class ChordEntry {
		public int code = 0;
		public String name = "";
		public int index = 0;
		public int value1 = -1;
		public int value2 = -1;
		public int value3 = -1;
	}

	public ChordScale() {
		commands = new ArrayList<ChordEntry>();
	}

	/**
	 * Empty names are ignored. First removes one entry with the same name whose stored values
	 * equal the new ones or are -1, then updates the entry with the same code, index and name,
	 * or appends a new one.
	 */
	public void putCommand(int code, int index, String name, int value1, int value2, int value3) {
		if (name.isEmpty())
			return;
		// The break right after remove is required, because going on with a for-each over an
		// ArrayList after removing from it throws ConcurrentModificationException. It also limits
		// the removal to one entry. For example, a stored "keyboard" entry with 60, -1, -1 is
		// removed by a call with values 60, 5, 0.
		for (ChordEntry cmd : commands) {
			if (cmd.name.equals(name.toLowerCase(Locale.UK))) {
				if (cmd.value1 == value1 || cmd.value1 == -1) {
					if (cmd.value2 == -1 || cmd.value2 == value2) {
						if (cmd.value3 == -1 || cmd.value3 == value3) {
							commands.remove(cmd);
							break;
						}
					}
				}
			}
		}
		// An entry with the same code, index and name is updated in place, so it keeps its
		// position in the list. Otherwise a new entry goes at the end.
		ChordEntry p = null;
		for (ChordEntry pp : commands) {
			if ((code == pp.code) && (index == pp.index)) {
				if (pp.name.equals(name.toLowerCase(Locale.UK))) {
					p = pp;
					break;
				}
			}
		}
		if (p == null) {
			p = new ChordEntry();
			commands.add(p);
		}
		p.code = code;
		p.index = index;
		p.name = name.toLowerCase(Locale.UK);
		p.value1 = value1;
		p.value2 = value2;
		p.value3 = value3;
	}

	public void clear() {
		commands.clear();
	}

	/**
	 * Entries named "keyboard" form one group and all others form the second; bKeyboard picks the
	 * group that may match, so one code and index can hold an entry of each.
	 */
	public ChordEntry findCommand(int code, int index, boolean bKeyboard) {
		for (ChordEntry p : commands) {
			if ((code == p.code) && (index == p.index)) {
				if (bKeyboard && p.name.equals("keyboard"))
					return p;
				if (!bKeyboard && !p.name.equals("keyboard"))
					return p;
			}
		}
		return null;
	}

	/**
	 * A stored -1 matches any argument, but an argument of -1 matches only a stored -1. For
	 * example, stored values 60, -1, -1 match a query of 60, 7, 3 but not 61, 7, 3.
	 */
	public ChordEntry findCommandByName(String name, int value1, int value2, int value3) {
		for (ChordEntry p : commands) {
			if (p.name.equals(name.toLowerCase(Locale.UK))) {
				if ((p.value1 == -1) || (p.value1 == value1)) {
					if ((p.value2 == -1) || (p.value2 == value2)) {
						if ((p.value3 == -1) || (p.value3 == value3))
							return p;
					}
				}
			}
		}
		return null;
	}

	public boolean isEmpty() {
		return commands.isEmpty();
	}

	/**
	 * Errors are swallowed. A missing file or a failed read leaves the current state unchanged,
	 * while a failure inside parse leaves the entries read so far.
	 */
	public void loadFile(String modelPath) {
		if (FileUtils.isFile(modelPath)) {
			try {
				parse(FileUtils.readTextFile(modelPath));
			} catch (Exception e) {
			}
		}
	}

	public void parse(String s) {
		commands.clear();
		String[] lines = s.split("\\r?\\n");
		for (String line : lines) {
			line = line.trim();
			if (!line.isEmpty()) {
				// lines starting with '/' are comments
				if (line.charAt(0) != '/') {
					// ':', '=', ',' and '/' all separate fields. Example: "Tempo: 1 = keyboard:
					// 60, -1, -1" gives key "tempo", index 1, name "keyboard" and values 60, -1,
					// -1.
					String[] ss = line.split(":|=|,|/");
					// For example, "Key: 61, 36, 17" splits into "Key", " 61", " 36", " 17".
					// Because '/' also splits, a name containing '/' keeps only the part before
					// it.
					String key = ss[0].trim().toLowerCase(Locale.UK);
					if (key.equals("name")) {
						if (ss.length > 1)
							modelName = ss[1].trim();
						continue;
					}
					if (key.equals("key")) {
						// The fallbacks passed here are the same as the field defaults.
						if (ss.length > 1)
							keyCount = MiscUtils.parseIntOr(ss[1].trim(), 61);
						if (ss.length > 2)
							startKey = MiscUtils.parseIntOr(ss[2].trim(), 36);
						if (ss.length > 3)
							startChord = MiscUtils.parseIntOr(ss[3].trim(), 17);
						continue;
					}
					if (key.equals("skin")) {
						if (ss.length > 1)
							skinName = ss[1].trim();
						continue;
					}
					// Unknown keys are skipped silently. Repeated lines are all appended, which
					// putCommand would not do.
					for (int i = 0; i < commandNames.length; i++)
						if (key.equals(commandNames[i].toLowerCase(Locale.UK))) {
							ChordEntry d = new ChordEntry();
							d.code = commandCodes[i];
							// Fields missing from the line keep the ChordEntry defaults: index 0,
							// name "" and values -1.
							if (ss.length > 1)
								d.index = MiscUtils.parseIntOr(ss[1].trim(), 0);
							if (ss.length > 2)
								d.name = ss[2].trim().toLowerCase(Locale.UK);
							if (ss.length > 3)
								d.value1 = MiscUtils.parseIntOr(ss[3].trim(), -1);
							if (ss.length > 4)
								d.value2 = MiscUtils.parseIntOr(ss[4].trim(), -1);
							if (ss.length > 5)
								d.value3 = MiscUtils.parseIntOr(ss[5].trim(), -1);
							commands.add(d);
							break;
						}
				}
			}
		}
	}

	/**
	 * Uses the same group rule as findCommand and removes only the first match; the break avoids
	 * ConcurrentModificationException.
	 */
	public void removeCommand(int code, int index, boolean bKeyboard) {
		for (ChordEntry p : commands) {
			if ((code == p.code) && (index == p.index)) {
				if (bKeyboard && p.name.equals("keyboard")
						|| !bKeyboard && !p.name.equals("keyboard")) {
					commands.remove(p);
					break;
				}
			}
		}
	}

	/**
	 * The "//" lines are skipped by parse because they start with '/'. Values of -1 are written as
	 * "-1" and read back the same way.
	 */
	public void saveFile(String s) {
		String nl = MiscUtils.LINE_SEPARATOR;
		String data = "// Name of Model" + nl;
		data += "Name: " + modelName + nl + nl;
		data += "// Key: Count, Start, Chord (0 for no change)" + nl;
		data += "// Start and Chord are Zero based" + nl;
		data += "Key: " + keyCount + ", " + startKey + ", " + startChord + nl
				+ nl;
		data += "// Skin of this Model (null for default)" + nl;
		data += "// only Android/iOS version" + nl;
		data += "Skin: " + skinName + nl + nl;

		data += "// Operation List" + nl;
		data += "// Command: Index = Event: Channel, Value1 [, Value2]" + nl;
		data += "//---------------------------------------------------" + nl;
		for (ChordEntry cmd : commands) {
			int i = indexOfCode(cmd.code);
			// Entries whose code is not in commandCodes are left out of the file without notice.
			if (i >= 0)
				data += commandNames[i] + ": " + cmd.index + " = " + cmd.name
						+ ": " + cmd.value1 + ", " + cmd.value2 + ", "
						+ cmd.value3 + MiscUtils.LINE_SEPARATOR;
		}
		FileUtils.writeTextFile(data, s);
	}

	/**
	 * Returns the first index that holds the code, or -1 if none does.
	 */
	public int indexOfCode(int code) {
		for (int i = 0; i < commandCodes.length; i++)
			if (code == commandCodes[i])
				return i;
		return -1;
	}

	/**
	 * For example, 0xAB finds "Tempo|+,-,Reset" and returns "Tempo"; an unknown code gives "".
	 */
	public String getCommandName(int code) {
		for (int i = 0; i < commandCodes.length; i++)
			if (code == commandCodes[i])
				return commandDescriptions[i].split("\\|")[0];
		return "";
	}
}
