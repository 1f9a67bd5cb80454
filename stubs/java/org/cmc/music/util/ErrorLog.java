// Stand-in for the ID3 library's log helper.
package org.cmc.music.util;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ErrorLog {
  private ErrorLog() {
  }

  public static void warn(IOException e) {
    Logger.getLogger("id3").log(Level.WARNING, "I/O error", e);
  }
}
