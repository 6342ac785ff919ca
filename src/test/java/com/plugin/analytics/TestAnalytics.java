/*
 * Gives the tests one shared ThinkingAnalyticsSDK keyed by APP_ID. init starts AnalyticsControl
 * with that id and polls until the user properties show that its background setup has finished,
 * and events filters that instance's tracked list by name. reset must run first in each test,
 * because AnalyticsControl and the SDK classes keep their state in static fields.
 */
package com.plugin.analytics;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.installreferrer.api.InstallReferrerClient;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.ana.AnalyticsTracker;
import com.google.ana.FacebookEventLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

/** Clears the analytics statics between tests, starts analytics as the game does, reads what ThinkingData got. */
public class TestAnalytics {
    /**
     * init and sdk must use the same id, since sharedInstance makes a separate, empty instance for
     * any other id.
     */
    public static final String APP_ID = "test-app";

    public static void reset() {
        AnalyticsControl.activityCount = 0;
        AnalyticsControl.isInitialized = false;
        // Set back to true so that the next init counts as the first session of a new process.
        AnalyticsControl.isFirstSession = true;
        AnalyticsControl.sessionTime = 0;
        AnalyticsControl.deepLinkUrl = "";
        AnalyticsTracker.contextRef = null;
        FacebookEventLogger.facebookLogger = null;
        ThinkingAnalyticsSDK.instances.clear();
        AppEventsLogger.events.clear();
        FirebaseAnalytics.getInstance(null).events.clear();
        AppLinkData.deferredLink = null;
        InstallReferrerClient.referrer = null;
    }

    /** AnalyticsControl.init, then waits for its background task to finish. */
    public static void init(Activity activity) {
        AnalyticsControl.init(activity, APP_ID);
        // sdk_register_date is taken as the sign that setup has finished; a run that never sets it
        // fails once the await deadline passes.
        await(() -> sdk().userProperties.has("sdk_register_date"));
    }

    public static ThinkingAnalyticsSDK sdk() {
        return ThinkingAnalyticsSDK.sharedInstance(null, APP_ID);
    }

    /** The properties of every tracked event with this name. */
    public static List<JSONObject> events(String name) {
        List<JSONObject> found = new ArrayList<>();
        // Locks the same instance whose track and user_set methods are synchronized, so the list
        // is not read while a background thread adds to it.
        synchronized (sdk()) {
            for (JSONObject event : sdk().events) {
                if (name.equals(event.optString("event"))) {
                    found.add(event.optJSONObject("properties"));
                }
            }
        }
        return found;
    }

    public static void await(BooleanSupplier condition) {
        // Polls every 20 ms for up to 10 seconds. The final assert checks once more, so a late
        // success still passes and a timeout fails with the message.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interruption is rethrown unchecked so the test fails at once.
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
