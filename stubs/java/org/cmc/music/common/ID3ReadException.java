// Stand-in for the ID3 library's read error.
package org.cmc.music.common;

public class ID3ReadException extends Exception {
  public ID3ReadException(String message) {
    super(message);
  }
}
