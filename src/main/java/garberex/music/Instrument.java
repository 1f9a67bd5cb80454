/*
 * Holds one instrument: a 52-byte header, per-layer envelopes, global playback settings, up to
 * four modes and up to sixteen layers of key-indexed samples. readContent and writeContent mirror
 * each other field for field. Layer 0 is special: its release, key mode and enabled flag are
 * stored before the layer count, while other layers carry a name and those values inline. After
 * reading, an empty header is filled with the keys that have samples in layer 0.
 */
package garberex.music;

import java.io.IOException;

class Instrument extends SongFile
{
	static int modeCount = 4;
	static int layerCount = 16;

	byte[] header;
	Levels[] envelopes;
	int masterVolume;
	int transpose;
	byte velocityMode;
	byte bendRange;
	byte vibratoDepth;

	byte usedModes;
	Preset[] modes;

	byte usedLayers;
	Layer[] layers;
	byte selectedLayer;

	public Instrument(app.util.AudioController ui, Music music, int index)
	{
		super(ui, music, index);

		// Fixed at 52 bytes because readContent and writeContent copy exactly that many.
		header = new byte[52];

		envelopes = new Levels[layerCount];
		int i;
		for (i = 0; i < envelopes.length; i++) envelopes[i] = new Levels();

		usedModes = 0;
		modes = new Preset[modeCount];
		for (i = 0; i < modes.length; i++)
		{
			modes[i] = new Preset();
			modes[i].name = (i == 0 ? "Default mode" : "Mode " + i);
		}

		usedLayers = 0;
		layers = new Layer[layerCount];
		selectedLayer = 0;
		for (i = 0; i < layers.length; i++)
		{
			layers[i] = new Layer();
			layers[i].name = (i == 0 ? "Primary" : "Sound " + i);
		}
	}

	@Override
	public void reset(boolean cleanChildren)
	{
		int i;

		title = "";
		masterVolume = 100;
		transpose = 0;
		velocityMode = 0;
		bendRange = 0;
		vibratoDepth = 0;

		if (!cleanChildren)
		{
			// Mode chains and layer samples are cleared only when cleanChildren is false; the used
			// counts drop to zero either way.
			for (i = 0; i < usedModes; i++) modes[i].clearChain();
		}
		usedModes = 0;

		if (!cleanChildren)
		{
			// Layer 0 is always visited, even when usedLayers is 0, since it is read and written
			// in that case too.
			for (i = 0; i < Math.max(usedLayers, 1); i++)
			{
				if (layers[i] != null) layers[i].clearAll();
			}
		}
		usedLayers = 0;
	}

	@Override
	public void readContent(app.util.DataReader dr, boolean noData) throws IOException
	{
		super.readContent(dr, noData);

		int j, i;

		dr.read(header, 0, 52);

		for (i = 0; i < 3; i++) dr.readInt();  //reserved

		for (i = 0; i < layerCount; i++)
		{
			envelopes[i].attack = dr.readByte();
			envelopes[i].decay = dr.readByte();
			envelopes[i].sustain = dr.readByte();

			// When compareVersions ranks the file below 1.3.1, the three envelope bytes are still
			// consumed but replaced by attack 0, decay 0, sustain 100.
			if (compareVersions(version, "1.3.1") < 0)
			{
				envelopes[i].attack = 0;
				envelopes[i].decay = 0;
				envelopes[i].sustain = 100;
			}
		}

		masterVolume = dr.readIntLE();
		transpose = dr.readIntLE();
		velocityMode = dr.readByte();
		bendRange = dr.readByte();
		vibratoDepth = dr.readByte();

		byte modesInFile = dr.readByte();
		// modesInFile is a signed byte, so only values above four are rejected here.
		if (modesInFile > modeCount) throw new IOException("Invalid mode count");
		usedModes = modesInFile;
		if (usedModes > 0)
		{
			for (i = 0; i < usedModes; i++)
			{
				// Mode 0 has no stored name and keeps "Default mode".
				if (i != 0) modes[i].name = dr.readLengthPrefixedString();

				modes[i].index = dr.readIntLE();
				modes[i].slot = dr.readIntLE();

				dr.read(modes[i].extraLayers);
				// For files ranked below 1.2.7, a zero in any extra layer slot after the first
				// becomes -1.
				if (compareVersions(version, "1.2.7") < 0)
				{
					for (j = 1; j < modes[i].extraLayers.length; j++)
					{
						if (modes[i].extraLayers[j] == 0) modes[i].extraLayers[j] = -1;
					}
				}

				modes[i].chain.readState(dr);

				for (j = 0; j < modes[i].controls.length; j++) modes[i].controls[j].readFrom(dr);

				dr.read(modes[i].extraVelocities);
				dr.read(modes[i].extraPans);
			}
		}

		byte defaultRelease = dr.readByte();
		byte defaultKeyMode = dr.readByte();
		boolean defaultEnabled = dr.readBoolean();

		byte layersInFile = dr.readByte();
		if (layersInFile > layerCount) throw new IOException("Invalid layer count");
		usedLayers = layersInFile;
		// Taking the max with 1 makes layer 0 get read even when the stored layer count is zero.
		for (i = 0; i < Math.max(usedLayers, 1); i++)
		{
			if (i != 0)
			{
				layers[i].name = dr.readLengthPrefixedString();
				layers[i].release = dr.readByte();
				layers[i].keyMode = dr.readByte();
				layers[i].enabled = dr.readBoolean();
			}
			else
			{
				//use default layer values
				layers[i].release = defaultRelease;
				layers[i].keyMode = defaultKeyMode;
				layers[i].enabled = defaultEnabled;
			}

			//read samples; a negative count means all 128 slots

			int count = dr.readByte();
			// Writing 128 samples wraps the byte count to -128, so any negative value maps back to
			// all 128 slots.
			if (count < 0) count = 128;
			for (int s = 0; s < count; s++)
			{
				byte key = dr.readByte();
				// Negative keys are clamped to slot 0, and a Sample already in a slot is reused.
				if (key < 0) key = 0;
				if (layers[i].samples[key] == null) layers[i].samples[key] = new Sample();
				layers[i].samples[key].read(dr, version, false, music);
			}
		}

		// A header[0] of 0 means no mapping. It is set to 1, and header[1] onward receives, in
		// ascending order, each key with a sample in layer 0, up to 51 keys; samples at keys 36
		// and 38 give header[1]=36 and header[2]=38.
		if (header[0] == 0)
		{
			//automatic instrument mapping
			header[0] = 1;
			int h = 1;
			for (i = 0; i < 128; i++)
			{
				if (layers[0].hasSample(i))
				{
					header[h] = (byte)i;
					h++;

					if (h >= header.length) break;
				}
			}
		}
	}

	@Override
	public String getTypeName() { return "Instrument"; }

	@Override
	public void writeContent(app.util.DataWriter dw) throws IOException
	{
		super.writeContent(dw);

		int i, j;

		dw.write(header, 0, 52);
		for (i = 0; i < 3; i++) dw.writeInt(0);  //reserved

		for (i = 0; i < layerCount; i++)
		{
			dw.writeByte(envelopes[i].attack);
			dw.writeByte(envelopes[i].decay);
			dw.writeByte(envelopes[i].sustain);
		}

		//write more info

		dw.writeIntLE(masterVolume);
		dw.writeIntLE(transpose);

		dw.writeByte(velocityMode);
		dw.writeByte(bendRange);
		dw.writeByte(vibratoDepth);

		dw.writeByte(usedModes);
		if (usedModes > 0)
		{
			for (i = 0; i < usedModes; i++)
			{
				if (i != 0) dw.writeLengthPrefixedString(modes[i].name);

				dw.writeIntLE(modes[i].index);
				dw.writeIntLE(modes[i].slot);

				dw.write(modes[i].extraLayers);

				modes[i].chain.writeState(dw);

				for (j = 0; j < modes[i].controls.length; j++) modes[i].controls[j].writeTo(dw);

				dw.write(modes[i].extraVelocities);
				dw.write(modes[i].extraPans);
			}
		}

		//write default layer values
		dw.writeByte(layers[0].release);
		dw.writeByte(layers[0].keyMode);
		dw.writeBoolean(layers[0].enabled);

		// Layer 0's name is never written, and its release, key mode and enabled flag have already
		// gone out above.
		dw.writeByte(usedLayers);
		for (i = 0; i < Math.max(usedLayers, 1); i++)
		{
			if (i != 0)
			{
				dw.writeLengthPrefixedString(layers[i].name);
				dw.writeByte(layers[i].release);
				dw.writeByte(layers[i].keyMode);
				dw.writeBoolean(layers[i].enabled);
			}

			//write samples

			byte count = 0;
			for (j = 0; j < 128; j++)
			{
				if (layers[i].hasSample(j)) count++;
			}

			// A full set of 128 slots wraps this byte to -128, which readContent turns back into
			// 128.
			dw.writeByte(count);
			for (j = 0; j < 128; j++)
			{
				if (layers[i].hasSample(j))
				{
					dw.writeByte(j);
					layers[i].samples[j].write(dw, music);
				}
			}
		}
	}

	/**
	 * Equal when layer 0 has samples in the same slots with matching frame counts and the titles
	 * match; other layers and settings are not compared.
	 */
	public boolean sameAs(Instrument inst)
	{
		for (int i = 0; i < 128; i++)
		{
			if (layers[0].samples[i] != null && inst.layers[0].samples[i] == null) return false;
			if (layers[0].samples[i] == null && inst.layers[0].samples[i] != null) return false;

			if (layers[0].samples[i] != null && inst.layers[0].samples[i] != null)
			{
				if (
					layers[0].samples[i].data.frameCount != 
					inst.layers[0].samples[i].data.frameCount
				)
				{
					return false;
				}
			}
		}

		return title.equals(inst.title);
	}

	/**
	 * On success the slot keeps the loaded audio, every other layer 0 slot is cleared, and the
	 * title becomes the sample name plus " (Audio)". On failure a message is shown and false is
	 * returned.
	 */
	public boolean loadSample(byte velocity, int slot, String inFile, byte loopMode)
	throws IOException
	{
		if (layers[0].samples[slot] == null) layers[0].samples[slot] = new Sample();

		boolean result = layers[0].samples[slot].load(
			inFile,
			loopMode,
			ui
		);
		if (result)
		{
			title = layers[0].samples[slot].name + " (Audio)";
			masterVolume = 100;
			transpose = 0;
			velocityMode = velocity;

			for (int i = 0; i < 128; i++)
			{
				if (i != slot) layers[0].clearSample(i);
			}
		}
		else
		{
			showMessage("Sorry", "This file type is not supported.");
		}
		return result;
	}

	public void setVelocityMode(byte velocityMode)
	{
		this.velocityMode = velocityMode;

		int p = 0;
		// Velocity mode 1 maps to key mode 2 and mode 2 to key mode 1; 0 or any other value gives
		// 0.
		switch (velocityMode)
		{
		case 0: p = 0; break;
		case 1: p = 2; break;
		case 2: p = 1; break;
		}

		// Layer 0 is set separately so it changes even when usedLayers is 0.
		layers[0].keyMode = (byte)p;
		for (int i = 0; i < usedLayers; i++)
		{
			layers[i].keyMode = (byte)p;
		}
	}
}
