/*
 * Holds a protobuf-lite message with two optional fields: an ad format enum (field 1) and an int
 * count (field 2). Each field has a presence bit in bitFlags_. Builder setters call copyOnWrite
 * and then the static setters, which set the value and its bit. writeTo and getSerializedSize
 * handle only fields whose bit is set, plus any kept unknown fields. invokeMethod is the dispatch
 * point for creating instances, merging, reading from a stream and getting the lazily built shared
 * parser.
 */
package com.appbrain.adtracking;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.Objects;

public final class AdFormatInfo extends com.appbrain.e.LiteMessage implements MessageLiteOrBuilder {
   private static final AdFormatInfo DEFAULT_INSTANCE = new AdFormatInfo();
   private static volatile Parser PARSER;
   /**
    * Bit value 1 marks format as set and bit value 2 marks count as set, so a message with both
    * fields set has bitFlags_ equal to 3.
    */
   private int bitFlags_;
   private int count_;
   /**
    * Starts at 1, the INTERSTITIAL number, so an unset format reads as INTERSTITIAL.
    */
   private int format_ = 1;

   static {
      // The shared default instance is made immutable when the class loads, before any builder or
      // parser takes it as a prototype.
      DEFAULT_INSTANCE.makeImmutable();
   }

   private AdFormatInfo() {}

   static void setFormat(AdFormatInfo instance, AdFormatInfo.AdFormat format) {
      // A null format throws here before the bit or value changes, so a failed call leaves the
      // instance as it was.
      Objects.requireNonNull(format);
      instance.bitFlags_ |= 1;
      instance.format_ = format.getNumber();
   }

   static void setCount(AdFormatInfo instance, int count) {
      // Any int is accepted. The bit is set even for 0, so an explicitly set zero count is still
      // serialized.
      instance.bitFlags_ |= 2;
      instance.count_ = count;
   }

   public static AdFormatInfo.Builder newBuilder() {
      return (AdFormatInfo.Builder)DEFAULT_INSTANCE.toMessageBuilder();
   }

   public static AdFormatInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private boolean hasFormat() {
      return (1 & this.bitFlags_) == 1;
   }

   private boolean hasCount() {
      return (2 & this.bitFlags_) == 2;
   }

   public final AdFormatInfo.AdFormat getFormat() {
      AdFormatInfo.AdFormat format = AdFormatInfo.AdFormat.forNumber(this.format_);
      // Any stored number other than 1 or 2 falls back to INTERSTITIAL.
      return format == null ? AdFormatInfo.AdFormat.INTERSTITIAL : format;
   }

   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      if ((1 & this.bitFlags_) == 1) {
         output.writeInt32(1, this.format_);
      }

      if ((this.bitFlags_ & 2) == 2) {
         output.writeInt32(2, this.count_);
      }

      // Unknown fields collected while parsing, such as unrecognized format numbers, are written
      // after the known fields.
      unknownFields.writeTo(output);
   }

   @Override
   public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      // -1 means the size has not been computed yet. Once computed, the value is cached in
      // memoizedSerializedSize and reused.
      if (size != -1) {
         return size;
      } else {
         int total = 0;
         if ((this.bitFlags_ & 1) == 1) {
            // Example: BANNER (2) takes one tag byte and one value byte, so 2 bytes. A count of
            // 300 adds one tag byte and two varint bytes, making 5 bytes before unknown fields.
            total = CodedOutputStream.computeEnumSize(1, this.format_);
         }

         if ((this.bitFlags_ & 2) == 2) {
            total += CodedOutputStream.computeInt32Size(2, this.count_);
         }

         size = total + unknownFields.getSerializedSize();
         this.memoizedSerializedSize = size;
         return size;
      }
   }

   @Override
   protected final Object invokeMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
      case NEW_MUTABLE_INSTANCE:
         return new AdFormatInfo();
      case IS_INITIALIZED:
         return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE:
         return null;
      case NEW_BUILDER:
         return new AdFormatInfo.Builder();
      case VISIT: {
         Visitor visitor = (Visitor)arg0;
         AdFormatInfo other = (AdFormatInfo)arg1;
         // The visitor picks each field's result from the values and presence bits of both
         // messages.
         this.format_ = visitor.visitInt(this.hasFormat(), this.format_, other.hasFormat(), other.format_);
         this.count_ = visitor.visitInt(this.hasCount(), this.count_, other.hasCount(), other.count_);
         if (visitor == MergeFromVisitor.INSTANCE) {
            // On a merge, presence bits are OR-ed, so a field set in either message stays marked
            // as set.
            this.bitFlags_ |= other.bitFlags_;
         }

         return this;
      }
      case MERGE_FROM_STREAM: {
         CodedInputStream input = (CodedInputStream)arg0;
         boolean done = false;
         while (!done) {
            try {
               int tag = input.readTag();
               if (tag != 0) {
                  // tag 8: field 1 (format); unknown enum numbers are kept as unknown fields
                  if (tag == 8) {
                     int rawValue = input.readEnum();
                     if (AdFormatInfo.AdFormat.forNumber(rawValue) == null) {
                        // A number such as 5 is kept as an unknown varint for field 1, so
                        // re-serializing keeps it while the format bit stays clear.
                        super.mergeVarintField(1, rawValue);
                        continue;
                     }

                     this.bitFlags_ |= 1;
                     this.format_ = rawValue;
                     continue;
                  }

                  // tag 16: field 2 (count)
                  if (tag == 16) {
                     this.bitFlags_ |= 2;
                     this.count_ = input.readInt32();
                     continue;
                  }

                  // Any other tag goes to parseUnknownField. A false result ends parsing.
                  if (this.parseUnknownField(tag, input)) {
                     continue;
                  }
               }

               // A tag of 0 marks the end of input and stops the loop.
               done = true;
            } catch (InvalidProtocolBufferException e) {
               // Read errors are rethrown inside a RuntimeException that carries the partly filled
               // message.
               throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
               throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
         }
         break;
      }
      case GET_DEFAULT_INSTANCE:
         break;
      case GET_PARSER:
         // Double-checked locking on the volatile PARSER, so concurrent first calls create only
         // one parser.
         if (PARSER == null) {
            synchronized (AdFormatInfo.class) {
               if (PARSER == null) {
                  PARSER = new DefaultInstanceBasedParser<com.appbrain.e.LiteMessage>(DEFAULT_INSTANCE);
               }
            }
         }

         return PARSER;
      default:
         throw new UnsupportedOperationException();
      }

      // GET_DEFAULT_INSTANCE and a finished stream merge both fall through to here.
      return DEFAULT_INSTANCE;
   }

   public static final class Builder extends com.appbrain.e.LiteMessage.MessageBuilder implements MessageLiteOrBuilder {
      private Builder() {
         super(AdFormatInfo.DEFAULT_INSTANCE);
      }

      public final AdFormatInfo.Builder setCount(int count) {
         // copyOnWrite comes first so that the write lands on the builder's own instance rather
         // than on the DEFAULT_INSTANCE it was built from.
         this.copyOnWrite();
         AdFormatInfo.setCount((AdFormatInfo)this.instance, count);
         return this;
      }

      public final AdFormatInfo.Builder setFormat(AdFormatInfo.AdFormat format) {
         this.copyOnWrite();
         AdFormatInfo.setFormat((AdFormatInfo)this.instance, format);
         return this;
      }
   }

   public static enum AdFormat implements com.appbrain.e.Internal.EnumLite {
      INTERSTITIAL(1),
      BANNER(2);

      private static final com.appbrain.e.Internal.EnumLiteMap internalValueMap = new com.appbrain.e.Internal.EnumLiteMap() {};
      private final int value;

      private AdFormat(int value) {
         this.value = value;
      }

      /**
       * Maps a wire number back to its constant. It returns null for any other number, which the
       * stream parser uses to detect unknown values.
       */
      public static AdFormatInfo.AdFormat forNumber(int number) {
         if (number == 1) {
            return INTERSTITIAL;
         } else if (number == 2) {
            return BANNER;
         }
         return null;
      }

      public final int getNumber() {
         return this.value;
      }
   }
}
