// Stand-in for the ad SDK's conversion event message: built, never sent.
package com.appbrain.adtracking;

public final class ConversionEvent {
  private ConversionEvent() {
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    private Builder() {
    }

    public Builder setTimestamp(long timestamp) {
      return this;
    }

    public Builder setName(String name) {
      return this;
    }

    public Builder setType(int type) {
      return this;
    }

    public ConversionEvent build() {
      return new ConversionEvent();
    }
  }
}
