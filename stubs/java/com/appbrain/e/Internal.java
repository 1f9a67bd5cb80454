// Stand-in: protobuf-lite's Internal enum interfaces, as plain markers, because the project's
// enums don't all implement getNumber(), nor findValueByNumber(), which protobuf-lite's would need.
package com.appbrain.e;

public final class Internal {
  private Internal() {
  }

  public interface EnumLite {
  }

  /**
   * Not generic here, unlike protobuf's EnumLiteMap<T extends EnumLite>.
   */
  public interface EnumLiteMap {
  }
}
