/*
 * A song file of type "System". After the base header, its content is a flag byte, an integer
 * tempo, 28 raw data bytes and 24 little-endian doubles for the curve, and reading and writing use
 * the same order.
 */
package garberex.music;

import app.util.AudioController;
import app.util.DataReader;
import app.util.DataWriter;
import java.io.IOException;

class SystemPart extends SongFile {
	byte flag;
	byte[] data;
	int tempo;
	Curve curve;
	public SystemPart(AudioController ui, Music music, int type){
		super(ui, music, type);
		data = new byte[28];
		curve = new Curve();
	}
	@Override
	public void reset(boolean soft) {
		title = "";
		// the super constructor calls this before the curve exists
		if (curve != null) {
			// Reset clears only the curve, so flag, tempo and data keep their values until the
			// next read.
			for (int i = 0; i < 24; i++) {
				curve.values[i] = 0;
			}
		}
	}
	@Override
	public void readContent(DataReader st, boolean titleOnly) throws IOException {
		super.readContent(st, titleOnly);
		flag = st.readByte();
		tempo = st.readIntLE();
		st.read(data, 0, data.length);
		for (int i = 0; i < 24; i++) {
			curve.values[i] = st.readDoubleLE();
		}
	}
	@Override
	public String getTypeName() {
		return "System";
	}
	@Override
	public void writeContent(DataWriter st) throws IOException {
		super.writeContent(st);
		st.writeByte(flag);
		st.writeIntLE(tempo);
		st.write(data, 0, data.length);
		for (int i = 0; i < 24; i++) {
			st.writeDoubleLE(curve.values[i]);
		}
	}
}
