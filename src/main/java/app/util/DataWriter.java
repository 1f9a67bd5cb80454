/*
 * Writes little-endian values by reversing the bytes before DataOutputStream's big-endian writes.
 * It writes strings in the same two layouts that DataReader reads: a fixed-size field and a
 * byte-count-prefixed string.
 */
package app.util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class DataWriter extends DataOutputStream {
  public DataWriter(OutputStream out) {
    super(out);
  }

  public void writeIntLE(int value) throws IOException {
    value = Integer.reverseBytes(value);
    this.writeInt(value);
  }

  public void writeByteArray(byte[] bytes) throws IOException {
    for (int i = 0; i < bytes.length; ++i) {
      this.writeByte(bytes[i]);
    }
  }

  /**
   * Writes the length byte, keeping only its low 8 bits, then exactly length-1 bytes of the
   * encoded text, truncated or zero-padded; with length 8, "ab" becomes 8,'a','b' and five zeros.
   */
  public void writeFixedString(String value, int length) throws IOException {
    this.writeByte(length);
    int len = length - 1;
    byte[] byteArr = Arrays.copyOf(value.getBytes(), len);
    this.write(byteArr, 0, len);
  }

  public void writeShortLE(short value) throws IOException {
    value = Short.reverseBytes(value);
    this.writeShort(value);
  }

  public void writeUnsignedShortLE(int value) throws IOException {
    short s = (short) (value & 0xFFFF);
    this.writeShortLE(s);
  }

  /**
   * The prefix counts encoded bytes, not characters.
   */
  public void writeLengthPrefixedString(String value) throws IOException {
    int l = value.getBytes().length;
    this.writeIntLE(l);
    this.write(value.getBytes(), 0, l);
  }

  public void writeDoubleLE(double value) throws IOException {
    this.writeLong(Long.reverseBytes(Double.doubleToLongBits(value)));
  }
}
