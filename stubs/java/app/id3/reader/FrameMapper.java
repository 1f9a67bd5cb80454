// Stand-in for the ID3 library's frame mapper: decodes the text frames with mp3agic.
package app.id3.reader;

import com.mpatric.mp3agic.ID3v2Frame;
import com.mpatric.mp3agic.ID3v2TextFrameData;
import com.mpatric.mp3agic.InvalidDataException;

import java.util.Vector;

import media.audio.meta.id3.TagOptions;
import media.audio.meta.model.TagInfo;

import org.cmc.music.common.ID3ReadException;

final class FrameMapper {
  private FrameMapper() {
  }

  static TagInfo map(TagOptions tagOptions, boolean continueOnEx, Vector frames)
      throws ID3ReadException {
    TagInfo info = new TagInfo();
    for (Object o : frames) {
      ID3v2Frame frame = (ID3v2Frame) o;
      if (!frame.getId().startsWith("T") || frame.getId().equals("TXXX")) {
        continue;
      }
      try {
        ID3v2TextFrameData data =
            new ID3v2TextFrameData(frame.hasUnsynchronisation(), frame.getData());
        info.putText(frame.getId(), data.getText() == null ? "" : data.getText().toString());
      } catch (InvalidDataException e) {
        if (!continueOnEx) {
          throw new ID3ReadException(frame.getId() + ": " + e.getMessage());
        }
      }
    }
    return info;
  }
}
