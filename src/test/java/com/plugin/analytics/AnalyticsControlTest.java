/*
 * Runs AnalyticsControl under Robolectric and checks, through the TestAnalytics helpers, what it
 * hands to the analytics SDK: install and session events with their lengths, per-event and common
 * properties, deep-link and install-referrer attribution, and the fan-out of one event to
 * Facebook, Firebase and ThinkingData. setUp clears the analytics statics and builds a created
 * Activity, so each test starts as if in a fresh process. Time passes only when a test idles the
 * main Looper, which moves Robolectric's clock by the given seconds. Session lengths are measured
 * against that clock.
 */
package com.plugin.analytics;

import static com.plugin.analytics.TestAnalytics.events;
import static com.plugin.analytics.TestAnalytics.sdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.ana.FacebookEventLogger;
import com.google.ana.FirebaseIdReporter;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsControlTest {
    /**
     * Created in setUp but not started; tests that need a session call start and resume themselves
     * after init.
     */
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        // Must come before init, because AnalyticsControl keeps isInitialized, counters and the
        // deep link in statics that would otherwise carry over from the previous test.
        TestAnalytics.reset();
        controller = Robolectric.buildActivity(Activity.class).create();
        activity = controller.get();
    }

    @Test
    public void installAndSessions() throws Exception {
        TestAnalytics.init(activity);
        // With init already done, this start and resume are expected to produce the install event
        // and the first session.
        controller.start().resume();
        assertEquals(1, events("new_device").size());
        assertEquals(1, events("new_session").size());
        // On a first launch the play day counts from 1 and the retention day from 0.
        assertEquals(1, sdk().userProperties.getInt("sdk_play_day"));
        assertEquals(0, sdk().userProperties.getInt("sdk_retention_day"));

        // Idling 3 seconds advances the clock, so the close_session sent on pause and stop carries
        // session_time 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.pause().stop();
        assertEquals(3, events("close_session").get(0).getInt("session_time"));
        // Starting the same activity again counts as a second session without a second init.
        controller.start();
        assertEquals(2, events("new_session").size());

        // A later launch, the day after the last start: the play day rises, no second new_device.
        activity.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit()
                .putLong("appStartTime", System.currentTimeMillis() - 24 * 3600 * 1000L).commit();
        // reset clears only statics, so SharedPreferences, including the backdated appStartTime,
        // survive within the test and the next init sees a returning install.
        TestAnalytics.reset();
        TestAnalytics.init(Robolectric.buildActivity(Activity.class).create().get());
        // One day after the stored start, the play day goes from 1 to 2, and the stored state
        // keeps new_device from firing again.
        assertEquals(2, sdk().userProperties.getInt("sdk_play_day"));
        assertEquals(0, events("new_device").size());
    }

    /** Starts analytics from its onCreate, as the game does. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TestAnalytics.init(this);
        }
    }

    /**
     * setup runs onCreate, and so init, once; recreate destroys that instance and runs onCreate,
     * and init, again on a new one. The checks allow only two sessions, the first closed after the
     * 2 idled seconds and the second after 5, so the second init must not open a session of its
     * own.
     */
    @Test
    public void aRecreatedGameActivityStartsAnalyticsOnce() throws Exception {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        game.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        game.pause().stop();
        assertEquals(2, events("new_session").size());
        assertEquals(2, events("close_session").get(0).getInt("session_time"));
        assertEquals(5, events("close_session").get(1).getInt("session_time"));
    }

    @Test
    public void eventsCarryTheirOwnAndCommonProperties() throws Exception {
        // Sent before init; the check after init expects it to be dropped rather than held and
        // sent later.
        AnalyticsControl.sendThinkingDataEvent("early", "{}");
        TestAnalytics.init(activity);
        assertEquals(0, events("early").size());

        // Written after init, yet it shows up in the next event, so the group values are read from
        // the w preferences when each event is sent.
        activity.getSharedPreferences("w", Context.MODE_PRIVATE).edit().putString("groupA", "A1").commit();
        AnalyticsControl.sendThinkingDataEvent("level_end", "{\"level\":3}");
        JSONObject json = events("level_end").get(0);
        assertEquals(3, json.getInt("level"));
        assertEquals("A1", json.getString("groupA"));
        // A group with no stored value arrives as the string null, not as a missing key.
        assertEquals("null", json.getString("groupC"));
        assertEquals(activity.getPackageName(), json.getString("pn"));
        // User-level values such as sdk_play_day are also copied into each event's properties.
        assertEquals(1, json.getInt("sdk_play_day"));
        assertTrue(json.has("lan"));

        // The Bundle overload is expected to behave like the JSON one, with each key and value
        // becoming an event property.
        Bundle bundle = new Bundle();
        bundle.putString("item", "coins");
        bundle.putInt("count", 5);
        AnalyticsControl.sendThinkingDataEvent("bundle_event", bundle);
        JSONObject fromBundle = events("bundle_event").get(0);
        assertEquals("coins", fromBundle.getString("item"));
        assertEquals(5, fromBundle.getInt("count"));

        // Malformed JSON still produces an event, which carries only the common properties.
        AnalyticsControl.sendThinkingDataEvent("broken", "{not json");
        JSONObject broken = events("broken").get(0);
        assertEquals("A1", broken.getString("groupA"));
        assertFalse(broken.has("not json"));
    }

    @Test
    public void attribution() throws Exception {
        // Both fields are read during init, so they are set before it.
        AppLinkData.deferredLink = Uri.parse("solitaire://promo/7");
        InstallReferrerClient.referrer = "utm_source=a&utm_medium=b&x";
        TestAnalytics.init(activity);

        // The deferred link is kept both in the static field and in the user preferences under
        // DeepLinkUrl.
        assertEquals("solitaire://promo/7", AnalyticsControl.deepLinkUrl);
        assertEquals("solitaire://promo/7",
                activity.getSharedPreferences("user", Context.MODE_PRIVATE).getString("DeepLinkUrl", ""));
        JSONObject user = sdk().userProperties;
        assertEquals("a", user.getString("utm_source"));
        assertEquals("b", user.getString("utm_medium"));
        assertEquals("utm_source=a&utm_medium=b&x", user.getString("utm"));
        // The referrer is split on & into key=value user properties; x has no = and is left out,
        // while the whole string is kept as utm and stored as install_reference.
        assertFalse(user.has("x"));
        assertEquals("utm_source=a&utm_medium=b&x",
                activity.getSharedPreferences("user", Context.MODE_PRIVATE).getString("install_reference", ""));

        String firebaseId = user.getString("firebase_u_id");
        String userId = user.getString("tf_uid");
        assertFalse(user.getString("idfa").isEmpty());
        // A later Firebase id callback with another value must leave firebase_u_id and tf_uid as
        // they were first set.
        new FirebaseIdReporter().onCallBack("other");
        assertEquals(firebaseId, sdk().userProperties.getString("firebase_u_id"));
        assertEquals(userId, sdk().userProperties.getString("tf_uid"));
    }

    @Test
    public void noReferrerNoLinkLeavesUserPropertiesAlone() {
        TestAnalytics.init(activity);
        // With no link and no referrer, deepLinkUrl stays empty and no utm property is set.
        assertEquals("", AnalyticsControl.deepLinkUrl);
        assertFalse(sdk().userProperties.has("utm"));
    }

    @Test
    public void facebookAndFirebaseEvents() {
        // Logged before init, this event reaches no AppEventsLogger.
        FacebookEventLogger.logFacebookEvent("too_early", new Bundle());
        assertTrue(AppEventsLogger.events.isEmpty());
        TestAnalytics.init(activity);
        // One call is expected to reach Facebook, Firebase and ThinkingData, with the JSON fields
        // becoming properties.
        AnalyticsControl.sendEvent("p_event", "{\"step\":\"1\"}");
        assertTrue(AppEventsLogger.events.contains("p_event"));
        assertTrue(FirebaseAnalytics.getInstance(activity).events.contains("p_event"));
        assertEquals("1", events("p_event").get(0).optString("step"));
    }
}
