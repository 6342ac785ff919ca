/*
 * Sets up analytics once for the game and sends its events. init stores the application context
 * and ThinkingData app id in AnalyticsTracker, creates the Firebase and Facebook loggers,
 * registers an activity lifecycle tracker and sets isInitialized. It then starts the remaining
 * work: a background thread runs AnalyticsInitTask and then DeviceInfoReporter, while deep link
 * fetching, the Firebase instance id, the install referrer and the session timer each run through
 * their own callbacks. Event calls go through AnalyticsTracker, and sendEvent also passes them to
 * Firebase and Facebook with every property turned into a string.
 */
package com.plugin.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.installreferrer.api.InstallReferrerClient;
import com.facebook.applinks.AppLinkData;
import com.facebook.appevents.AppEventsLogger;
import com.google.ana.ActivityLifecycleTracker;
import com.google.ana.AnalyticsInitTask;
import com.google.ana.AnalyticsTracker;
import com.google.ana.DeepLinkFetchHandler;
import com.google.ana.DeepLinkSaver;
import com.google.ana.DeviceInfoReporter;
import com.google.ana.FacebookEventLogger;
import com.google.ana.FirebaseHolder;
import com.google.ana.FirebaseIdReporter;
import com.google.ana.FirebaseIdSuccessListener;
import com.google.ana.InstallReferrerHandler;
import com.google.ana.SessionTimeCounter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.plugins.lib.base.SharedPreferencesUtils;
import com.plugins.lib.base.TimerTools;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.json.JSONObject;

/**
 * The analytics plugin's hub: init joins and starts the com.google.ana parts, and the event calls
 * go through AnalyticsTracker.
 */
public class AnalyticsControl {
    public static int activityCount = 0;
    public static boolean isInitialized = false;
    public static boolean isFirstSession = true;
    public static int sessionTime = 0;
    public static String deepLinkUrl = "";

    /** Called by the game from its first activity's onCreate; a recreated activity's call does nothing. */
    public static void init(final Activity activity, String thinkingAppId) {
        // isInitialized is set before the background work starts, so a second call made while that
        // work runs also returns here.
        if (isInitialized) return;
        Context context = activity.getApplicationContext();
        // Only the application context is kept, and weakly, so the tracker does not hold the
        // activity.
        AnalyticsTracker.contextRef = new WeakReference<>(context);
        AnalyticsTracker.thinkingAppId = thinkingAppId;
        FirebaseHolder.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FacebookEventLogger.facebookLogger = AppEventsLogger.newLogger(context);

        // Registered on the Application, so the tracker hears about every later activity, not only
        // this one.
        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        isInitialized = true;

        // AnalyticsInitTask and then DeviceInfoReporter run on a new thread, off the caller's
        // thread; DeviceInfoReporter gets AnalyticsTracker.idfa as it stands after
        // AnalyticsInitTask has run.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new AnalyticsInitTask(activity).run();
                new DeviceInfoReporter(activity).onCallBack(AnalyticsTracker.idfa);
            }
        }).start();

        AppLinkData.fetchDeferredAppLinkData(context, new DeepLinkFetchHandler(new DeepLinkSaver(context, null)));
        FirebaseHolder.firebaseAnalytics.getAppInstanceId()
                .addOnSuccessListener(new FirebaseIdSuccessListener(new FirebaseIdReporter()));
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerHandler(referrerClient,
                new SharedPreferencesUtils(context, "user"), activity.getApplication()));
        TimerTools.startTimer(new SessionTimeCounter());
    }

    public static void sendThinkingDataEvent(String name, String jsonString) {
        AnalyticsTracker.trackEvent(name, jsonString);
    }

    public static void sendThinkingDataEvent(String name, Bundle bundle) {
        JSONObject properties = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    // JSONObject.wrap turns arrays and collections into JSON arrays; a key whose
                    // put throws is skipped, and a null bundle sends "{}".
                    properties.put(key, JSONObject.wrap(bundle.get(key)));
                } catch (Exception ignored) {
                }
            }
        }
        AnalyticsTracker.trackEvent(name, properties.toString());
    }

    /** Sends the event to ThinkingData, Firebase and Facebook. */
    public static void sendEvent(String name, String jsonString) {
        // ThinkingData gets the raw JSON text. Firebase and Facebook get the same properties as
        // strings, so {"level":3} becomes level="3". If the text does not parse, they get an empty
        // Bundle while ThinkingData still receives the original text.
        AnalyticsTracker.trackEvent(name, jsonString);
        Bundle params = new Bundle();
        try {
            JSONObject properties = new JSONObject(jsonString);
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.putString(key, properties.optString(key));
            }
        } catch (Exception ignored) {
        }
        // Skipped when init has not yet set the Firebase logger.
        if (FirebaseHolder.firebaseAnalytics != null) {
            FirebaseHolder.firebaseAnalytics.logEvent(name, params);
        }
        FacebookEventLogger.logFacebookEvent(name, params);
    }

    public static void setUserProperties(Context context, JSONObject properties) {
        AnalyticsTracker.userSet(properties);
    }

    public static void setUserProperty(Context context, String key, String value) {
        try {
            AnalyticsTracker.userSet(new JSONObject().put(key, value));
        } catch (Exception ignored) {
        }
    }

    public static String getUserDistinctId(Context context) {
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsSDK.sharedInstance(context, AnalyticsTracker.thinkingAppId);
        // Returns "" when the SDK gives back no instance.
        return sdk == null ? "" : sdk.getDistinctId();
    }

    /** Tracks close_session with the seconds the session ran. */
    public static void sendCloseSessionEvent() {
        try {
            // Sends sessionTime as it is at the moment of the call, e.g. {"session_time":120}.
            AnalyticsTracker.trackEvent("close_session", new JSONObject().put("session_time", sessionTime).toString());
        } catch (Exception ignored) {
        }
    }
}
