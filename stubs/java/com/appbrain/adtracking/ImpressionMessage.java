// Stand-in for the offer wall's impression message: not trackable, so never sent.
package com.appbrain.adtracking;

import java.util.List;

public final class ImpressionMessage {
  private ImpressionMessage() {
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    private String status;
    private Integer visibleAppIndex;

    private Builder() {
    }

    public Builder setShownDuration(long millis) {
      return this;
    }

    public Builder setOfferIds(List offerIds) {
      return this;
    }

    public Builder setSkippedCount(int count) {
      return this;
    }

    public Builder setOfferFilter(String filter) {
      return this;
    }

    public Builder setImpDataStatus(String status) {
      this.status = status;
      return this;
    }

    public String getStatus() {
      return status;
    }

    public Builder setVisibleAppIndex(int index) {
      visibleAppIndex = index;
      return this;
    }

    public boolean hasVisibleAppIndex() {
      return visibleAppIndex != null;
    }

    public int getVisibleAppIndex() {
      return visibleAppIndex == null ? 0 : visibleAppIndex;
    }

    public boolean isTrackable() {
      return false;
    }

    public Builder markClosed() {
      return this;
    }

    public ImpressionMessage build() {
      return new ImpressionMessage();
    }
  }
}
