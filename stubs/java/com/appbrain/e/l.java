// Stand-in: GeneratedMessageLite under its short name, handing on to protobuf-lite 3.0.1.
package com.appbrain.e;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;

import java.io.IOException;

public abstract class l extends GeneratedMessageLite<l, l.a_2> {
  /** The unknown fields, read through to the runtime's current set. */
  protected final Unknown b = new Unknown();
  /** Memoized serialized size, -1 until computed. */
  protected int c_4 = -1;

  public final class Unknown {
    public void e(com.appbrain.e.g_2 out) throws IOException {
      unknownFields.writeTo(out.out);
    }

    public int j() {
      return unknownFields.getSerializedSize();
    }
  }

  protected abstract Object t(i method, Object arg0, Object arg1);

  public abstract void b(com.appbrain.e.g_2 output) throws IOException;

  public abstract int d();

  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    i m = i.valueOf(method.name());
    if (m == i.VISIT) {
      arg0 = h.of((Visitor) arg0);
    } else if (m == i.MERGE_FROM_STREAM) {
      arg0 = new j((CodedInputStream) arg0);
      arg1 = new com.appbrain.e.m((ExtensionRegistryLite) arg1);
    }
    return t(m, arg0, arg1);
  }

  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    b(new com.appbrain.e.g_2(output));
  }

  @Override
  public final int getSerializedSize() {
    return d();
  }

  protected final void C() {
    makeImmutable();
  }

  protected final a_2 D() {
    return toBuilder();
  }

  protected final y l() {
    return (y) getParserForType();
  }

  protected final boolean x(int tag, j input) throws IOException {
    return parseUnknownField(tag, input.in);
  }

  protected final void v(int tag, int value) {
    mergeVarintField(tag, value);
  }

  /** MethodToInvoke under its short name. */
  public enum i {
    IS_INITIALIZED, VISIT, MERGE_FROM_STREAM, MAKE_IMMUTABLE, NEW_MUTABLE_INSTANCE, NEW_BUILDER,
    GET_DEFAULT_INSTANCE, GET_PARSER
  }

  /** Builder under its short name; b is the instance being built. */
  public abstract static class a_2 extends GeneratedMessageLite.Builder<l, a_2> {
    protected l b;

    protected a_2(l defaultInstance) {
      super(defaultInstance);
      b = instance;
    }

    protected final void p() {
      copyOnWrite();
      b = instance;
    }

    @Override
    public a_2 mergeFrom(l message) {
      super.mergeFrom(message);
      b = instance;
      return this;
    }

    public final a_2 n(l message) {
      return mergeFrom(message);
    }

    public final l q() {
      return buildPartial();
    }

    public final l r() {
      return build();
    }
  }

  /** DefaultInstanceBasedParser under its short name. */
  public static class b_2 extends GeneratedMessageLite.DefaultInstanceBasedParser<l> implements y<l> {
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
