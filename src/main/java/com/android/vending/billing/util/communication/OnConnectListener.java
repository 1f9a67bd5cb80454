/*
 * Callback with one no-argument method, invoked once a connection has been established.
 */
package com.android.vending.billing.util.communication;

public interface OnConnectListener {
    public void connected();
}
