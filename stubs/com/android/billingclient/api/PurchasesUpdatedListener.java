// Stand-in for the Google Play Billing client (billing services are not rebuilt): the listener of a billing flow's outcome.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
