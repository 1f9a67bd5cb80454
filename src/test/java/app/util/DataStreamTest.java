/*
 * Writes fields with DataWriter into a byte array and reads them back with DataReader in the same
 * order; the LE methods are little-endian and the others big-endian. The other two tests read a
 * fixed field from a stream that hands over one byte per call, and refuse a negative length
 * prefix.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.Arrays;
import org.junit.Test;

public class DataStreamTest {
	@Test
	public void littleAndBigEndianFieldsMixInOneStream() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataWriter w = new DataWriter(bytes);
		w.writeIntLE(0x01020304);
		w.writeInt(0x01020304);
		w.writeShortLE((short) 0x0102);
		w.writeUnsignedShortLE(0xFFFE);
		w.writeDoubleLE(1.5);
		w.writeLengthPrefixedString("Grüße");
		w.writeFixedString("a name longer than its field", 8);
		w.close();
		byte[] b = bytes.toByteArray();
		// Bytes 0-3 hold the LE int, 4-7 the big-endian int and 8-9 the LE short.
		assertArrayEquals(new byte[] { 4, 3, 2, 1, 1, 2, 3, 4, 2, 1 }, Arrays.copyOf(b, 10));
		// Offset 20 is 4 + 4 + 2 + 2 + 8, where the string's length prefix starts; its first byte
		// holds the byte count from getBytes, not the character count.
		assertEquals("Grüße".getBytes().length, b[20]);

		DataReader r = new DataReader(new ByteArrayInputStream(b));
		assertEquals(0x01020304, r.readIntLE());
		assertEquals(0x01020304, r.readInt());
		assertEquals(0x0102, r.readShortLE());
		assertEquals(65534, r.readUnsignedShortLE());
		assertEquals(1.5, r.readDoubleLE(), 0);
		assertEquals("Grüße", r.readLengthPrefixedString());
		// The eight-byte field comes back as the seven characters "a name ", with the trailing
		// space kept.
		assertEquals("a name ", r.readFixedString(8));
		// The field takes up exactly eight bytes, so the stream ends right after it.
		assertEquals(-1, r.read());
	}

	@Test
	public void fixedStringIsReadWholeFromAStreamThatGivesOneByteAtATime() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataWriter w = new DataWriter(bytes);
		w.writeFixedString("name", 8);
		w.writeIntLE(7);
		DataReader r = new DataReader(new FilterInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				// Each bulk read returns at most one byte, so readFixedString must keep reading
				// until all eight bytes are in; readIntLE then still finds 7.
				return super.read(b, off, Math.min(len, 1));
			}
		});
		assertEquals("name", r.readFixedString(8));
		assertEquals(7, r.readIntLE());
	}

	@Test
	public void negativeStringLengthIsRefused() {
		try {
			new DataReader(new ByteArrayInputStream(new byte[] { -1, -1, -1, -1 })).readLengthPrefixedString();
			fail();
		} catch (IOException e) {
			assertEquals("Invalid string length: -1", e.getMessage());
		}
	}
}
