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
		type = dr.readInt16();
		subtype = dr.readInt16();
		position = dr.readInt32();
		length = dr.readInt32();
		loopStart = dr.readInt32();
		loopEnd = dr.readInt32();
		rate = dr.readInt32();
		if (type == 101)
		{
			sample = new Sample();
			sample.read(dr, "1.3.2", false, null);
		}
	}

	public void write(app.util.DataWriter dw) throws IOException
	{
		dw.writeInt16(type);
		dw.writeInt16(subtype);
		dw.writeInt32(position);
		dw.writeInt32(length);
		dw.writeInt32(loopStart);
		dw.writeInt32(loopEnd);
		dw.writeInt32(rate);
		if (type == 101 && sample != null)
		{
			sample.write(dw, null);
		}
	}
}
