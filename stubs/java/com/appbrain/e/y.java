// Stand-in: Parser under its short name, extending protobuf-lite 3.0.1's.
package com.appbrain.e;

public interface y<T> extends com.google.protobuf.Parser<T> {
}
