/*
 * Callback pair that makeHttpPostRequest invokes on the main thread.
 */
package com.plugins.lib.base;

public interface NetWorkListener {
    void onRequestSuccess(String result);

    void onRequestFailed(int code, String message);
}
