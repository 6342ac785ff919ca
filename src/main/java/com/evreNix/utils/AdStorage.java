/*
 * Keeps the app's ad statistics in static fields and moves them to and from one preferences store
 * named "w". Lifetime counters and per-day counters use the same layout, and each set's two sum
 * methods add the reward and interstitial figures. readStorage must run before the fields hold
 * saved values, and it also starts a new daily window once the last one is more than 24 hours old.
 * Changes made to the fields are saved only when writeStorage is called.
 */
package com.evreNix.utils;

import android.content.Context;

import com.plugins.lib.base.SharedPreferencesUtils;

import org.json.JSONObject;

public class AdStorage {

    /** 累计统计变量 */
    public static int userPlayingTime;//用户游戏时长
    public static boolean pastUser;//老用户
    public static int rewardClickTimes;
    public static int interstitialClickTimes;
    public static int rewardImpressionTimes;
    public static int interstitialImpressionTimes;
    public static int rewardedTimes;//激励用户统计
    public static int bannerClickTimes;//bannerClick
    /**
     * Sum of lifetime reward and interstitial clicks; banner clicks are counted separately and are
     * not included.
     */
    public static int totalClickTimes() {
        return rewardClickTimes + interstitialClickTimes;
    }
    public static int totalImpressionTimes() {
        return rewardImpressionTimes + interstitialImpressionTimes;
    }

    // 记录实时每日参数
    private static long mDailyRecordTimeTemp = 0;// 上次更新的时间
    public static int dailyRewardClickTimes;
    public static int dailyInterstitialClickTimes;
    public static int dailyRewardImpressionTimes;
    public static int dailyInterstitialImpressionTimes;
    public static int dailyRewardedTimes;//激励用户统计
    public static int totalClickTimesDaily() {
        return dailyRewardClickTimes + dailyInterstitialClickTimes;
    }
    public static int totalImpressionTimesDaily() {
        return dailyRewardImpressionTimes + dailyInterstitialImpressionTimes;
    }

    // 用于存储admob的加载信息
    public static String mAdmobAdLoadData = "";

    // 用于存储各平台曝光的价值
    public static JSONObject totalImpressValueObject;

    /**
     * Loads every field from the store, using 0, false or an empty string for keys never written,
     * then applies the daily reset. Without a Context it returns at once and leaves the fields as
     * they were.
     */
    public static void readStorage(Context context) {
        if (context == null) return;
        SharedPreferencesUtils spuConfig = new SharedPreferencesUtils(context, "w");
        userPlayingTime = spuConfig.get("config001_1", 0);
        pastUser = spuConfig.get("player_tag_1", false);
        rewardClickTimes = spuConfig.get("config001_2", 0);
        interstitialClickTimes = spuConfig.get("config001_3", 0);
        rewardImpressionTimes = spuConfig.get("config001_4", 0);
        interstitialImpressionTimes = spuConfig.get("config001_5", 0);
        rewardedTimes = spuConfig.get("config001_6", 0);
        bannerClickTimes = spuConfig.get("config001_7", 0);

        mDailyRecordTimeTemp = spuConfig.get("config002_1", 0L);
        dailyRewardClickTimes = spuConfig.get("config002_2", 0);
        dailyInterstitialClickTimes = spuConfig.get("config002_3", 0);
        dailyRewardImpressionTimes = spuConfig.get("config002_4", 0);
        dailyInterstitialImpressionTimes = spuConfig.get("config002_5", 0);
        dailyRewardedTimes = spuConfig.get("config002_6", 0);

        mAdmobAdLoadData = spuConfig.get("loadData", "");

        String totalImpressValueJson = spuConfig.get("total_impress_value", "");
        // A missing or malformed stored string makes the JSONObject constructor throw, so the
        // field falls back to an empty object and is never null after this line.
        try { totalImpressValueObject = new JSONObject(totalImpressValueJson); } catch (Exception e) { e.printStackTrace(); totalImpressValueObject = new JSONObject(); }

        // 超过一天则重置每日统计
        long curTime = System.currentTimeMillis();
        // On a first run the stored start is 0, so the difference is the whole current time and
        // the counters reset. For example, a stored start of 1,000 ms and a current time of
        // 90,000,000 ms gives 89,999,000, which is more than 86,400,000. The reset stays in memory
        // until writeStorage saves it.
        if (curTime - mDailyRecordTimeTemp > 24*60*60*1000) {
            mDailyRecordTimeTemp = curTime;
            dailyRewardClickTimes = 0;
            dailyInterstitialClickTimes = 0;
            dailyRewardImpressionTimes = 0;
            dailyInterstitialImpressionTimes = 0;
            dailyRewardedTimes = 0;
        }

    }
    /**
     * Writes every field back under the same keys readStorage uses; a null Context skips the
     * write.
     */
    public static void writeStorage(Context context) {
        if (context == null) return;
        SharedPreferencesUtils spuConfig = new SharedPreferencesUtils(context, "w");
        spuConfig
                .put("config001_1", userPlayingTime)
                .put("player_tag_1", pastUser)
                .put("config001_2", rewardClickTimes)
                .put("config001_3", interstitialClickTimes)
                .put("config001_4", rewardImpressionTimes)
                .put("config001_5", interstitialImpressionTimes)
                .put("config001_6", rewardedTimes)
                .put("config001_7", bannerClickTimes);

        spuConfig
                .put("config002_1", mDailyRecordTimeTemp)
                .put("config002_2", dailyRewardClickTimes)
                .put("config002_3", dailyInterstitialClickTimes)
                .put("config002_4", dailyRewardImpressionTimes)
                .put("config002_5", dailyInterstitialImpressionTimes)
                .put("config002_6", dailyRewardedTimes);

        spuConfig.put("loadData", mAdmobAdLoadData);

        // A null object is stored as an empty string, which readStorage turns back into an empty
        // JSONObject.
        String totalImpressValueJson = totalImpressValueObject == null ? "" : totalImpressValueObject.toString();
        spuConfig.put("total_impress_value", totalImpressValueJson);
        spuConfig.apply();
    }

}
