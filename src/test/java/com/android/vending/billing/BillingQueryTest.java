/*
 * Calls BillingService.checkBillingSupported with a callback that records what it is given. It
 * checks that the call reports billing unavailable exactly once, returns a failed IabResult and
 * reports no remote exception.
 */
package com.android.vending.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.util.BillingService;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.communication.BillingSupportCommunication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BillingQueryTest {
  @Test
  public void billingQueryAnswersUnpaid() {
    final List<Integer> answers = new ArrayList<>();
    // A one-element array lets the anonymous callback store a value, since captured locals must be
    // effectively final.
    final IabResult[] remoteError = new IabResult[1];
    BillingSupportCommunication callback = new BillingSupportCommunication() {
      @Override
      public void onBillingSupportResult(int response) {
        answers.add(response);
      }

      @Override
      public void remoteExceptionHappened(IabResult result) {
        remoteError[0] = result;
      }
    };

    IabResult result = BillingService.checkBillingSupported(callback);

    assertEquals(List.of(BillingService.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE), answers);
    assertTrue(result.isFailure());
    assertNull(remoteError[0]);
  }
}
