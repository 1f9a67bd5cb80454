// Stand-in for the ID3 library's stream helper: reads exactly n bytes.
package org.cmc.music.util;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class c_2 {
  private c_2() {
  }

  public static byte[] a(InputStream in, int length) throws IOException {
    byte[] bytes = new byte[length];
    new DataInputStream(in).readFully(bytes);
    return bytes;
  }
}
