// Stand-in: ExtensionRegistryLite under its short name, handing on to protobuf-lite 3.0.1.
package com.appbrain.e;

import com.google.protobuf.ExtensionRegistryLite;

public final class m {
  final ExtensionRegistryLite registry;

  m(ExtensionRegistryLite registry) {
    this.registry = registry;
  }
}
