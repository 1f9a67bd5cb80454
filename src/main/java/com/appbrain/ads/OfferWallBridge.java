/*
 * JavaScript hands over base64, gzipped impression data through setImpressionParams, which decodes
 * it on the UI thread into a ShowableOffers and wakes any waiting getShowableOffers.
 * getShowableOffers waits up to 2300 ms for that data and returns a JSON array of offer names or
 * "false". It then moves the state to SHOWN and, outside preview, posts sendImpression. The
 * impression builder is shared and is filled in by several callbacks before sendImpression builds
 * and sends it in the background. setNoTracking blocks all sending and survives the move to SHOWN.
 */
package com.appbrain.ads;

import android.app.Activity;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.appbrain.AdId;
import com.appbrain.KeepClass;
import com.appbrain.adtracking.ImpDataMessage;
import com.appbrain.adtracking.ImpressionMessage;
import com.appbrain.adtracking.ImpressionResponse;
import com.appbrain.util.AsyncTask;
import com.appbrain.util.Log2;
import com.appbrain.util.OfferFilter;
import com.appbrain.util.UiThread;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;

/**
 * Bridge between JS and Java for showing JS-based offer walls.
 */
public class OfferWallBridge implements KeepClass {

  /**
   * STARTING until getShowableOffers runs, then SHOWN, then IMPRESSION_SENT after the single send;
   * NO_TRACKING comes only from setNoTracking and is never replaced by the code shown.
   */
  private enum ImpressionState {
    STARTING,
    SHOWN,
    IMPRESSION_SENT,
    NO_TRACKING,
  }

  public interface OfferWallListener {
    void onShowOfferWall();

    void onAdClicked();

    void onClose();
  }

  /**
   * Gathers offer ids, skipped count, visible index, status and close flag from several callbacks;
   * sendImpression builds it once.
   */
  private final ImpressionMessage.Builder impression = ImpressionMessage.newBuilder();
  private final Activity activity;
  private final OfferWallListener listener;
  private final boolean isPreview;
  private final AdId adId;
  private long createdAtMillis;
  /**
   * Zero until getShowableOffers records the time; sendImpression then reports -1 as the shown
   * duration.
   */
  private long shownAtMillis;

  /**
   * Volatile so the unlocked checks in sendImpression and getShowableOffers see state written on
   * other threads.
   */
  private volatile ImpressionState state = ImpressionState.STARTING;

  /**
   * Null until setImpressionParams publishes it under the ShowableOffers.class lock.
   */
  private ShowableOffers offers = null;

  public OfferWallBridge(Activity activity, boolean isPreview,
      OfferWallListener impressionListener,
      AdId adId) {
    this.activity = activity;
    listener = impressionListener;
    this.isPreview = isPreview;
    this.adId = adId;
    createdAtMillis = SystemClock.elapsedRealtime();
  }

  /**
   * Returns null on invalid base64 (IllegalArgumentException) or on a gzip or parse failure; the
   * caller then sets the status to "error".
   */
  private static ImpDataMessage decodeImpData(String impressionData) {
    try {
      byte[] bytes = Base64.decode(impressionData, Base64.DEFAULT);
      ByteArrayInputStream in = new ByteArrayInputStream(bytes);
      return ImpDataMessage.parseFrom(new GZIPInputStream(in));
    } catch (IOException | IllegalArgumentException e) {
      Log2.d("Error decoding imp data " + e.getMessage());
      return null;
    }
  }

  /**
   * Sends the impression once, unless tracking is disabled or the offer wall has not been
   * shown yet.
   */
  final void sendImpression() {
    // Unlocked early exit: nothing is sent before the offers were requested.
    if (state == ImpressionState.STARTING) {
      return;
    }
    // We don't want to send an impression if one has already been sent or if tracking is
    // disabled.
    synchronized (this) {
      if (!isTrackingEnabled() || state == ImpressionState.IMPRESSION_SENT) {
        return;
      }
      // Set under the lock, so of two concurrent callers, such as a click and the posted send,
      // only one goes past this point.
      state = ImpressionState.IMPRESSION_SENT;
    }
    // Set the number of milliseconds the preview has been shown for, unless no shown time was
    // saved.
    if (isPreview) {
      // E.g. shown at 10000 ms and sent at 13500 ms gives 3500.
      final long shownDuration = shownAtMillis > 0
          ? SystemClock.elapsedRealtime() - shownAtMillis
          : -1;
      impression.setShownDuration(shownDuration);
    }

    // Built before the background task starts; later builder changes such as markClosed are not
    // included.
    final ImpressionMessage message = impression.build();
    new AsyncTask() {
      @Override
      protected final Object doInBackground() {
        try {
          // Any exception is printed and null is returned, so onPostExecute skips the click data.
          return ImpressionSender.getInstance().send(message);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return null;
      }

      @Override
      protected final void onPostExecute(Object arg) {
        ImpressionResponse response = (ImpressionResponse) arg;
        if (response != null && response.hasClickData()) {
          ClickTracker.ClickTrackerHolder.instance.handleResponse(response.getClickData());
        }
      }
    }.execute();
  }

  private boolean isTrackingEnabled() {
    // The "error" status comes from setImpressionParams when decoding fails.
    return state != ImpressionState.NO_TRACKING
        && impression.isTrackable()
        && !"error".equals(impression.getStatus())
        && !"nosend".equals(impression.getStatus());
  }

  @JavascriptInterface
  public void debugLog(String message) {
  }

  @JavascriptInterface
  public String getShowableOffers() {
    // After the first call leaves STARTING, every later call gets "false" without waiting.
    if (state != ImpressionState.STARTING) {
      return "false";
    }
    // Wait for the offers, but only for a limited time.
    long untilTimeMillis = SystemClock.elapsedRealtime() + 2300;
    synchronized (ShowableOffers.class) {
      while (offers == null) {
        long currentWaitMillis = untilTimeMillis - SystemClock.elapsedRealtime();
        if (currentWaitMillis <= 0) {
          break;
        }
        try {
          // wait releases the lock so setImpressionParams can publish; the loop checks again after
          // every wakeup.
          ShowableOffers.class.wait(currentWaitMillis);
        } catch (InterruptedException e) {
          // Ignore
        }
      }
    }
    ShowableOffers currentOffers = offers;
    ClickTracker.ClickTrackerHolder.instance.onOffersRequested();
    String result;
    // Null after a timeout, hasOffers false after a decode error; both return "false" and set the
    // filter to "ALL".
    if (currentOffers != null && currentOffers.hasOffers) {
      impression.setOfferIds(currentOffers.offerIds);
      impression.setSkippedCount(currentOffers.skippedCount);
      JSONArray names = new JSONArray();
      for (String name : currentOffers.offerNames) {
        names.put(name);
      }
      // E.g. two names give ["A","B"].
      result = names.toString();
    } else {
      impression.setOfferFilter("ALL");
      result = "false";
    }
    // Record when the offer wall was shown.
    shownAtMillis = SystemClock.elapsedRealtime();
    // setNoTracking may have run while the offers were awaited; it is kept.
    synchronized (this) {
      if (state != ImpressionState.NO_TRACKING) {
        state = ImpressionState.SHOWN;
      }
    }
    // Immediately send the impression, except on the preview, where it is sent later together
    // with how long the preview was shown.
    if (!isPreview && isTrackingEnabled()) {
      // Posted instead of called, so the network task starts from the posted thread, not from this
      // JavaScript call.
      AsyncTask.post(new Runnable() {
        @Override
        public void run() {
          sendImpression();
        }
      });
    }

    return result;
  }

  @JavascriptInterface
  public int getSdkVersion() {
    return 199;
  }

  @JavascriptInterface
  public String getAdIdString() {
    // Gives an empty string when no AdId was supplied.
    return adId == null ? "" : adId.toString();
  }

  @JavascriptInterface
  public void setImpressionParams(final String impData) {
    final long importStartTime = SystemClock.elapsedRealtime();
    UiThread.post(new Runnable() {
      @Override
      public void run() {
        // Decodes on the UI thread while the JavaScript thread may be blocked in getShowableOffers
        // waiting for the result.
        ImpDataMessage impDataMessage = decodeImpData(impData);
        ShowableOffers showableOffers = new ShowableOffers();

        if (impDataMessage == null) {
          impression.setImpDataStatus("error");
          showableOffers.hasOffers = false;
        } else {
          impression.setImpDataStatus(impDataMessage.getDataId());
          for (int i = 0; i < impDataMessage.getOfferCount(); i++) {
            String offerId = impDataMessage.getOffer(i);
            // Blocked offers are counted as skipped.
            if (OfferFilter.isBlocked(offerId)) {
              showableOffers.skippedCount++;
            } else {
              showableOffers.offerIds.add(offerId);
              showableOffers.offerNames.add(impDataMessage.getOfferName(i));
            }
          }
        }
        synchronized (ShowableOffers.class) {
          offers = showableOffers;
          ShowableOffers.class.notifyAll();
        }
      }
    });
  }

  @JavascriptInterface
  public void setVisibleAppIndex(final int index) {
    UiThread.post(new Runnable() {
      @Override
      public void run() {
        // Keeps only the highest index reported.
        if (!impression.hasVisibleAppIndex() || index > impression.getVisibleAppIndex()) {
          impression.setVisibleAppIndex(index);
        }
      }
    });
  }

  @JavascriptInterface
  public void showOfferWall() {
    UiThread.post(new Runnable() {
      @Override
      public void run() {
        listener.onShowOfferWall();
      }
    });
  }

  @JavascriptInterface
  public void appClicked(final String url, final String offerId,
      final String variant, final String ads,
      final int index) {
    UiThread.post(new Runnable() {
      @Override
      public void run() {
        // Checked once, so the recorded click and the ClickInfo passed to the browser agree.
        boolean isTrackable = isTrackingEnabled();
        if (isTrackable) {
          // Sends the impression before the click is recorded; does nothing if it was already
          // sent.
          sendImpression();
          ClickRecorder.getInstance().recordClick(offerId, variant, ads);
          ClickTracker.ClickTrackerHolder.instance.onAppClicked();
        }
        // The listener is called before the browser is launched.
        listener.onAdClicked();
        BrowserLauncher.launch(activity, url, new BrowserLauncher.ClickInfo(
            isTrackable, offerId, variant, ads, index));
      }
    });
  }

  @JavascriptInterface
  public void close() {
    UiThread.post(new Runnable() {
      @Override
      public void run() {
        // Has no effect on an impression that has already been built and sent.
        impression.markClosed();
        listener.onClose();
      }
    });
  }

  @JavascriptInterface
  public boolean openInBrowser(String url) {
    return !BrowserLauncher.openUrl(activity, Uri.parse(url));
  }

  @JavascriptInterface
  public void startDebugLog() {
  }

  /**
   * Called when no tracking should be applied.
   */
  public synchronized void setNoTracking() {
    // Synchronized like the state changes in getShowableOffers and sendImpression, so it can't be
    // overwritten by SHOWN.
    state = ImpressionState.NO_TRACKING;
  }

  /**
   * Decoded result, published once through the offers field.
   */
  static class ShowableOffers {
    int skippedCount;
    List<String> offerIds = new ArrayList<>();
    List<String> offerNames = new ArrayList<>();
    /**
     * Cleared when the impression data could not be decoded.
     */
    boolean hasOffers = true;
  }
}
