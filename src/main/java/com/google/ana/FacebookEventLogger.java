/*
 * Holds an optional shared AppEventsLogger and forwards events to it; any event logged before the
 * logger is set is dropped.
 */
package com.google.ana;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

public abstract class FacebookEventLogger{
    public static AppEventsLogger facebookLogger;

    // 向 Facebook 发送事件
    public static void logFacebookEvent(String eventName, Bundle params) {
        if (facebookLogger != null) {
            facebookLogger.logEvent(eventName, params);
        }
    }
}
