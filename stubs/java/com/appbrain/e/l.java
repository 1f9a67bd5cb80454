// Stand-in: GeneratedMessageLite under its short name, handing on to protobuf-lite 3.0.1.
package com.appbrain.e;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public abstract class l extends GeneratedMessageLite<l, l.RuntimeBuilder> {
  protected abstract Object t(MethodToInvoke method, Object arg0, Object arg1);

  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    if (method == MethodToInvoke.NEW_BUILDER) {
      return new RuntimeBuilder((l) t(MethodToInvoke.GET_DEFAULT_INSTANCE, null, null));
    }
    return t(method, arg0, arg1);
  }

  /** The runtime's text form needs public has-methods, which these messages keep private. */
  @Override
  public String toString() {
    try {
      return super.toString();
    } catch (RuntimeException e) {
      return getClass().getName() + " (" + getSerializedSize() + " bytes)";
    }
  }

  public final a_2 D() {
    a_2 builder = (a_2) t(MethodToInvoke.NEW_BUILDER, null, null);
    return builder.n(this);
  }

  /** Merges other into this, as the runtime's merge visitor does. */
  final void merge(l other) {
    t(MethodToInvoke.VISIT, MergeFromVisitor.INSTANCE, other);
    unknownFields = MergeFromVisitor.INSTANCE.visitUnknownFields(unknownFields, other.unknownFields);
  }

  /**
   * Builder under its short name; b is the instance being built. A plain builder, because the
   * runtime's build() is final and typed to the message's base class, while callers expect their own
   * message type. Copying and merging hand on to the runtime's merge visitor.
   */
  public abstract static class a_2 implements MessageLiteOrBuilder {
    private final l defaultInstance;
    protected l b;
    private boolean isBuilt;

    protected a_2(l defaultInstance) {
      this.defaultInstance = defaultInstance;
      b = (l) defaultInstance.t(MethodToInvoke.NEW_MUTABLE_INSTANCE, null, null);
    }

    /** Copy on write: a built instance is copied before it is changed. */
    protected final void p() {
      if (isBuilt) {
        l copy = (l) b.t(MethodToInvoke.NEW_MUTABLE_INSTANCE, null, null);
        copy.merge(b);
        b = copy;
        isBuilt = false;
      }
    }

    public final a_2 n(l message) {
      p();
      b.merge(message);
      return this;
    }

    public final l q() {
      if (!isBuilt) {
        b.makeImmutable();
        isBuilt = true;
      }
      return b;
    }

    public final l r() {
      return q();
    }

    @SuppressWarnings("unchecked")
    public final <T extends l> T build() {
      return (T) q();
    }

    @Override
    public final MessageLite getDefaultInstanceForType() {
      return defaultInstance;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }
  }

  /** The runtime's own builder, for the runtime's toBuilder() and newBuilderForType(). */
  public static final class RuntimeBuilder extends GeneratedMessageLite.Builder<l, RuntimeBuilder> {
    RuntimeBuilder(l defaultInstance) {
      super(defaultInstance);
    }
  }
}
