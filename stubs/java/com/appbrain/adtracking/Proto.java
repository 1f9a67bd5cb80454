// Stand-in for the ad server's Alert message: no alert is ever served, so none parses.
package com.appbrain.adtracking;

import com.google.protobuf.InvalidProtocolBufferException;

public final class Proto {
  private Proto() {
  }

  public static final class Alert {
    private Alert() {
    }

    public static Alert parseFrom(byte[] data) throws InvalidProtocolBufferException {
      throw new InvalidProtocolBufferException("Alerts are not served");
    }

    public byte[] toByteArray() {
      return new byte[0];
    }

    public int getId() {
      return 0;
    }

    public String getMessage() {
      return "";
    }

    public boolean hasCancelButton() {
      return false;
    }

    public String getCancelButtonText() {
      return "";
    }

    public String getActionUrl() {
      return "";
    }

    public String getTrackingData() {
      return "";
    }
  }
}
