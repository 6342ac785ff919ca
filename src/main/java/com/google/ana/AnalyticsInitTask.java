/*
 * Fills AnalyticsTracker's shared static fields with app and device data, updates the stored
 * install time and play-day counters, pushes them as user properties and then tracks new_session.
 * The fields are set before trackEvent runs so the event carries them. contextRef must already
 * hold a live context, because most lookups read it. Any failure of the advertising-ID lookup,
 * including a call on the main thread, leaves idfa unchanged.
 */
package com.google.ana;

import android.app.Activity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.plugins.lib.base.SharedPreferencesUtils;
import com.plugins.lib.base.Tools;

import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

// 初始化统计基础数据，并上报新设备与新会话事件
public final class AnalyticsInitTask implements Runnable {
    public final Activity activity;

    public AnalyticsInitTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AnalyticsTracker.packageName = activity.getPackageName();
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
            // A null Info stores null, while an exception skips the assignment, so idfa keeps its
            // earlier value, "" by default.
            AnalyticsTracker.idfa = (adInfo == null ? null : adInfo.getId());
        } catch (Exception ignored) {
        }
        //收集基础数据
        AnalyticsTracker.pluginVersion = Tools.getPluginVersion(AnalyticsTracker.contextRef.get());
        AnalyticsTracker.pluginVersionCode = Tools.getPluginVersionCode(AnalyticsTracker.contextRef.get());
        AnalyticsTracker.gameBuildCode = Tools.getGameBuildCode(AnalyticsTracker.contextRef.get());
        AnalyticsTracker.language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        // Only Chinese keeps the region: zh with CN becomes zh_CN, while en with US stays en.
        if (AnalyticsTracker.language.equals("zh")) {
            AnalyticsTracker.language = AnalyticsTracker.language + "_" + country;
        }
        SharedPreferencesUtils utils = new SharedPreferencesUtils(activity, "analysis");
        //记录设备的新老状态以及上报新设备事件
        if (utils.get("new_device", true)) {
            AnalyticsTracker.trackEvent("new_device", null);
            utils.put("new_device", false).apply();
        }
        //檢測統計數據
        SharedPreferencesUtils appData = new SharedPreferencesUtils(AnalyticsTracker.contextRef.get(), "app_data");
        long installTime = appData.get("installTime", 0L);
        // A value of 0 means no install time was recorded, so the first run stores the current
        // time as the base for retentionDay.
        if (installTime == 0) {
            installTime = System.currentTimeMillis();
            appData.put("installTime", installTime);
        }
        long appStartTime = appData.get("appStartTime", 0L);
        AnalyticsTracker.playDay = appData.get("appPlayDay", 1);
        int gapCount = Tools.getDataGapCount(appStartTime, System.currentTimeMillis());
        // Any positive gap adds exactly one day, so playDay counts days with a launch, not elapsed
        // days: a stored 3 with a gap of 2 becomes 4.
        if (gapCount > 0) {
            AnalyticsTracker.playDay += 1;
            appData.put("appPlayDay", AnalyticsTracker.playDay);
        }
        // Saving this start means the next run measures its gap from now.
        appData.put("appStartTime", System.currentTimeMillis()).apply();
        AnalyticsTracker.retentionDay = Tools.getDataGapCount(installTime, System.currentTimeMillis());
        JSONObject userSet = new JSONObject();


        // A failure stops filling at that key, and the properties already added are still sent.
        try {
            userSet.put("sdk_update_version", Tools.getGameVersionCode(activity));
            userSet.put("sdk_update_version_build", Tools.getGameBuildCode(activity));
            userSet.put("sdk_update_date", new Date());
            userSet.put("sdk_play_day", AnalyticsTracker.playDay);
            userSet.put("sdk_retention_day", AnalyticsTracker.retentionDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsTracker.userSet(userSet);


        //記錄激活事件
        AnalyticsTracker.trackEvent("new_session", null);

    }
}
