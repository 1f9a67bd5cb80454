// Stand-in: CodedOutputStream under its short name, handing on to protobuf-lite 3.0.1.
package com.appbrain.e;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;

import java.io.IOException;

public final class g_2 {
  final CodedOutputStream out;

  g_2(CodedOutputStream out) {
    this.out = out;
  }

  public void y(int field, int value) throws IOException {
    out.writeInt32(field, value);
  }

  public void j(int field, long value) throws IOException {
    out.writeInt64(field, value);
  }

  public void g(int field, double value) throws IOException {
    out.writeDouble(field, value);
  }

  public void l(int field, MessageLite value) throws IOException {
    out.writeMessage(field, value);
  }

  public void m(int field, String value) throws IOException {
    out.writeString(field, value);
  }

  public void n(int field, boolean value) throws IOException {
    out.writeBool(field, value);
  }

  public static int J(int field, int value) {
    return CodedOutputStream.computeEnumSize(field, value);
  }

  public static int F(int field, int value) {
    return CodedOutputStream.computeInt32Size(field, value);
  }

  public static int B(int field, long value) {
    return CodedOutputStream.computeInt64Size(field, value);
  }

  public static int L(int field) {
    return CodedOutputStream.computeDoubleSize(field, 0);
  }

  public static int M(int field) {
    return CodedOutputStream.computeBoolSize(field, false);
  }

  public static int t(int field, MessageLite value) {
    return CodedOutputStream.computeMessageSize(field, value);
  }

  public static int u(int field, String value) {
    return CodedOutputStream.computeStringSize(field, value);
  }
}
