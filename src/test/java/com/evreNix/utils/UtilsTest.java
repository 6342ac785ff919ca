/*
 * Robolectric tests for ad counter storage, ad type mapping, device helpers, a twice-a-day form
 * gate and the IAB consent check. Each test gets a freshly built Activity, and preferences are
 * read and written through that activity. The storage test writes values, overwrites the fields
 * and reads them back. It then back-dates the daily window to check that only the daily counters
 * reset.
 */
package com.evreNix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private Activity activity;

    @Before
    public void setUp() {
        SpUtil.sp = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void adCountersRoundTripAndDailyReset() throws Exception {
        AdStorage.readStorage(activity);
        AdStorage.userPlayingTime = 7;
        AdStorage.pastUser = true;
        AdStorage.rewardClickTimes = 1;
        AdStorage.interstitialClickTimes = 2;
        AdStorage.rewardImpressionTimes = 3;
        AdStorage.interstitialImpressionTimes = 4;
        AdStorage.rewardedTimes = 5;
        AdStorage.bannerClickTimes = 6;
        AdStorage.dailyRewardClickTimes = 8;
        AdStorage.dailyInterstitialClickTimes = 9;
        AdStorage.dailyRewardImpressionTimes = 10;
        AdStorage.dailyInterstitialImpressionTimes = 11;
        AdStorage.dailyRewardedTimes = 12;
        AdStorage.mAdmobAdLoadData = "load";
        AdStorage.totalImpressValueObject = new JSONObject("{\"max\":1.5}");
        AdStorage.writeStorage(activity);

        // Zeroes some fields and nulls the impression object, so the assertions after readStorage
        // pass only if these values came back from storage.
        AdStorage.userPlayingTime = AdStorage.rewardClickTimes = AdStorage.bannerClickTimes = 0;
        AdStorage.dailyRewardedTimes = AdStorage.dailyInterstitialImpressionTimes = 0;
        AdStorage.pastUser = false;
        AdStorage.mAdmobAdLoadData = "";
        AdStorage.totalImpressValueObject = null;
        AdStorage.readStorage(activity);
        assertEquals(7, AdStorage.userPlayingTime);
        assertTrue(AdStorage.pastUser);
        // 3 equals rewardClickTimes 1 plus interstitialClickTimes 2, leaving banner clicks out.
        // Likewise the impression total 7 is 3 plus 4, the daily click total 17 is 8 plus 9, and
        // the daily impression total 21 is 10 plus 11.
        assertEquals(3, AdStorage.totalClickTimes());
        assertEquals(7, AdStorage.totalImpressionTimes());
        assertEquals(5, AdStorage.rewardedTimes);
        assertEquals(6, AdStorage.bannerClickTimes);
        assertEquals(17, AdStorage.totalClickTimesDaily());
        assertEquals(21, AdStorage.totalImpressionTimesDaily());
        assertEquals(12, AdStorage.dailyRewardedTimes);
        assertEquals("load", AdStorage.mAdmobAdLoadData);
        assertEquals(1.5, AdStorage.totalImpressValueObject.getDouble("max"), 0);

        // A window that started 25 hours ago clears the daily counters but keeps the totals.
        prefs("w").edit().putLong("config002_1", System.currentTimeMillis() - 25 * 3600 * 1000L)
                .putString("total_impress_value", "").commit();
        // This read comes after the window start was moved 25 hours back and total_impress_value
        // was blanked.
        AdStorage.readStorage(activity);
        assertEquals(0, AdStorage.totalClickTimesDaily());
        assertEquals(0, AdStorage.totalImpressionTimesDaily());
        assertEquals(0, AdStorage.dailyRewardedTimes);
        assertEquals(3, AdStorage.totalClickTimes());
        // The blank total_impress_value string reads back as an empty JSON object rather than
        // null.
        assertEquals(0, AdStorage.totalImpressValueObject.length());
    }

    @Test
    public void adTypes() {
        // The ids are matched by their prefix: interstitialvideo_3 counts as video, not
        // interstitial, and native_menu_1 as a menu native, not a plain native. An unknown
        // splash_1 gives the empty string.
        assertEquals(AdTypes.ADTYPE_VIDEO, AdTypes.getAdType("interstitialvideo_3"));
        assertEquals(AdTypes.ADTYPE_INTERSTITIAL, AdTypes.getAdType("interstitial_1"));
        assertEquals(AdTypes.ADTYPE_NATIVEMENU, AdTypes.getAdType("native_menu_1"));
        assertEquals(AdTypes.ADTYPE_NATIVE, AdTypes.getAdType("native_2"));
        assertEquals(AdTypes.ADTYPE_OPEN, AdTypes.getAdType("open_1"));
        assertEquals("", AdTypes.getAdType("splash_1"));
        assertTrue(AdTypes.shouldUseLoader(AdTypes.ADTYPE_OPEN));
        assertFalse(AdTypes.shouldUseLoader(AdTypes.ADTYPE_BANNER));
        // Menu events count as native for Facebook, and an unknown event name falls back to
        // banner.
        assertEquals("native", AdTypes.getFacebookAdType(AdTypes.EVENT_MENU));
        assertEquals("rewarded_video", AdTypes.getFacebookAdType(AdTypes.EVENT_REWARDVIDEO));
        assertEquals("banner", AdTypes.getFacebookAdType("zz"));
    }

    @Test
    public void deviceHelpers() {
        // The expected values are the well-known lowercase hex MD5 digests of abc and a.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DeviceUtil.md5("abc"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", DeviceUtil.md5("a"));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        // With ANDROID_ID set to abc, the helper returns the same digest as md5 of abc, but in
        // uppercase.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", DeviceUtil.getMd5AndroidId(activity));
        // The test flips FLAG_DEBUGGABLE on the live ApplicationInfo, so isApkInDebug is shown to
        // follow that runtime flag.
        activity.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertFalse(DeviceUtil.isApkInDebug(activity));
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(DeviceUtil.isApkInDebug(activity));
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date()), DeviceUtil.getCurDate());
    }

    @Test
    public void formGateTwiceADay() {
        // On a new day the gate allows two shows and refuses the third. Storing an old date in the
        // same yyyy.MM.dd format through putDataString opens it again.
        assertTrue(DeviceUtil.isShowForm(activity));
        assertTrue(DeviceUtil.isShowForm(activity));
        assertFalse(DeviceUtil.isShowForm(activity));
        SpUtil.putDataString(activity, "2000.01.01");
        assertTrue(DeviceUtil.isShowForm(activity));
    }

    @Test
    public void purposeConsents() {
        // The first case passes. The second has no interest flags and fails. The third has every
        // interest flag but a 0 in the first consent position and fails. An empty consent string
        // fails.
        consents("1100001000", "0000000011");
        assertTrue(DeviceUtil.isPurposeConsents(activity));
        consents("1100001010", "0");
        assertFalse(DeviceUtil.isPurposeConsents(activity));
        consents("0100001011", "1111111111");
        assertFalse(DeviceUtil.isPurposeConsents(activity));
        consents("", "1111111111");
        assertFalse(DeviceUtil.isPurposeConsents(activity));
    }

    /**
     * Writes the IAB TCF keys into the app's default preferences file, named as the package name
     * plus _preferences. commit writes them before the check runs.
     */
    private void consents(String purposes, String interests) {
        prefs(activity.getPackageName() + "_preferences").edit()
                .putString("IABTCF_PurposeConsents", purposes)
                .putString("IABTCF_PurposeLegitimateInterests", interests).commit();
    }

    private android.content.SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
