/*
 * Reads and writes a fixed little-endian record of two shorts and five ints; type 101 is followed
 * by an embedded sample.
 */
package garberex.music;

import java.io.IOException;

class SampleInfo
{
	short type;
	short subtype;
	int position;
	int length;
	int loopStart;
	int loopEnd;
	int rate;
	Sample sample;
	boolean enabled;

	public void read(app.util.DataReader dr) throws IOException
	{
		type = dr.readShortLE();
		subtype = dr.readShortLE();
		position = dr.readIntLE();
		length = dr.readIntLE();
		loopStart = dr.readIntLE();
		loopEnd = dr.readIntLE();
		rate = dr.readIntLE();
		if (type == 101)
		{
			sample = new Sample();
			// The sample is read with version "1.3.2" and no Music, so its offset is forced to 0
			// and its audio comes inline, matching write's null Music.
			sample.read(dr, "1.3.2", false, null);
		}
	}

	public void write(app.util.DataWriter dw) throws IOException
	{
		dw.writeShortLE(type);
		dw.writeShortLE(subtype);
		dw.writeIntLE(position);
		dw.writeIntLE(length);
		dw.writeIntLE(loopStart);
		dw.writeIntLE(loopEnd);
		dw.writeIntLE(rate);
		if (type == 101 && sample != null)
		{
			sample.write(dw, null);
		}
	}
}
