/*
 * Reports activity starts to the interstitial trigger so it can decide whether to show an ad. The
 * report is sent only when the started activity is not visible and the previous start wasn't
 * either, by ActivityUtils.isVisible. It runs on the background executor with a matcher that
 * checks the activity's class name against each comeback event.
 */
package com.appbrain.ads;

import android.app.Activity;

import com.appbrain.adtracking.ComebackEvent;
import com.appbrain.util.BackgroundExecutor;

final class ActivityStartTracker {
  private boolean wasVisible;

  final void onActivityStarted(final Activity activity) {
    boolean isVisible = ActivityUtils.isVisible(activity);
    if (!isVisible && !wasVisible) {
      BackgroundExecutor.getInstance().execute(new Runnable() {
        @Override
        public final void run() {
          InterstitialEventTrigger.getInstance().maybeShow(activity,
              ComebackEvent.EventType.ACTIVITY_STARTED,
              new ActivityMatcher(activity, /*fresh=*/ false));
        }
      });
    }
    // Stored after the check, so each start is compared with the one before; two non-visible
    // starts in a row both trigger.
    wasVisible = isVisible;
  }

  static final class ActivityMatcher implements InterstitialEventTrigger.EventFilter {
    private final String activityName;
    private final boolean freshStart;

    private ActivityMatcher(Activity activity, boolean freshStart) {
      this.activityName = activity.getClass().getName();
      this.freshStart = freshStart;
    }

    @Override
    public final boolean matches(ComebackEvent event) {
      // Rejects events whose enabled flag differs from freshStart; the only caller here passes
      // false.
      if (freshStart != event.getActivityStartedParams().getEnabled()) {
        return false;
      }
      // The event name serves as a regular expression that must match the whole class name, e.g.
      // ".*Main.*" matches a.b.MainActivity.
      return activityName.matches(event.getActivityStartedParams().getName());
    }
  }
}
