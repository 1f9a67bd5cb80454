/*
 * Assembles small MP3 files byte by byte in a temporary folder from ID3v2 headers, ISO-8859-1 text
 * frames, zero padding and one audio frame. It checks that Id3TagReader.readTag returns the tag's
 * frames in file order, with their texts. One test puts the tag before the audio and passes null
 * options. The other puts the tag after the audio, closed by a "3DI" footer, and passes a
 * TagOptions. Each test writes its own file, so the tests share nothing.
 */
package app.id3.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mpatric.mp3agic.ID3v2Frame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import media.audio.meta.id3.TagOptions;
import media.audio.meta.id3.tag.Id3v2Tag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Id3TagReaderTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** One MPEG-1 Layer III frame header followed by silence. */
  private static final byte[] AUDIO = audio();

  private static byte[] audio() {
    byte[] b = new byte[417];
    b[0] = (byte) 0xFF;
    b[1] = (byte) 0xFB;
    b[2] = (byte) 0x90;
    return b;
  }

  /** A text frame: id, size, two flag bytes, ISO-8859-1 encoding byte and the text. */
  private static byte[] textFrame(String id, String text) {
    byte[] value = text.getBytes(StandardCharsets.ISO_8859_1);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.writeBytes(id.getBytes(StandardCharsets.ISO_8859_1));
    // Three zero bytes and one low byte make the frame size, then come two zero flag bytes and a
    // zero encoding byte; the size counts that encoding byte with the text, so "Morning Song" (12
    // bytes) gives 13.
    out.writeBytes(new byte[] {0, 0, 0, (byte) (value.length + 1), 0, 0, 0});
    out.writeBytes(value);
    return out.toByteArray();
  }

  /** "ID3" or "3DI", version, flags and the synchsafe size of a small body. */
  private static byte[] header(String marker, int version, int flags, int size) {
    byte[] h = new byte[10];
    System.arraycopy(marker.getBytes(StandardCharsets.ISO_8859_1), 0, h, 0, 3);
    h[3] = (byte) version;
    h[5] = (byte) flags;
    // The body size is split into two 7-bit bytes, as a synchsafe integer needs (300 gives 2 and
    // 44); bytes 6 and 7 stay zero, so sizes must stay below 16384.
    h[8] = (byte) (size >> 7);
    h[9] = (byte) (size & 0x7F);
    return h;
  }

  private File write(byte[]... parts) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (byte[] part : parts) {
      out.writeBytes(part);
    }
    File file = folder.newFile();
    Files.write(file.toPath(), out.toByteArray());
    return file;
  }

  private static List<String> frameIds(Id3v2Tag tag) {
    List<String> ids = new ArrayList<>();
    for (Object frame : tag.getFrames()) {
      ids.add(((ID3v2Frame) frame).getId());
    }
    return ids;
  }

  @Test
  public void leadingTagGivesItsFrames() throws Exception {
    byte[] title = textFrame("TIT2", "Morning Song");
    byte[] artist = textFrame("TPE1", "The Band");
    byte[] padding = new byte[16];
    // The header's size counts only what follows it up to the audio: 23 + 19 + 16 = 58 bytes,
    // padding included.
    int size = title.length + artist.length + padding.length;
    File mp3 = write(header("ID3", 3, 0, size), title, artist, padding, AUDIO);

    Id3v2Tag tag = new Id3TagReader().readTag(null, mp3, false, false);

    assertNotNull(tag);
    // The zero padding yields no frame, so only the two ids come back, in the order written.
    assertEquals(List.of("TIT2", "TPE1"), frameIds(tag));
    assertEquals("Morning Song", tag.getTagInfo().getText("TIT2"));
    assertEquals("The Band", tag.getTagInfo().getText("TPE1"));
  }

  @Test
  public void trailingTagIsFoundByItsFooterWithOptionsGiven() throws Exception {
    byte[] album = textFrame("TALB", "Live");
    // The audio comes first, then header, frame and footer; the footer repeats the header's
    // version, its flags (0x10, the ID3v2.4 footer-present flag) and the 15-byte body size.
    File mp3 = write(AUDIO, header("ID3", 4, 0x10, album.length), album,
        header("3DI", 4, 0x10, album.length));

    Id3v2Tag tag = new Id3TagReader().readTag(new TagOptions(), mp3, false, false);

    assertNotNull(tag);
    assertEquals(List.of("TALB"), frameIds(tag));
    assertEquals("Live", tag.getTagInfo().getText("TALB"));
  }
}
