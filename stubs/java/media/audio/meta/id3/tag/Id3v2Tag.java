// Stand-in for the ID3 library's parsed ID3v2 tag: version, raw bytes, mapped text and frames.
package media.audio.meta.id3.tag;

import java.util.Vector;

import media.audio.meta.model.TagInfo;

public class Id3v2Tag {
  private final byte majorVersion;
  private final byte minorVersion;
  private final byte[] bytes;
  private final TagInfo tagInfo;
  private final Vector frames;

  public Id3v2Tag(byte majorVersion, byte minorVersion, byte[] bytes, TagInfo tagInfo,
      Vector frames) {
    this.majorVersion = majorVersion;
    this.minorVersion = minorVersion;
    this.bytes = bytes;
    this.tagInfo = tagInfo;
    this.frames = frames;
  }

  /** The frames, as com.mpatric.mp3agic.ID3v2Frame. */
  public Vector getFrames() {
    return frames;
  }

  public TagInfo getTagInfo() {
    return tagInfo;
  }
}
