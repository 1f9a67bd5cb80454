// Stand-in: InvalidProtocolBufferException under its short name, a subclass of protobuf-lite 3.0.1's.
package com.appbrain.e;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

public class o extends InvalidProtocolBufferException {
  public o(String message) {
    super(message);
  }

  public final o b(MessageLite unfinishedMessage) {
    setUnfinishedMessage(unfinishedMessage);
    return this;
  }
}
