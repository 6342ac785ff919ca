/*
 * Counts started-but-not-stopped activities in AnalyticsControl.activityCount to tell when the app
 * enters and leaves the foreground, and forwards each resume and pause to Adjust. A rise from 0
 * opens a session and resets sessionTime, and a fall back to 0 closes it through
 * sendCloseSessionEvent. Both edges are ignored until AnalyticsControl.isInitialized is set, but
 * the count keeps changing either way.
 */
package com.google.ana;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.plugin.analytics.AnalyticsControl;

// 跟踪 Activity 生命周期，用于统计会话的开始与结束
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The check runs before the increment, so only the 0-to-1 edge starts a session; with two
        // activities started, the second one sees 1 and does nothing.
        if (AnalyticsControl.activityCount == 0 && AnalyticsControl.isInitialized) {
            //本次启动新的会话
            AnalyticsControl.sessionTime = 0;
            // The first qualifying start sends nothing here, because AnalyticsInitTask.run tracks
            // new_session for that session itself.
            if (!AnalyticsControl.isFirstSession) {
                AnalyticsTracker.trackEvent("new_session", null);
            }
            AnalyticsControl.isFirstSession = false;
        }
        AnalyticsControl.activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Adjust.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Adjust.onPause();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The decrement comes first, so the last stop reaches 0 and closes the session.
        AnalyticsControl.activityCount--;
        if (AnalyticsControl.activityCount == 0 && AnalyticsControl.isInitialized) {
            //整个应用走到后台（APP本次会话结束）
            AnalyticsControl.sendCloseSessionEvent();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
