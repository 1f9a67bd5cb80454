// Stand-in: CodedInputStream under its short name, handing on to protobuf-lite 3.0.1.
package com.appbrain.e;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class j {
  final CodedInputStream in;

  j(CodedInputStream in) {
    this.in = in;
  }

  public int a() throws IOException {
    return in.readTag();
  }

  public int w() throws IOException {
    return in.readEnum();
  }

  public int m() throws IOException {
    return in.readInt32();
  }

  public long k() throws IOException {
    return in.readInt64();
  }

  public double g() throws IOException {
    return in.readDouble();
  }

  public String u() throws IOException {
    return in.readString();
  }

  public boolean t() throws IOException {
    return in.readBool();
  }

  @SuppressWarnings("unchecked")
  public MessageLite e(y parser, m registry) throws IOException {
    return in.readMessage((Parser<MessageLite>) parser, registry.registry);
  }
}
