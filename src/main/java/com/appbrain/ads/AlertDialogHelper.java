/*
 * Shows an Alert as a dialog fragment and records how the user leaves it. The alert travels as
 * protobuf bytes in the fragment arguments and is parsed back in onCreateDialog. Each button and
 * the cancel gesture report to AlertTracker, and the tag built from the alert id lets callers
 * detect a dialog already on screen.
 */
package com.appbrain.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.appbrain.adtracking.Proto.Alert;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Helps create alert dialog instances.
 */
public final class AlertDialogHelper {
  public static final class AlertDialogFragment extends DialogFragment {
    private Alert alert;

    public static void show(FragmentManager fragmentManager, Alert alert) {
      Bundle args = new Bundle();
      // Stored as bytes in the arguments bundle, which the fragment keeps when it is recreated.
      args.putByteArray("Alert", alert.toByteArray());
      DialogFragment fragment = new AlertDialogFragment();
      fragment.setArguments(args);
      DialogUtils.showFragment(fragmentManager, fragment, buildFragmentTag(alert));
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
      super.onCancel(dialog);
      AlertTracker.recordClick(alert, false);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
      try {
        alert = Alert.parseFrom(getArguments().getByteArray("Alert"));
      } catch (InvalidProtocolBufferException e) {
      }
      Activity activity = getActivity();
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setMessage(alert.getMessage());
      // With a cancel button, the negative button uses custom text or the platform "Cancel"
      // string, and the positive button opens the action. Otherwise, a single neutral button only
      // records a non-confirming click.
      if (alert.hasCancelButton()) {
        builder.setNegativeButton(!TextUtils.isEmpty(alert.getCancelButtonText()) ? alert.getCancelButtonText()
            : activity.getString(android.R.string.cancel), new CancelClickListener(alert));
        builder.setPositiveButton(DialogUtils.getButtonText(activity, alert),
            new ConfirmClickListener(alert, activity));
      } else {
        builder.setNeutralButton(DialogUtils.getButtonText(activity, alert),
            new NeutralClickListener(alert));
      }
      return builder.create();
    }

    @Override
    public final void onResume() {
      super.onResume();
      // Rechecked on resume so a restored dialog for an alert that should no longer show closes
      // itself.
      if (!AlertTracker.shouldShow(alert)) {
        dismiss();
      }
    }
  }

  /**
   * The prefix plus id gives each alert its own tag, which ShowDialogRunnable uses to avoid
   * duplicates.
   */
  static String buildFragmentTag(Alert alert) {
    return "appbrain.internal.AppAlertDialogManager" + alert.getId();
  }
}
