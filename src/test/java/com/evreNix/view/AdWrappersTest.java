/*
 * Robolectric tests of the banner, interstitial and rewarded ad wrappers, checking the listener
 * callbacks and the revenue events seen through TestAnalytics. Each listener interface is
 * implemented by a dynamic proxy. The proxy logs every call as the method name plus the ad unit id
 * into heard and keeps the raw arguments in args. Tests drain the main looper and then assert the
 * exact callback order. Amazon slots are switched on per test by putting meta-data on the app's
 * package info.
 */
package com.evreNix.view;

import static com.plugin.analytics.TestAnalytics.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.amazon.device.ads.DTBAdRequest;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.evreNix.listener.DDBannerAdViewListener;
import com.evreNix.listener.DDInterstitialAdListener;
import com.evreNix.listener.DDRewardVideoAdListener;
import com.evreNix.model.DDAd;
import com.evreNix.model.DDError;
import com.plugin.analytics.TestAnalytics;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdWrappersTest {
    private Activity activity;
    /** What the game's listener heard: "method:adUnitId", with the last arguments kept. */
    private final List<String> heard = new ArrayList<>();
    /**
     * Kept in step with heard: args.get(i) holds the arguments of the call logged as heard.get(i).
     */
    private final List<Object[]> args = new ArrayList<>();

    @Before
    public void setUp() {
        TestAnalytics.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestAnalytics.init(activity);
    }

    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type) {
        // Every listener method ends up here. The first argument is logged as its ad unit id when
        // it is a DDAd, and as itself otherwise. So an empty unit id logs as onAdLoadFailed: with
        // nothing after the colon.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            Object first = a[0];
            heard.add(method.getName() + ":" + (first instanceof DDAd ? ((DDAd) first).getAdUnitId() : first));
            args.add(a);
            return null;
        });
    }

    private void configure(String name, String value) {
        Bundle metaData = new Bundle();
        metaData.putString(name, value);
        // Replaces the whole meta-data bundle, so after each call only that one key is present.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    private void idle() {
        // Runs every task queued on the main looper, so callbacks posted there reach the proxy
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void banner() throws Exception {
        RelativeLayout layout = new RelativeLayout(activity);
        DDBannerAd banner = new DDBannerAd("banner_1", activity);
        banner.setBannerAdViewListener(listener(DDBannerAdViewListener.class));
        // With null layout params the wrapper builds its own: full width (-1), the adaptive banner
        // height converted to pixels, and pinned to the parent's bottom. It also sets the
        // adaptive_banner extra parameter to true.
        banner.loadAd(layout, null);
        MaxAdView view = banner.getAdView();
        assertSame(view, layout.getChildAt(0));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(-1, lp.width);
        assertEquals(AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight()), lp.height);
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals("true", view.extraParameters.get("adaptive_banner"));

        banner.showAd();
        idle();
        assertEquals(List.of("onAdLoaded:banner_1", "onAdDisplayed:banner_1"), heard);
        // The revenue event is waited for rather than checked at once. It reports zero revenue,
        // AppLovin as the network, the unit id as rit_id and BANNER as the format.
        TestAnalytics.await(() -> !events("ads_revdata").isEmpty());
        JSONObject revenue = events("ads_revdata").get(0);
        assertEquals(0, revenue.getDouble("publisher_revenue"), 0);
        assertEquals("AppLovin", revenue.getString("network_name"));
        assertEquals("banner_1", revenue.getString("rit_id"));
        assertEquals("BANNER", revenue.getString("adunit_format"));
        assertTrue(revenue.has("placement"));

        // With params supplied by the caller, the wrapper uses that very object and leaves the
        // adaptive flag unset.
        RelativeLayout.LayoutParams given = new RelativeLayout.LayoutParams(320, 50);
        DDBannerAd fixed = new DDBannerAd("banner_2", activity);
        fixed.loadAd(new RelativeLayout(activity), given);
        assertSame(given, fixed.getAdView().getLayoutParams());
        assertNull(fixed.getAdView().extraParameters.get("adaptive_banner"));
    }

    @Test
    public void bannerAsksAmazonFirst() {
        // With AMAZONBANNERID configured, loading counts one Amazon request and the banner still
        // reports onAdLoaded.
        configure("AMAZONBANNERID", "amazon-slot");
        int before = DTBAdRequest.requests;
        DDBannerAd banner = new DDBannerAd("banner_3", activity);
        banner.setBannerAdViewListener(listener(DDBannerAdViewListener.class));
        banner.loadAd();
        assertEquals(before + 1, DTBAdRequest.requests);
        idle();
        assertTrue(heard.contains("onAdLoaded:banner_3"));
    }

    @Test
    public void interstitial() {
        configure("AMAZONINTERID", "amazon-inter");
        int before = DTBAdRequest.requests;
        DDInterstitialAd ad = new DDInterstitialAd("inter_1", activity);
        ad.setInterstitialListener(listener(DDInterstitialAdListener.class));
        // Showing before any load reports a display failure. That entry is removed from heard so
        // the later list check starts clean.
        ad.showAd();
        idle();
        assertEquals("onAdDisplayFailed:inter_1", heard.remove(0));
        ad.loadAd();
        idle();
        assertTrue(ad.isReady());
        ad.showAd();
        idle();
        // isReady turns false once the shown ad has been hidden, so another show needs a new load.
        assertFalse(ad.isReady());
        assertEquals(List.of("onAdLoaded:inter_1", "onAdDisplayed:inter_1", "onAdHidden:inter_1"), heard);
        ad.loadAd();
        idle();
        // Two loads ran with the Amazon slot configured, but only one Amazon request was counted.
        assertEquals(before + 1, DTBAdRequest.requests);
        assertTrue(ad.isReady());

        heard.clear();
        // An empty ad unit id fails at load with code -5001 and message No ad unit id, passed as
        // the second listener argument, and the ad never becomes ready.
        DDInterstitialAd empty = new DDInterstitialAd("", activity);
        empty.setInterstitialListener(listener(DDInterstitialAdListener.class));
        empty.loadAd();
        idle();
        assertEquals(List.of("onAdLoadFailed:"), heard);
        DDError error = (DDError) args.get(args.size() - 1)[1];
        assertEquals(-5001, error.getCode());
        assertEquals("No ad unit id", error.getMessage());
        assertFalse(empty.isReady());
    }

    @Test
    public void rewarded() {
        DDRewardVideoAd ad = new DDRewardVideoAd("reward_1", activity);
        assertNull(MaxRewardedAd.getInstance("reward_1", activity).localExtraParameters.get("pm_test_mode"));
        ad.setRewardVideoAdListener(listener(DDRewardVideoAdListener.class));
        ad.loadAd();
        idle();
        assertTrue(ad.isReady());
        ad.showAd();
        idle();
        assertEquals(List.of("onAdLoaded:reward_1", "onAdDisplayed:reward_1", "onRewardedVideoStarted:reward_1",
                "onRewardedVideoCompleted:reward_1", "onUserRewarded:reward_1", "onAdHidden:reward_1"), heard);
        // The fifth logged call is onUserRewarded, and its second argument is the reward with
        // amount 1.
        MaxReward reward = (MaxReward) args.get(4)[1];
        assertEquals(1, reward.getAmount());

        heard.clear();
        DDRewardVideoAd empty = new DDRewardVideoAd("", activity);
        empty.setRewardVideoAdListener(listener(DDRewardVideoAdListener.class));
        empty.loadAd();
        idle();
        assertEquals(List.of("onAdLoadFailed:"), heard);
        assertFalse(empty.isReady());
    }
}
