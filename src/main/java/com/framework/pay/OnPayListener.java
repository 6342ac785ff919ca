/*
 * Receives billing results for the game: product details as JSON strings, server data, purchase
 * outcomes and order uploads, each through its own callback.
 */
package com.framework.pay;

import java.util.List;

/** The game's listener of billing results. */
public interface OnPayListener {
    void onGoogleProductsResult(List<String> skuDetailsJsons);

    void onServerDataSuccess(String serverData);

    void onServerDataFailed(String savedServerData, String message);

    void onPaySuccess(String orderJson);

    void onPayCanceled();

    void onPayFailed(String message);

    void onOrdersUploaded();

    void onOrdersUploadFailed();
}
