/*
 * Reads little-endian ints, shorts and doubles by reading them big-endian through DataInputStream
 * and reversing the bytes. It also reads two string layouts, each decoded with the platform
 * default charset: a fixed-size field with a leading byte and zero padding, and a string prefixed
 * by a little-endian int byte count.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class DataReader extends DataInputStream {
  public DataReader(InputStream in) {
    super(in);
  }

  public int readIntLE() throws IOException {
    int value = this.readInt();
    value = Integer.reverseBytes(value);
    return value;
  }

  public void fillBytes(byte[] bytes) throws IOException {
    for (int i = 0; i < bytes.length; ++i) {
      bytes[i] = this.readByte();
    }
  }

  /**
   * Always consumes exactly length bytes. The leading byte is discarded unchecked, and the text
   * ends at the first zero byte, so with length 8, bytes 8,'a','b',0,0,0,0,0 give "ab".
   */
  public String readFixedString(int length) throws IOException {
    // skip the length byte
    this.readByte();
    int len = length - 1;
    byte[] bytes = new byte[len];

    this.readFully(bytes, 0, len);
    for (int i=0;i<len;i++) {
      if (bytes[i]!=0) continue;
      len = i;
      break;
    }
    return new String(bytes, 0, len);
  }

  public short readShortLE() throws IOException {
    short value = this.readShort();
    value = Short.reverseBytes(value);
    return value;
  }

  public int readUnsignedShortLE() throws IOException {
    int value = readShortLE();
    return value & 0xFFFF;
  }

  public String readLengthPrefixedString() throws IOException {
    int length = this.readIntLE();
    if (length < 0) {
      throw new IOException("Invalid string length: " + length);
    }
    // The initial capacity is capped at 8192, so a huge claimed length allocates nothing up front.
    // Short reads loop until done, and the stream ending early throws EOFException.
    ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
    byte[] buffer = new byte[8192];
    int remaining = length;
    while (remaining > 0) {
      int n = this.read(buffer, 0, Math.min(remaining, buffer.length));
      if (n < 0) {
        throw new EOFException();
      }
      out.write(buffer, 0, n);
      remaining -= n;
    }
    byte[] bytes = out.toByteArray();
    return new String(bytes, 0, length);
  }

  public double readDoubleLE() throws IOException {
    return Double.longBitsToDouble(Long.reverseBytes(this.readLong()));
  }
}
