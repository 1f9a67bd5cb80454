// Stand-in: MessageLiteOrBuilder under its short name, extending protobuf-lite 3.0.1's.
package com.appbrain.e;

public interface w extends com.google.protobuf.MessageLiteOrBuilder {
}
