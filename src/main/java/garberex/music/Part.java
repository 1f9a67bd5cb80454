/*
 * Holds one part's settings and reads or writes them as a fixed little-endian record through
 * DataReader and DataWriter, with the same field order both ways. Reading also upgrades older
 * data. Tempo is rescaled for files before 1.3.0, and a looping part with an empty or reversed
 * range gets a 1000-unit span. A part whose kind is 0 takes its kind and colour from its style
 * code.
 */
package garberex.music;

import app.util.DataReader;
import app.util.DataWriter;
import java.io.IOException;

public class Part {
	public int bank;
	public int program;
	public String title;
	public byte kind;
	public byte subKind;
	public boolean visible;
	public boolean looping;
	public int start;
	public int end;
	public int next;
	public int color;
	public int style;
	public byte layer;
	short offset;
	public byte pitch;
	public byte width;
	public byte velocity;
	public short tempo;
	int offsetY;
	public Part() {
		width = 0;
		velocity = 0;
		tempo = 0;
		modified = false;
	}
	boolean modified;
	/**
	 * Fixed layout; version decides only the tempo rescale, not which fields are present.
	 */
	public void readFrom(DataReader obj, String oldVersion) throws IOException {
		bank = obj.readIntLE();
		program = obj.readIntLE();
		title = obj.readFixedString(32);
		kind = obj.readByte();
		subKind = obj.readByte();
		visible = obj.readBoolean();
		looping = obj.readBoolean();
		start = obj.readIntLE();
		end = obj.readIntLE();
		next = obj.readIntLE();
		color = obj.readIntLE();
		width = obj.readByte();
		velocity = obj.readByte();
		tempo = obj.readShortLE();
		// Files older than 1.3.0 stored tempo on another scale: 100 becomes 120. Integer maths;
		// the short cast wraps for values above 27306.
		if (SongFile.compareVersions(oldVersion, "1.3.0") < 0) {
			tempo = (short)(tempo * 120 / 100);
		}
		style = obj.readIntLE();
		layer = obj.readByte();
		offset = obj.readShortLE();
		pitch = obj.readByte();
		// Only looping parts are repaired, so start 500 and end 500 become start 500 and end 1500,
		// while a non-looping part keeps its range as read.
		if (looping) {
			if (start >= end) {
				end = start + 1000;
			}
		}
		// Only style codes 113 to 123 are mapped, and any other style leaves kind at 0 and the
		// colour as read.
		if (kind == 0) {
			switch (style){
			case 113:
				kind = 16; color = 0x0000FF; break;
			case 114:
				kind = 17; color = 0x0000FF; break;
			case 115:
				kind = 32; color = 0xFF0000; break;
			case 116:
				kind = 33; color = 0xFF0000; break;
			case 117:
				kind = 34; color = 0xFF0000; break;
			case 118:
				kind = 35; color = 0xFF0000; break;
			case 119:
				kind = 48; color = 0x008000; break;
			case 120:
				kind = 49; color = 0x008000; break;
			case 121:
				kind = 80; color = 0x008080; break;
			case 122:
				kind = 81; color = 0x008080; break;
			case 123:
				kind = 64; color = 0x808000; break;
			}
		}
	}
	/**
	 * A nonzero originalBank or originalProgram is written in place of the stored value without
	 * changing the field, and 0 writes the part's own value.
	 */
	public void writeTo(DataWriter obj, int originalBank, int originalProgram) throws IOException {
		obj.writeIntLE(originalBank == 0 ? bank : originalBank);
		if (originalProgram == 0) {
			obj.writeIntLE(program);
		} else {
			obj.writeIntLE(originalProgram);
		}
		obj.writeFixedString(title, 32);
		obj.writeByte(kind);
		obj.writeByte(subKind);
		obj.writeBoolean(visible);
		obj.writeBoolean(looping);
		obj.writeIntLE(start);
		obj.writeIntLE(end);
		obj.writeIntLE(next);
		obj.writeIntLE(color);
		obj.writeByte(width);
		obj.writeByte(velocity);
		obj.writeShortLE(tempo);
		obj.writeIntLE(style);
		obj.writeByte(layer);
		obj.writeShortLE(offset);
		obj.writeByte(pitch);
	}
}
