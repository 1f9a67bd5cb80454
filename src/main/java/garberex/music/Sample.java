/*
 * Holds one 16-bit audio sample and its playback settings, with the audio kept either in a short
 * array or in a native byte buffer. A nonzero data.offset is a one-based index into the song's
 * shared sample pool in Music; such samples store no audio of their own in the file. read and
 * write share one layout: name, two rate fields, format, offset, frame count, playback values and
 * reserved bytes, then raw little-endian audio only when the offset is 0.
 */
package garberex.music;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import garberex.audio.WavInput;
import garberex.audio.AudioWriter;

class Sample
{
	String name;

	AudioFormat2 data;
	int volume;
	int tuning;
	int fineTune;
	int flags;
	byte loopMode;
	int startOffset;
	int lastIndex;

	public Sample()
	{
		name = "";
		data = new AudioFormat2();
	}

	public void reset()
	{
		name = "";

		data.samples = null;
		if (data.buffer != null)
		{
			// a buffer of the song's sample pool belongs to Music, which frees it
			if (data.offset == 0)
				NMusic.FreeMem(data.buffer);
			data.buffer = null;
		}
		data.offset = 0;

		volume = 0;
		tuning = 0;
		fineTune = 0;
		loopMode = 0;
		startOffset = 0;
		lastIndex = 0;
	}

	public boolean load(String inFile, byte loopMode, app.util.AudioController ui) throws IOException
	{
		WavInput sf = new WavInput(inFile, ui);
		try
		{
			// Only readers reporting valid as 1 and 16 bits per sample are accepted, and the
			// finally closes the file on every path.
			if (sf.valid != 1 || sf.bitsPerSample != 16) return false;

			this.prepare(
				sf,
				app.util.FileUtils.getFileName(inFile, false),
				0,
				loopMode
			);
		}
		finally
		{
			sf.close();
		}
		return true;
	}

	public void prepare(
		WavInput sf,
		String newName,
		int duration,         //limit sample length in frames (if 0 then use sf.frameCount)
		byte loopMode         //loop mode
	) throws IOException
	{
		reset();
		name = newName;

		data.sampleRate = sf.sampleRate;
		data.bitDepth = (byte)sf.bitsPerSample;
		data.channels = (byte)sf.channels;
		// Length is capped at 2,880,000 frames; a duration of 0 means the whole file.
		data.frameCount = Math.min(
			(duration == 0 ? sf.frameCount : duration),
			2880000
		);

		volume = 100;
		tuning = 0;
		fineTune = 0;
		flags = 0;
		this.loopMode = loopMode;
		startOffset = 0;
		// lastIndex starts at the final frame, so 1000 frames give 999.
		lastIndex = data.frameCount - 1;

		if (data.channels == 1)
		{
			data.leftIndex = 0;
			data.rightIndex = 0;
		}
		else
		{
			data.leftIndex = 1;
			data.rightIndex = 1;
		}

		// The array holds sizeInBytes()/2 shorts, one per 16-bit value.
		data.samples = new short[data.sizeInBytes() / 2];

		sf.readSamples(data.samples, data.frameCount);
	}

	public void setData(
		String newName,
		int sampleRate,
		byte bitDepth,
		byte channels,
		short[] samples,
		int frameCount,
		int startOffset,
		int lastIndex,

		byte loopMode,
		Music music
	)
	{
		reset();
		name = newName;

		data.sampleRate = sampleRate;
		data.bitDepth = bitDepth;
		data.channels = channels;
		data.frameCount = Math.min(
			frameCount,
			2880000
		);

		volume = 100;
		tuning = 0;
		fineTune = 0;
		flags = 0;
		this.loopMode = loopMode;
		// startOffset is raised to at least 0, and lastIndex is limited to the capped length minus
		// one.
		this.startOffset = Math.max(startOffset, 0);
		this.lastIndex = Math.min(lastIndex, data.frameCount - 1);

		if (data.channels == 1)
		{
			data.leftIndex = 0;
			data.rightIndex = 0;
		}
		else
		{
			data.leftIndex = 1;
			data.rightIndex = 1;
		}

		data.offset = 0;
		// With byte buffers the shorts are copied into native memory and data.samples stays null;
		// if no memory is obtained, both stay null.
		if (music.useByteBuffers)
		{
			data.buffer = NMusic.tryGetMem(data.sizeInBytes());
			if (data.buffer != null)
			{
				NMusic.MemFromShortArray(
					data.buffer,
					samples,
					0,
					data.sizeInBytes() / 2
				);
			}
			data.samples = null;
		}
		else
		{
			// Arrays.copyOf truncates or zero-pads to the needed length, so the caller's array is
			// not shared.
			data.samples = Arrays.copyOf(
				samples,
				data.sizeInBytes() / 2
			);
			data.buffer = null;
		}
	}

	public void read(app.util.DataReader dr, String version, boolean noData, Music music)
	throws IOException
	{
		reset();

		name = dr.readFixedString(32);

		int sampleRate = dr.readIntLE();

		data.bitDepth = dr.readByte();
		data.channels = dr.readByte();
		data.sampleRate = dr.readIntLE();

		// The second rate field wins; the first is used only when the second is zero, and 48000
		// only when both are.
		if (data.sampleRate == 0) data.sampleRate = sampleRate;

		data.offset = dr.readIntLE();
		// The stored offset is kept only when compareVersions ranks the file at 1.2.7 or later and
		// Music is loading; otherwise the audio is read inline.
		if (SongFile.compareVersions(version, "1.2.7") < 0 || music == null || !music.loading) data.offset = 0;

		data.frameCount = dr.readIntLE();
		dr.readIntLE();  //reserved

		if (data.sampleRate == 0) data.sampleRate = 48000;

		//force 16 bit depth
		data.bitDepth = 16;

		// Any channel count other than 1 or 2 is treated as stereo.
		if (data.channels < 1 || data.channels > 2) data.channels = 2;
		if (version.compareToIgnoreCase("1.10") < 0) //note: all samples are automatically STEREO samples rather than mono
		{
			data.channels = 2;
		}

		volume = dr.readIntLE();
		tuning = dr.readIntLE();
		fineTune = dr.readIntLE();
		flags = dr.readIntLE();
		loopMode = dr.readByte();
		dr.readByte();
		dr.readByte();
		dr.readByte();
		startOffset = dr.readIntLE();
		lastIndex = dr.readIntLE();

		// lastIndex is clamped to the final frame and startOffset to lastIndex, so startOffset
		// never exceeds lastIndex.
		lastIndex = Math.min(data.frameCount - 1, lastIndex);
		startOffset = Math.min(lastIndex, startOffset);

		// Sixteen reserved bytes, matching the sixteen zero bytes that write emits.
		for (int i = 0; i < 4; i++) dr.readInt(); //reserved

		if (data.channels == 1)
		{
			data.leftIndex = 0;
			data.rightIndex = 0;
		}
		else
		{
			data.leftIndex = 1;
			data.rightIndex = 1;
		}

		if (data.frameCount > 0)
		{
			if (
				music != null &&
				data.offset != 0 &&
				music.sampleLengths != null &&
				(music.sampleShorts != null || music.sampleBuffers != null)
			)
			{
				// Offset 3 selects pool entry 2; an offset outside the pool leaves the sample
				// empty with 0 frames.
				if (data.offset > 0 && data.offset - 1 < music.sampleLengths.length)
				{
					data.setLengthFromBytes(music.sampleLengths[data.offset - 1]);
					if (music.useByteBuffers)
					{
						data.buffer = music.sampleBuffers[data.offset - 1];
					}
					else
					{
						data.samples = music.sampleShorts[data.offset - 1];
					}
				}
				else
				{
					data.frameCount = 0;
					data.samples = null;
					data.buffer = null;
				}
			}
			else
			{
				data.offset = 0;

				// A negative byte size stops the read before any buffer is allocated.
				if (data.sizeInBytes() < 0) throw new IOException("Invalid sample length");

				if (!noData)
				{
					ByteBuffer bb = ByteBuffer.allocate(data.sizeInBytes());
					bb.order(ByteOrder.LITTLE_ENDIAN);
					dr.read(bb.array(), 0, data.sizeInBytes());

					if (music != null && music.useByteBuffers)
					{
						data.buffer = NMusic.tryGetMem(data.sizeInBytes());
						data.buffer.put(bb);
					}
					else
					{
						data.samples = new short[data.sizeInBytes() / 2];
						if (data.samples != null) bb.asShortBuffer().get(data.samples);
					}

					bb.clear();
				}
				else
				{
					// With noData the audio bytes are skipped so the stream stays aligned, and the
					// sample is left empty.
					dr.skipBytes(data.sizeInBytes());

					data.frameCount = 0;
					data.samples = null;
					data.buffer = null;
				}
			}
		}
	}

	public void export(String targetFile) throws IOException
	{
		AudioWriter of = new AudioWriter(
			targetFile,
			1,
			data.sampleRate,
			data.channels,
			data.bitDepth
		);
		try
		{
			// Audio held in native memory is copied out and converted to little-endian shorts
			// before it is written.
			if (data.samples == null)
			{
				ByteBuffer bb = ByteBuffer.allocate(data.sizeInBytes());
				bb.order(ByteOrder.LITTLE_ENDIAN);
				NMusic.copyToByteArray(data.buffer, bb.array());

				short[] dst = new short[data.sizeInBytes() / 2];
				bb.asShortBuffer().get(dst);
				of.writeSamples(dst, data.frameCount);

				bb.clear();
			}
			else
			{
				of.writeSamples(data.samples, data.frameCount);
			}
		}
		finally
		{
			of.close();
		}
	}

	public void write(app.util.DataWriter dw, Music music) throws IOException
	{
		dw.writeFixedString(name, 32);

		int sampleRate = data.sampleRate;

		dw.writeIntLE(sampleRate);

		dw.writeByte(data.bitDepth);
		dw.writeByte(data.channels);

		dw.writeIntLE(data.sampleRate);

		// The pool offset is written only while Music is loading with a pool present; otherwise 0
		// is written and the audio follows inline.
		int offset =
			(music != null &&
				music.sampleLengths != null &&
				(music.sampleShorts != null || music.sampleBuffers != null) &&
				music.loading &&
				data.offset - 1 < music.sampleLengths.length
			) ? data.offset : 0;

		dw.writeIntLE(offset);
		dw.writeIntLE(data.frameCount);

		dw.writeIntLE(0); //reserved

		dw.writeIntLE(volume);
		dw.writeIntLE(tuning);
		dw.writeIntLE(fineTune);

		dw.writeIntLE(flags);
		dw.writeByte(loopMode);
		dw.writeByte(0);
		dw.writeByte(0);
		dw.writeByte(0);
		dw.writeIntLE(startOffset);
		dw.writeIntLE(lastIndex);

		for (int i = 0; i < 16; i++) dw.writeByte(0);

		if (offset == 0)
		{
			ByteBuffer bb = ByteBuffer.allocate(data.sizeInBytes());
			bb.order(ByteOrder.LITTLE_ENDIAN);

			if (data.samples == null)
			{
				NMusic.copyToByteArray(data.buffer, bb.array());
			}
			else
			{
				bb.asShortBuffer().put(data.samples);
			}

			dw.write(bb.array(), 0, data.sizeInBytes());

			bb.clear();
		}
	}
}
