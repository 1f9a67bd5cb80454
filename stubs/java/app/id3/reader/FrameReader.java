// Stand-in for the ID3 library's frame reader, handing the parsing on to mp3agic.
package app.id3.reader;

import com.mpatric.mp3agic.AbstractID3v2Tag;
import com.mpatric.mp3agic.BaseException;
import com.mpatric.mp3agic.BufferTools;
import com.mpatric.mp3agic.ID3v2FrameSet;
import com.mpatric.mp3agic.ID3v2TagFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import media.audio.meta.id3.TagOptions;

class FrameReader {
  private final byte[] bytes;
  private final Vector<String> errors = new Vector<>();
  private final Vector<Object> frames = new Vector<>();
  private final Iterator<?> pending;
  private AbstractID3v2Tag tag;

  FrameReader(TagOptions tagOptions, InputStream in, boolean strict) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) != -1; ) {
      out.write(buffer, 0, n);
    }
    bytes = out.toByteArray();
    List<Object> all = new ArrayList<>();
    try {
      tag = ID3v2TagFactory.createTag(withoutFooter(bytes));
      for (ID3v2FrameSet set : tag.getFrameSets().values()) {
        all.addAll(set.getFrames());
      }
    } catch (BaseException | RuntimeException e) {
      errors.add(String.valueOf(e));
    }
    pending = all.iterator();
  }

  /**
   * mp3agic 0.9.1 looks for the footer inside the declared size, while ID3v2.4 puts it after; the
   * footer only repeats the header, so it is left off (and its flag cleared) before handing on.
   */
  private static byte[] withoutFooter(byte[] tagBytes) {
    if (tagBytes.length < 10 || (tagBytes[5] & 0x10) == 0) {
      return tagBytes;
    }
    Number size = readSize(tagBytes, 6);
    int length = size == null ? tagBytes.length : Math.min(tagBytes.length, 10 + size.intValue());
    byte[] copy = java.util.Arrays.copyOf(tagBytes, length);
    copy[5] &= ~0x10;
    return copy;
  }

  /** The synchsafe size at offset, or null when a byte has its top bit set. */
  static Number readSize(byte[] b, int offset) {
    for (int i = offset; i < offset + 4; i++) {
      if ((b[i] & 0x80) != 0) {
        return null;
      }
    }
    return BufferTools.unpackSynchsafeInteger(b[offset], b[offset + 1], b[offset + 2],
        b[offset + 3]);
  }

  boolean isDone() {
    return !pending.hasNext();
  }

  void readFrame() {
    frames.add(pending.next());
  }

  boolean hasErrors() {
    return !errors.isEmpty();
  }

  Vector getErrors() {
    return errors;
  }

  void reportErrors() {
    for (String error : errors) {
      Logger.getLogger("id3").warning(error);
    }
  }

  boolean isValid() {
    return tag != null;
  }

  Vector getFrames() {
    return frames;
  }

  byte getMajorVersion() {
    return bytes[3];
  }

  byte getMinorVersion() {
    return bytes[4];
  }
}
