// Stand-in for the offer wall's impression data: none is served, so none parses.
package com.appbrain.adtracking;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.InputStream;

public final class ImpDataMessage {
  private ImpDataMessage() {
  }

  public static ImpDataMessage parseFrom(InputStream in) throws InvalidProtocolBufferException {
    throw new InvalidProtocolBufferException("Impression data is not served");
  }

  public String getDataId() {
    return "";
  }

  public int getOfferCount() {
    return 0;
  }

  public String getOffer(int index) {
    return "";
  }

  public String getOfferName(int index) {
    return "";
  }
}
