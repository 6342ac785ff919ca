/*
 * Adds one to AnalyticsControl.sessionTime on each callback, whatever the argument;
 * ActivityLifecycleTracker resets it to 0 when a session starts.
 */
package com.google.ana;

import com.plugin.analytics.AnalyticsControl;
import com.plugins.lib.base.OnCallBackListener;

// 每次回调时累加当前会话的计时
public final class SessionTimeCounter implements OnCallBackListener {
    @Override
    public final void onCallBack(String obj) {
        AnalyticsControl.sessionTime++;
    }
}
