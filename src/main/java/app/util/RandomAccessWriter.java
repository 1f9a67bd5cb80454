/*
 * Adds little-endian int and short writes to RandomAccessFile by reversing the bytes before its
 * big-endian writes, so values land at the current seek position in the same byte order DataWriter
 * uses.
 */
package app.util;

import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessWriter extends RandomAccessFile {
  public RandomAccessWriter(String file, String mode) throws IOException {
    super(file, mode);
  }

  public void writeIntLE(int value) throws IOException {
    value = Integer.reverseBytes(value);
    this.writeInt(value);
  }

  public void writeShortLE(short value) throws IOException {
    value = Short.reverseBytes(value);
    this.writeShort(value);
  }

  public void writeUnsignedShortLE(int value) throws IOException {
    short s = (short) (value & 0xFFFF);
    this.writeShortLE(s);
  }
}
