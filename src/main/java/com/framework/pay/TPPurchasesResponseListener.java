package com.framework.pay;

import java.util.List;

/** Answers a purchase query: the purchased Play purchases, and the query type. */
public interface TPPurchasesResponseListener {
    /**
     * purchases is a raw List; each element is cast by whoever uses it.
     */
    void onPurchasesResponse(List purchases, String type);
}
