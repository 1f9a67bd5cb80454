/*
 * Defines a lite protocol-buffer message for a comeback event, with three nested messages:
 * SessionTimeout, Measurement and ActivityStartedParams. Each message can write itself to a
 * CodedOutputStream, compute and cache its encoded size, parse fields from a CodedInputStream and
 * merge with another instance of its type. Values are set through Builders that start from a
 * frozen shared default instance, and getters fall back to defaults for absent fields. Presence of
 * optional fields is tracked in a per-message bitField. The params oneof is tracked by
 * paramsCase_, which holds the wire field number of whichever of its two alternatives is set.
 */
package com.appbrain.adtracking;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Wire fields are type (1), params SessionTimeout (2), firstMeasurement (3), secondMeasurement
 * (4), multiplier (5), name (6), params ActivityStartedParams (7) and count (8); invokeMethod,
 * writeTo and getSerializedSize all use this numbering.
 */
public final class ComebackEvent extends com.appbrain.e.LiteMessage implements MessageLiteOrBuilder {
    private static final ComebackEvent defaultInstance;
    /**
     * Created lazily in the GET_PARSER case with double-checked locking; volatile makes the
     * reference written inside the lock visible to threads that read it outside the lock.
     */
    private static volatile Parser parser;
    /**
     * Presence bits: 1 type, 2 firstMeasurement, 4 secondMeasurement, 8 multiplier, 16 name, 0x80
     * count. The oneof has no bit here; its presence is paramsCase_ != 0.
     */
    private int bitField;
    /**
     * Int32 field 8, present only when bit 0x80 is set; a value of 0 with the bit clear is omitted
     * from the output.
     */
    private int count_;
    /**
     * Stays null until a field 3 is parsed or merged in; getFirstMeasurement substitutes
     * Measurement's default instance while it is null.
     */
    private Measurement firstMeasurement_;
    /**
     * Stays at 0.0 until parsed or set; the builder's setDefaultMultiplier is the shown way to
     * give it 1.0.
     */
    private double multiplier_;
    private String name_;
    // Holds the oneof value; paramsCase_ is its field number (2 or 7), 0 when unset
    private Object params_;
    private int paramsCase_ = 0;
    private Measurement secondMeasurement_;
    /**
     * Holds an EventType number rather than the enum, so an unrecognized number could be stored
     * without losing it; the constructor starts it at 1.
     */
    private int type_;

    /**
     * Message with a single optional int64 field 1 (timeoutMillis) whose presence is bit 1 of
     * bitField.
     */
    public static final class SessionTimeout extends com.appbrain.e.LiteMessage implements MessageLiteOrBuilder {
        private static final SessionTimeout defaultInstance;
        private static volatile Parser parser;
        private int bitField;
        private long timeoutMillis_;

        public static final class Builder extends com.appbrain.e.LiteMessage.MessageBuilder implements MessageLiteOrBuilder {
            private Builder() {
                super(SessionTimeout.defaultInstance);
            }

            /**
             * Stores 5 * 60000 = 300000 and sets presence bit 1, so writeTo emits field 1 even
             * though the value is a preset rather than a caller's number.
             */
            public final Builder setDefaultTimeout() {
                copyOnWrite();
                ((SessionTimeout) instance).bitField |= 1;
                ((SessionTimeout) instance).timeoutMillis_ = 5 * 60000;
                return this;
            }
        }

        private SessionTimeout() {
        }

        static {
            // The default instance is built and frozen once at class load; Builder's constructor
            // and getDefaultInstance both rely on it already existing.
            SessionTimeout sessionTimeout = new SessionTimeout();
            defaultInstance = sessionTimeout;
            sessionTimeout.makeImmutable();
        }

        public static SessionTimeout getDefaultInstance() {
            return defaultInstance;
        }

        public static Builder newBuilder() {
            return (Builder) defaultInstance.toMessageBuilder();
        }

        public static Parser getParser() {
            return defaultInstance.getParserForType();
        }

        /**
         * Private presence check used by the VISIT case so a merge can tell an explicitly set 0
         * from an absent field.
         */
        private boolean hasTimeoutMillis() {
            return (this.bitField & 1) == 1;
        }

        public final long getTimeoutMillis() {
            return this.timeoutMillis_;
        }

        @Override
        protected final Object invokeMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new SessionTimeout();
                case IS_INITIALIZED:
                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    SessionTimeout sessionTimeout = (SessionTimeout) arg1;
                    // The visitor receives both presence flags and both values and returns the
                    // value to keep. For a merge, the OR on the next line then marks as present
                    // every field the other message had.
                    this.timeoutMillis_ = visitor.visitLong(hasTimeoutMillis(), this.timeoutMillis_, sessionTimeout.hasTimeoutMillis(), sessionTimeout.timeoutMillis_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField |= sessionTimeout.bitField;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    // Reads tags until the stream ends (tag 0) or parseUnknownField reports that
                    // it should stop. Tag 8 is field 1 with varint wire type (1 << 3 | 0). Every
                    // other tag is handed to parseUnknownField, which keeps it for writeTo.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                this.bitField |= 1;
                                this.timeoutMillis_ = input.readInt64();
                            } else if (!parseUnknownField(tag, input)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException ioException) {
                            throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Double-checked locking: the unlocked test avoids synchronizing once the
                    // parser exists, and the second test inside the lock stops two threads from
                    // both creating it.
                    if (parser == null) {
                        synchronized (SessionTimeout.class) {
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<com.appbrain.e.LiteMessage>(defaultInstance);
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
            // Reached after GET_DEFAULT_INSTANCE and after a stream merge finishes, because both
            // cases break out of the switch rather than returning.
            return defaultInstance;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField & 1) == 1) {
                output.writeInt64(1, this.timeoutMillis_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // Example: with timeoutMillis 300000 set, the varint needs 3 bytes (300000 lies
            // between 2^14 and 2^21) plus 1 tag byte, so the size is 4 plus any unknown-field
            // bytes, and it is cached for later calls.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int total = 0;
            if ((this.bitField & 1) == 1) {
                total = CodedOutputStream.computeInt64Size(1, this.timeoutMillis_);
            }
            size = this.unknownFields.getSerializedSize() + total;
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * Message with optional int64 count (field 1, bit 1) and optional double weight (field 2, bit
     * 2).
     */
    public static final class Measurement extends com.appbrain.e.LiteMessage implements MessageLiteOrBuilder {
        private static final Measurement defaultInstance;
        private static volatile Parser parser;
        private int bitField;
        private long count_;
        /**
         * Starts at 1.0, so getWeight returns 1.0 for an absent weight; writeTo still omits it
         * unless bit 2 is set.
         */
        private double weight_ = 1.0d;

        public static final class Builder extends com.appbrain.e.LiteMessage.MessageBuilder implements MessageLiteOrBuilder {
            private Builder() {
                super(Measurement.defaultInstance);
            }

            /**
             * Each setter sets its presence bit as well as the value, so a value set explicitly is
             * serialized even when it equals the default.
             */
            public final Builder setWeight(double weight) {
                copyOnWrite();
                ((Measurement) instance).bitField |= 2;
                ((Measurement) instance).weight_ = weight;
                return this;
            }

            public final Builder setCount(long count) {
                copyOnWrite();
                ((Measurement) instance).bitField |= 1;
                ((Measurement) instance).count_ = count;
                return this;
            }
        }

        private Measurement() {
        }

        static {
            Measurement measurement = new Measurement();
            defaultInstance = measurement;
            measurement.makeImmutable();
        }

        public static Measurement getDefaultInstance() {
            return defaultInstance;
        }

        public static Builder newBuilder() {
            return (Builder) defaultInstance.toMessageBuilder();
        }

        public static Parser getParser() {
            return defaultInstance.getParserForType();
        }

        private boolean hasCount() {
            return (this.bitField & 1) == 1;
        }

        private boolean hasWeight() {
            return (this.bitField & 2) == 2;
        }

        public final long getCount() {
            return this.count_;
        }

        public final double getWeight() {
            return this.weight_;
        }

        @Override
        protected final Object invokeMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Measurement();
                case IS_INITIALIZED:
                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    Measurement measurement = (Measurement) arg1;
                    // The count and weight are visited independently, so merging a message that
                    // has only weight keeps this message's count.
                    this.count_ = visitor.visitLong(hasCount(), this.count_, measurement.hasCount(), measurement.count_);
                    this.weight_ = visitor.visitDouble(hasWeight(), this.weight_, measurement.hasWeight(), measurement.weight_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField |= measurement.bitField;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                this.bitField |= 1;
                                this.count_ = input.readInt64();
                            } else if (tag == 17) {
                                this.bitField |= 2;
                                this.weight_ = input.readDouble();
                            } else if (!parseUnknownField(tag, input)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException ioException) {
                            throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (parser == null) {
                        synchronized (Measurement.class) {
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<com.appbrain.e.LiteMessage>(defaultInstance);
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField & 1) == 1) {
                output.writeInt64(1, this.count_);
            }
            if ((this.bitField & 2) == 2) {
                output.writeDouble(2, this.weight_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Example: count 3 and weight 2.0 both set gives 2 bytes for the count (tag plus
            // one-byte varint) plus 9 bytes for the weight, 11 in total. A negative count costs 11
            // bytes on its own, since a negative int64 varint always takes 10 bytes.
            int total = 0;
            if ((this.bitField & 1) == 1) {
                total = CodedOutputStream.computeInt64Size(1, this.count_);
            }
            if ((this.bitField & 2) == 2) {
                // The weight's size is fixed and independent of its value.
                total += CodedOutputStream.computeDoubleSize(2, this.weight_);
            }
            size = this.unknownFields.getSerializedSize() + total;
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * The numbers match the values stored in ComebackEvent.paramsCase_ and the wire field numbers
     * of the two oneof alternatives; 0 means neither is set.
     */
    public enum ParamsCase implements com.appbrain.e.Internal.EnumLite {
        USER_COMEBACK_PARAMS(2),
        ACTIVITY_STARTED_PARAMS(7),
        PARAMS_NOT_SET(0);
        
        private final int value;

        private ParamsCase(int number) {
            this.value = number;
        }
    }

    /**
     * Message with optional string name (field 1, bit 1) and optional bool enabled (field 2, bit
     * 2). Its Builder declares no setters of its own, so shown code fills it only by parsing or
     * merging.
     */
    public static final class ActivityStartedParams extends com.appbrain.e.LiteMessage implements MessageLiteOrBuilder {
        private static final ActivityStartedParams defaultInstance;
        private static volatile Parser parser;
        private int bitField;
        private boolean enabled_;
        /**
         * Starts as an empty string rather than null, so getName never returns null for an absent
         * name.
         */
        private String name_ = "";

        public static final class Builder extends com.appbrain.e.LiteMessage.MessageBuilder implements MessageLiteOrBuilder {
            private Builder() {
                super(ActivityStartedParams.defaultInstance);
            }
        }

        private ActivityStartedParams() {
        }

        static {
            ActivityStartedParams activityStartedParams = new ActivityStartedParams();
            defaultInstance = activityStartedParams;
            activityStartedParams.makeImmutable();
        }

        public static ActivityStartedParams getDefaultInstance() {
            return defaultInstance;
        }

        public static Parser getParser() {
            return defaultInstance.getParserForType();
        }

        private boolean hasName() {
            return (this.bitField & 1) == 1;
        }

        private boolean hasEnabled() {
            return (this.bitField & 2) == 2;
        }

        public final String getName() {
            return this.name_;
        }

        public final boolean getEnabled() {
            return this.enabled_;
        }

        @Override
        protected final Object invokeMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ActivityStartedParams();
                case IS_INITIALIZED:
                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    ActivityStartedParams activityStartedParams = (ActivityStartedParams) arg1;
                    // The name and enabled values are visited independently with their own
                    // presence flags, and for a merge the bits are then combined with OR.
                    this.name_ = visitor.visitString(hasName(), this.name_, activityStartedParams.hasName(), activityStartedParams.name_);
                    this.enabled_ = visitor.visitBoolean(hasEnabled(), this.enabled_, activityStartedParams.hasEnabled(), activityStartedParams.enabled_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField |= activityStartedParams.bitField;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                String value = input.readString();
                                this.bitField |= 1;
                                this.name_ = value;
                            } else if (tag == 16) {
                                this.bitField |= 2;
                                this.enabled_ = input.readBool();
                            } else if (!parseUnknownField(tag, input)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException ioException) {
                            throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (parser == null) {
                        synchronized (ActivityStartedParams.class) {
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<com.appbrain.e.LiteMessage>(defaultInstance);
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField & 1) == 1) {
                output.writeString(1, this.name_);
            }
            if ((this.bitField & 2) == 2) {
                output.writeBool(2, this.enabled_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Example: name "abc" costs 1 tag byte, 1 length byte and 3 data bytes, which is 5;
            // enabled adds 2, so the total is 7 before unknown fields.
            int total = 0;
            if ((this.bitField & 1) == 1) {
                total = CodedOutputStream.computeStringSize(1, this.name_);
            }
            if ((this.bitField & 2) == 2) {
                total += CodedOutputStream.computeBoolSize(2, this.enabled_);
            }
            size = this.unknownFields.getSerializedSize() + total;
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * Builder for ComebackEvent. Every setter calls copyOnWrite() before it touches instance, then
     * sets the field's presence bit or oneof case, and returns this for chaining.
     */
    public static final class Builder extends com.appbrain.e.LiteMessage.MessageBuilder implements MessageLiteOrBuilder {
        private Builder() {
            super(ComebackEvent.defaultInstance);
        }

        /**
         * Sets the multiplier to 1.0 and marks it present, so hasMultiplier() returns true
         * afterwards.
         */
        public final Builder setDefaultMultiplier() {
            copyOnWrite();
            ((ComebackEvent) instance).bitField |= 8;
            ((ComebackEvent) instance).multiplier_ = 1.0d;
            return this;
        }

        /**
         * The null check runs after copyOnWrite() but before any field is written, so a null
         * argument throws NullPointerException with type_ and its bit unchanged.
         */
        public final Builder setType(EventType eventType) {
            copyOnWrite();
            if (eventType == null) {
                throw new NullPointerException();
            }
            ((ComebackEvent) instance).bitField |= 1;
            ((ComebackEvent) instance).type_ = eventType.getNumber();
            return this;
        }

        /**
         * Sets paramsCase_ to 2, which replaces any ActivityStartedParams held in the oneof. No
         * bitField bit is involved, because oneof presence is tracked only by paramsCase_.
         */
        public final Builder setSessionTimeout(SessionTimeout.Builder builder) {
            copyOnWrite();
            ((ComebackEvent) instance).params_ = builder.build();
            ((ComebackEvent) instance).paramsCase_ = 2;
            return this;
        }

        /**
         * A null name throws NullPointerException before bit 16 or name_ is touched; an empty
         * string is accepted and marked present.
         */
        public final Builder setName(String name) {
            copyOnWrite();
            if (name == null) {
                throw new NullPointerException();
            }
            ((ComebackEvent) instance).bitField |= 16;
            ((ComebackEvent) instance).name_ = name;
            return this;
        }
    }

    /**
     * Wire values of the type field. forNumber is the only shown mapping from a number back to a
     * constant.
     */
    public enum EventType implements com.appbrain.e.Internal.EnumLite {
        USER_COMEBACK(1),
        ACTIVITY_STARTED(2);
        
        private static final com.appbrain.e.Internal.EnumLiteMap internalValueMap;
        private final int value;

        private EventType(int number) {
            this.value = number;
        }

        /**
         * Returns null for any number other than 1 or 2, for example 0 or 3; getType and the
         * stream parser both check for that null.
         */
        public static EventType forNumber(int number) {
            switch (number) {
                case 1:
                    return USER_COMEBACK;
                case 2:
                    return ACTIVITY_STARTED;
                default:
                    return null;
            }
        }

        public final int getNumber() {
            return this.value;
        }

        static {
            internalValueMap = new com.appbrain.e.Internal.EnumLiteMap() {
            };
        }
    }

    static {
        // The shared default instance is frozen by makeImmutable() at class load and must never be
        // changed; the builders copy from it.
        ComebackEvent comebackEvent = new ComebackEvent();
        defaultInstance = comebackEvent;
        comebackEvent.makeImmutable();
    }

    /**
     * Sets defaults without marking them present: type 1 and an empty name, so getters give
     * USER_COMEBACK and "" while hasType and hasName stay false.
     */
    private ComebackEvent() {
        this.type_ = 1;
        this.name_ = "";
    }

    public static Parser getParser() {
        return defaultInstance.getParserForType();
    }

    private boolean hasType() {
        return (this.bitField & 1) == 1;
    }

    private boolean hasName() {
        return (this.bitField & 16) == 16;
    }

    public static Builder newBuilder() {
        return (Builder) defaultInstance.toMessageBuilder();
    }

    /**
     * Falls back to USER_COMEBACK when type_ holds no known number. For example, if type_ were 5,
     * forNumber returns null and USER_COMEBACK is returned.
     */
    public final EventType getType() {
        EventType forNumber = EventType.forNumber(this.type_);
        return forNumber == null ? EventType.USER_COMEBACK : forNumber;
    }

    public final boolean hasFirstMeasurement() {
        return (this.bitField & 2) == 2;
    }

    /**
     * Never returns null: while the field is null the frozen Measurement default is returned, so
     * callers must use hasFirstMeasurement to tell absent from empty.
     */
    public final Measurement getFirstMeasurement() {
        Measurement measurement = this.firstMeasurement_;
        return measurement == null ? Measurement.getDefaultInstance() : measurement;
    }

    public final boolean hasSecondMeasurement() {
        return (this.bitField & 4) == 4;
    }

    public final Measurement getSecondMeasurement() {
        Measurement measurement = this.secondMeasurement_;
        return measurement == null ? Measurement.getDefaultInstance() : measurement;
    }

    public final boolean hasMultiplier() {
        return (this.bitField & 8) == 8;
    }

    public final double getMultiplier() {
        return this.multiplier_;
    }

    public final String getName() {
        return this.name_;
    }

    /**
     * Returns the SessionTimeout default instance whenever the oneof holds ActivityStartedParams
     * or nothing, so a non-null result does not mean field 2 was set.
     */
    public final SessionTimeout getSessionTimeout() {
        if (this.paramsCase_ == 2) {
            return (SessionTimeout) this.params_;
        }
        return SessionTimeout.getDefaultInstance();
    }

    /**
     * The cast is safe only because paramsCase_ 7 is set in exactly the places that store an
     * ActivityStartedParams in params_.
     */
    public final ActivityStartedParams getActivityStartedParams() {
        if (this.paramsCase_ == 7) {
            return (ActivityStartedParams) this.params_;
        }
        return ActivityStartedParams.getDefaultInstance();
    }

    public final boolean hasCount() {
        return (this.bitField & 0x80) == 0x80;
    }

    public final int getCount() {
        return this.count_;
    }

    @Override
    protected final Object invokeMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ComebackEvent();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                ComebackEvent comebackEvent = (ComebackEvent) arg1;
                // Scalar fields are visited with both presence flags, so a merge takes the other
                // message's value only for fields the other message has set.
                this.type_ = visitor.visitInt(hasType(), this.type_, comebackEvent.hasType(), comebackEvent.type_);
                // Nested measurements go through visitMessage with the raw fields, which may be null
                // when unset, instead of through the getters that substitute the default instance.
                this.firstMeasurement_ = visitor.visitMessage(this.firstMeasurement_, comebackEvent.firstMeasurement_);
                this.secondMeasurement_ = visitor.visitMessage(this.secondMeasurement_, comebackEvent.secondMeasurement_);
                this.multiplier_ = visitor.visitDouble(hasMultiplier(), this.multiplier_, comebackEvent.hasMultiplier(), comebackEvent.multiplier_);
                this.name_ = visitor.visitString(hasName(), this.name_, comebackEvent.hasName(), comebackEvent.name_);
                this.count_ = visitor.visitInt(hasCount(), this.count_, comebackEvent.hasCount(), comebackEvent.count_);
                // The oneof is visited by the other message's case. When both messages hold the
                // same alternative, visitOneofMessage receives true and can combine the two
                // values. When they differ it receives false.
                switch (comebackEvent.paramsCase_) {
                    case 0:
                        visitor.visitOneofNotSet(this.paramsCase_ != 0);
                        break;
                    case 2:
                        this.params_ = visitor.visitOneofMessage(this.paramsCase_ == 2, this.params_, comebackEvent.params_);
                        break;
                    case 7:
                        this.params_ = visitor.visitOneofMessage(this.paramsCase_ == 7, this.params_, comebackEvent.params_);
                        break;
                }
                // For a merge, paramsCase_ changes only when the other message has a params value.
                // Merging an event without params therefore keeps this message's oneof, and the
                // bitField OR accumulates presence.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    if (comebackEvent.paramsCase_ != 0) {
                        this.paramsCase_ = comebackEvent.paramsCase_;
                    }
                    this.bitField |= comebackEvent.bitField;
                }
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Tags here are field number << 3 plus wire type: 8 is field 1 varint, 18
                        // field 2 message, 26 field 3, 34 field 4, 41 field 5 fixed64, 50 field 6
                        // string, 58 field 7 message and 64 field 8 varint.
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            // An enum number with no EventType constant is not stored in type_; it
                            // is kept as an unknown varint field 1 through mergeVarintField, so it
                            // is written back out unchanged and type_ keeps its previous value.
                            int value = input.readEnum();
                            if (EventType.forNumber(value) == null) {
                                super.mergeVarintField(1, value);
                            } else {
                                this.bitField |= 1;
                                this.type_ = value;
                            }
                        } else if (tag == 18) {
                            // If the oneof already holds a SessionTimeout, the new one is merged
                            // into a builder made from the old one. If it held
                            // ActivityStartedParams or nothing, the parsed message simply replaces
                            // params_.
                            SessionTimeout.Builder sessionTimeoutBuilder = null;
                            if (this.paramsCase_ == 2) {
                                sessionTimeoutBuilder = (SessionTimeout.Builder) ((SessionTimeout) this.params_).toMessageBuilder();
                            }
                            this.params_ = input.readMessage(SessionTimeout.getParser(), extensionRegistry);
                            if (sessionTimeoutBuilder != null) {
                                sessionTimeoutBuilder.mergeFrom((SessionTimeout) this.params_);
                                this.params_ = sessionTimeoutBuilder.buildPartial();
                            }
                            this.paramsCase_ = 2;
                        } else if (tag == 26) {
                            // A second field 3 on the wire merges into the first rather than
                            // replacing it. Example: a first occurrence with count 3 and a second
                            // with only weight 2.0 leave count 3 and weight 2.0.
                            Measurement.Builder firstMeasurementBuilder = null;
                            if ((this.bitField & 2) == 2) {
                                firstMeasurementBuilder = (Measurement.Builder) this.firstMeasurement_.toMessageBuilder();
                            }
                            this.firstMeasurement_ = (Measurement) input.readMessage(Measurement.getParser(), extensionRegistry);
                            if (firstMeasurementBuilder != null) {
                                firstMeasurementBuilder.mergeFrom(this.firstMeasurement_);
                                this.firstMeasurement_ = (Measurement) firstMeasurementBuilder.buildPartial();
                            }
                            // The bit is set after the merge, so the existing-value check above
                            // sees only a measurement parsed earlier in this or a previous merge.
                            this.bitField |= 2;
                        } else if (tag == 34) {
                            // Same merge-on-repeat handling as field 3, using bit 4 for the second
                            // measurement.
                            Measurement.Builder secondMeasurementBuilder = null;
                            if ((this.bitField & 4) == 4) {
                                secondMeasurementBuilder = (Measurement.Builder) this.secondMeasurement_.toMessageBuilder();
                            }
                            this.secondMeasurement_ = (Measurement) input.readMessage(Measurement.getParser(), extensionRegistry);
                            if (secondMeasurementBuilder != null) {
                                secondMeasurementBuilder.mergeFrom(this.secondMeasurement_);
                                this.secondMeasurement_ = (Measurement) secondMeasurementBuilder.buildPartial();
                            }
                            this.bitField |= 4;
                        } else if (tag == 41) {
                            // Tag 41 is field 5 with the 64-bit fixed wire type (5 << 3 | 1), read
                            // as a double; a later occurrence overwrites an earlier one.
                            this.bitField |= 8;
                            this.multiplier_ = input.readDouble();
                        } else if (tag == 50) {
                            // Tag 50 is field 6 length-delimited (6 << 3 | 2). The string is read
                            // before bit 16 is set, so a failed read leaves the name unmarked.
                            String value = input.readString();
                            this.bitField |= 16;
                            this.name_ = value;
                        } else if (tag == 58) {
                            // Same replace-or-merge handling as field 2. Reading field 7 after
                            // field 2 leaves paramsCase_ at 7, discarding the SessionTimeout.
                            ActivityStartedParams.Builder activityStartedParamsBuilder = null;
                            if (this.paramsCase_ == 7) {
                                activityStartedParamsBuilder = (ActivityStartedParams.Builder) ((ActivityStartedParams) this.params_).toMessageBuilder();
                            }
                            this.params_ = input.readMessage(ActivityStartedParams.getParser(), extensionRegistry);
                            if (activityStartedParamsBuilder != null) {
                                activityStartedParamsBuilder.mergeFrom((ActivityStartedParams) this.params_);
                                this.params_ = activityStartedParamsBuilder.buildPartial();
                            }
                            this.paramsCase_ = 7;
                        } else if (tag == 64) {
                            // Tag 64 is field 8 as a varint (8 << 3 | 0), read as int32.
                            this.bitField |= 0x80;
                            this.count_ = input.readInt32();
                        } else if (!parseUnknownField(tag, input)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException ioException) {
                        throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                if (parser == null) {
                    synchronized (ComebackEvent.class) {
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<com.appbrain.e.LiteMessage>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        return defaultInstance;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if ((this.bitField & 1) == 1) {
            output.writeInt32(1, this.type_);
        }
        if (this.paramsCase_ == 2) {
            output.writeMessage(2, (SessionTimeout) this.params_);
        }
        if ((this.bitField & 2) == 2) {
            // The getter is used instead of the raw field; bit 2 is set only where
            // firstMeasurement_ has just been assigned.
            output.writeMessage(3, getFirstMeasurement());
        }
        if ((this.bitField & 4) == 4) {
            output.writeMessage(4, getSecondMeasurement());
        }
        if ((this.bitField & 8) == 8) {
            output.writeDouble(5, this.multiplier_);
        }
        if ((this.bitField & 16) == 16) {
            output.writeString(6, this.name_);
        }
        if (this.paramsCase_ == 7) {
            output.writeMessage(7, (ActivityStartedParams) this.params_);
        }
        if ((this.bitField & 0x80) == 0x80) {
            output.writeInt32(8, this.count_);
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        // memoizedSerializedSize caches the serialized size, and -1 means not yet computed. The
        // cache is not cleared by any setter shown here, so it assumes the message no longer
        // changes once its size has been taken.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int total = 0;
        // Example: type ACTIVITY_STARTED (2) costs 1 tag byte and 1 varint byte, which is 2.
        if ((this.bitField & 1) == 1) {
            total = CodedOutputStream.computeEnumSize(1, this.type_);
        }
        if (this.paramsCase_ == 2) {
            // A message field costs its tag, a varint length and the nested size. A SessionTimeout
            // of 4 bytes gives 1 + 1 + 4 = 6.
            total += CodedOutputStream.computeMessageSize(2, (SessionTimeout) this.params_);
        }
        if ((this.bitField & 2) == 2) {
            total += CodedOutputStream.computeMessageSize(3, getFirstMeasurement());
        }
        if ((this.bitField & 4) == 4) {
            total += CodedOutputStream.computeMessageSize(4, getSecondMeasurement());
        }
        if ((this.bitField & 8) == 8) {
            // A double always takes 9 bytes: one tag byte plus 8 data bytes, whatever its value.
            total += CodedOutputStream.computeDoubleSize(5, this.multiplier_);
        }
        if ((this.bitField & 16) == 16) {
            total += CodedOutputStream.computeStringSize(6, this.name_);
        }
        if (this.paramsCase_ == 7) {
            total += CodedOutputStream.computeMessageSize(7, (ActivityStartedParams) this.params_);
        }
        if ((this.bitField & 0x80) == 0x80) {
            // A negative count costs 11 bytes, a tag byte plus 10 varint bytes, because int32
            // values are sign-extended to 64 bits on the wire.
            total += CodedOutputStream.computeInt32Size(8, this.count_);
        }
        // The total covers known fields plus the retained unknown fields, the same bytes writeTo()
        // writes.
        size = total + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }
}
