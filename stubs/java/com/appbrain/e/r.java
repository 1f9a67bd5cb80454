// Stand-in: Internal's enum interfaces under short names; plain markers, because the project's
// enums implement neither getNumber() nor findValueByNumber() that protobuf-lite's would need.
package com.appbrain.e;

public final class r {
  private r() {
  }

  public interface a_2 {
  }

  public interface b_2 {
  }
}
