// Stand-in: the base of the ad SDK's messages, a protobuf-lite 3.0.1 GeneratedMessageLite whose
// messages keep builders of their own.
package com.appbrain.e;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public abstract class LiteMessage extends GeneratedMessageLite<LiteMessage, LiteMessage.RuntimeBuilder> {
  protected abstract Object invokeMethod(MethodToInvoke method, Object arg0, Object arg1);

  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    if (method == MethodToInvoke.NEW_BUILDER) {
      return new RuntimeBuilder((LiteMessage) invokeMethod(MethodToInvoke.GET_DEFAULT_INSTANCE, null, null));
    }
    return invokeMethod(method, arg0, arg1);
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

  public final MessageBuilder toMessageBuilder() {
    MessageBuilder builder = (MessageBuilder) invokeMethod(MethodToInvoke.NEW_BUILDER, null, null);
    return builder.mergeFrom(this);
  }

  /** Merges other into this, as the runtime's merge visitor does. */
  final void merge(LiteMessage other) {
    invokeMethod(MethodToInvoke.VISIT, MergeFromVisitor.INSTANCE, other);
    unknownFields = MergeFromVisitor.INSTANCE.visitUnknownFields(unknownFields, other.unknownFields);
  }

  /**
   * A message's builder; instance is the message being built. A plain builder, because the
   * runtime's build() is final and typed to the message's base class, while callers expect their own
   * message type. Copying and merging hand on to the runtime's merge visitor.
   */
  public abstract static class MessageBuilder implements MessageLiteOrBuilder {
    private final LiteMessage defaultInstance;
    protected LiteMessage instance;
    private boolean isBuilt;

    protected MessageBuilder(LiteMessage defaultInstance) {
      this.defaultInstance = defaultInstance;
      instance = (LiteMessage) defaultInstance.invokeMethod(MethodToInvoke.NEW_MUTABLE_INSTANCE, null, null);
    }

    /** Copy on write: a built instance is copied before it is changed. */
    protected final void copyOnWrite() {
      if (isBuilt) {
        LiteMessage copy = (LiteMessage) instance.invokeMethod(MethodToInvoke.NEW_MUTABLE_INSTANCE, null, null);
        copy.merge(instance);
        instance = copy;
        isBuilt = false;
      }
    }

    public final MessageBuilder mergeFrom(LiteMessage message) {
      copyOnWrite();
      instance.merge(message);
      return this;
    }

    public final LiteMessage buildPartial() {
      if (!isBuilt) {
        instance.makeImmutable();
        isBuilt = true;
      }
      return instance;
    }

    @SuppressWarnings("unchecked")
    public final <T extends LiteMessage> T build() {
      return (T) buildPartial();
    }

    @Override
    public final MessageLite getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Always true, so build() never checks required fields; the runtime's builder checks them and
     * throws from build() when one is unset.
     */
    @Override
    public final boolean isInitialized() {
      return true;
    }
  }

  /** The runtime's own builder, for the runtime's toBuilder() and newBuilderForType(). */
  public static final class RuntimeBuilder extends GeneratedMessageLite.Builder<LiteMessage, RuntimeBuilder> {
    RuntimeBuilder(LiteMessage defaultInstance) {
      super(defaultInstance);
    }
  }
}
