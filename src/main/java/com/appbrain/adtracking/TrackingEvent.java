package com.appbrain.adtracking;

/**
 * Each constant carries a fixed wire number starting at 3, returned by getNumber(). Reordering
 * constants keeps these numbers, but editing a number changes the encoded value.
 */
public enum TrackingEvent implements com.appbrain.e.Internal.EnumLite {
   CLICK(3),
   INSTALL(4),
   UNINSTALL(5),
   FINAL_CHECK(6),
   INVALID_URL(7),
   INTERNAL_LOG(8),
   CANCELED_CLICK(9),
   VALID_URL(10);

   private static final com.appbrain.e.Internal.EnumLiteMap internalValueMap = new com.appbrain.e.Internal.EnumLiteMap() {};
   private final int value;

   private TrackingEvent(int value) {
      this.value = value;
   }

   public final int getNumber() {
      return this.value;
   }
}
