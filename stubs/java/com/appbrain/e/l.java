// Stand-in: GeneratedMessageLite under its short name, handing on to protobuf-lite 3.0.1.
package com.appbrain.e;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public abstract class l extends GeneratedMessageLite<l, l.RuntimeBuilder> {
  protected abstract Object t(i method, Object arg0, Object arg1);

  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    i m = i.valueOf(method.name());
    if (m == i.NEW_BUILDER) {
      return new RuntimeBuilder((l) t(i.GET_DEFAULT_INSTANCE, null, null));
    } else if (m == i.VISIT) {
      arg0 = h.of((Visitor) arg0);
    }
    return t(m, arg0, arg1);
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

  protected final void C() {
    makeImmutable();
  }

  public final a_2 D() {
    a_2 builder = (a_2) t(i.NEW_BUILDER, null, null);
    return builder.n(this);
  }

  /** Merges other into this, as the runtime's merge visitor does. */
  final void merge(l other) {
    t(i.VISIT, g_2.a, other);
    unknownFields = MergeFromVisitor.INSTANCE.visitUnknownFields(unknownFields, other.unknownFields);
  }

  /** MethodToInvoke under its short name. */
  public enum i {
    IS_INITIALIZED, VISIT, MERGE_FROM_STREAM, MAKE_IMMUTABLE, NEW_MUTABLE_INSTANCE, NEW_BUILDER,
    GET_DEFAULT_INSTANCE, GET_PARSER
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
      b = (l) defaultInstance.t(i.NEW_MUTABLE_INSTANCE, null, null);
    }

    /** Copy on write: a built instance is copied before it is changed. */
    protected final void p() {
      if (isBuilt) {
        l copy = (l) b.t(i.NEW_MUTABLE_INSTANCE, null, null);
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

  /** DefaultInstanceBasedParser under its short name. */
  public static class b_2 extends GeneratedMessageLite.DefaultInstanceBasedParser<l> {
    public b_2(l defaultInstance) {
      super(defaultInstance);
    }
  }

  /** Holds the merge visitor under its short name. */
  public static final class g_2 {
    public static final h a = new h(MergeFromVisitor.INSTANCE);
  }

  /** Visitor under its short name, handing each call on to the runtime's visitor. */
  public static final class h {
    private final Visitor v;

    h(Visitor v) {
      this.v = v;
    }

    static h of(Visitor v) {
      return v == MergeFromVisitor.INSTANCE ? g_2.a : new h(v);
    }

    public int b(boolean minePresent, int mine, boolean otherPresent, int other) {
      return v.visitInt(minePresent, mine, otherPresent, other);
    }

    public long j(boolean minePresent, long mine, boolean otherPresent, long other) {
      return v.visitLong(minePresent, mine, otherPresent, other);
    }

    public double f(boolean minePresent, double mine, boolean otherPresent, double other) {
      return v.visitDouble(minePresent, mine, otherPresent, other);
    }

    public String m(boolean minePresent, String mine, boolean otherPresent, String other) {
      return v.visitString(minePresent, mine, otherPresent, other);
    }

    public boolean d(boolean minePresent, boolean mine, boolean otherPresent, boolean other) {
      return v.visitBoolean(minePresent, mine, otherPresent, other);
    }

    public <T extends MessageLite> T e(T mine, T other) {
      return v.visitMessage(mine, other);
    }

    public void a(boolean minePresent) {
      v.visitOneofNotSet(minePresent);
    }

    public Object a(boolean minePresent, Object mine, Object other) {
      return v.visitOneofMessage(minePresent, mine, other);
    }
  }
}
