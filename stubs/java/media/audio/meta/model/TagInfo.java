// Stand-in for the ID3 library's tag model: the text frames' values by frame id.
package media.audio.meta.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class TagInfo {
  private final Map<String, String> texts = new LinkedHashMap<>();

  public void putText(String frameId, String text) {
    texts.put(frameId, text);
  }

  public String getText(String frameId) {
    return texts.get(frameId);
  }
}
