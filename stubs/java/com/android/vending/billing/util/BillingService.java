// Stand-in for the in-app billing service: billing is unavailable, so nothing is ever paid.
// Only a test's own call to setResponseForTest answers otherwise.
package com.android.vending.billing.util;

import com.android.vending.billing.util.communication.BillingSupportCommunication;

public final class BillingService {
  public static final int BILLING_RESPONSE_RESULT_OK = 0;
  public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

  private static int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;

  private BillingService() {
  }

  public static void setResponseForTest(int testResponse) {
    response = testResponse;
  }

  /** Answers whether billing is supported; unavailable unless a test said otherwise. */
  public static IabResult checkBillingSupported(BillingSupportCommunication callback) {
    callback.onBillingSupportResult(response);
    return new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
        ? "Billing available" : "Billing unavailable");
  }
}
