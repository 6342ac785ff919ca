/*
 * Single-method callback receiving one string, such as a timer tick.
 */
package com.plugins.lib.base;

public interface OnCallBackListener {
    void onCallBack(String obj);
}
