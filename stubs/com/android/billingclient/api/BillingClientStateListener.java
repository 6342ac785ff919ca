// Stand-in for the Google Play Billing client (billing services are not rebuilt): the listener of the connection.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
