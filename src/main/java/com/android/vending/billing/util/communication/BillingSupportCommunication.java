/*
 * Callback for reporting the outcome of a billing-support check, or an IabResult when a remote
 * call fails.
 */
package com.android.vending.billing.util.communication;

import com.android.vending.billing.util.IabResult;

public interface BillingSupportCommunication {
    public void onBillingSupportResult(int response);

    public void remoteExceptionHappened(IabResult result);
}
