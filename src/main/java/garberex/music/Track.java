/*
 * Holds one track's settings and stores them as a little-endian record: scalar fields, optional
 * control values, the effect chain state and then eight modulation slots in order. Reading takes
 * the file's version, so data from files without control values still lines up.
 */
package garberex.music;

import app.util.DataReader;
import app.util.DataWriter;
import java.io.IOException;
import garberex.audio.EffectChain;

class Track {
	int preset;
	int system;
	short tempo;
	short pan;
	short phrase;
	byte mode;
	byte hasValues;
	boolean muted;
	boolean enabled;
	byte[] header;
	short[] controls;//added in 1.2.5
	ModulationSettings[] slots;
	EffectChain effects;
	public Track() {
		muted = false;
		enabled = false;
		header = new byte[3];
		controls = new short[12];
		slots = new ModulationSettings[8];
		effects = new EffectChain();
		// Every slot gets its own index here, so reads and writes never meet a null entry.
		for (int i = 0; i < slots.length; i++) {
			slots[i] = new ModulationSettings(i);
		}
	}
	public void readFrom(DataReader obj, String oldVersion) throws IOException {
		enabled = obj.readBoolean();
		obj.read(header);
		preset = obj.readIntLE();
		system = obj.readIntLE();
		tempo = obj.readShortLE();
		pan = obj.readShortLE();
		phrase = obj.readShortLE();
		mode = obj.readByte();
		hasValues = obj.readByte();
		// Controls are read only for files at version 1.2.5 or later that have a nonzero
		// hasValues, and otherwise they keep their current values.
		if (SongFile.compareVersions(oldVersion, "1.2.5") >= 0) {
			if (hasValues != 0) {
				for (int i = 0; i < controls.length; i++) {
					controls[i] = obj.readShortLE();
				}
			}
		}
		effects.readState(obj);
		for (int j = 0; j < slots.length; j++) {
			slots[j].readFrom(obj);
		}
	}
	public void writeTo(DataWriter obj) throws IOException {
		obj.writeBoolean(enabled);
		obj.write(header);
		obj.writeIntLE(preset);
		obj.writeIntLE(system);
		obj.writeShortLE(tempo);
		obj.writeShortLE(pan);
		obj.writeShortLE(phrase);
		obj.writeByte(mode);
		obj.writeByte(hasValues);
		if (hasValues != 0) {
			for (int i = 0; i < controls.length; i++) {
				obj.writeShortLE(controls[i]);
			}
		}
		effects.writeState(obj);
		for (int j = 0; j < slots.length; j++) {
			slots[j].writeTo(obj);
		}
	}
}
