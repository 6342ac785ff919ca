/*
 * Central sender for ThinkingData. trackEvent merges the caller's JSON with common fields held in
 * public static state and tracks the result. userSet and userSetOnce push user properties.
 * AnalyticsInitTask fills the static fields, and contextRef and thinkingAppId must be set before
 * any call, since each call looks up the SDK instance with them. Every failure is swallowed, so a
 * bad setup only drops data.
 */
package com.google.ana;

import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.plugins.lib.base.SharedPreferencesUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

// 处理事件跟踪的类
public abstract class AnalyticsTracker {

    /**
     * 发送用户属性，仅首次设置生效
     */
    public static void userSetOnce(JSONObject properties) {
        // A null contextRef throws inside the try and is ignored, so nothing is sent.
        try {
            ThinkingAnalyticsSDK thinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(contextRef.get(), thinkingAppId);
            if (thinkingAnalyticsSDK != null) {
                thinkingAnalyticsSDK.user_setOnce(properties);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 发送用户属性
     */
    public static void userSet(JSONObject properties) {
        try {
            ThinkingAnalyticsSDK thinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(contextRef.get(), thinkingAppId);
            if (thinkingAnalyticsSDK != null) {
                thinkingAnalyticsSDK.user_set(properties);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 发送事件
     *
     * @param eventName  事件名称
     * @param properties 事件属性（JSON 字符串）
     */
    public static void trackEvent(String eventName, String properties) {
        // The event is dropped when it has no name or the context is gone, because every later
        // lookup needs the context.
        if (TextUtils.isEmpty(eventName) || contextRef == null || contextRef.get() == null) {
            return;
        }
        JSONObject propertiesOb;
        try {
            // Any parse failure, including the null passed by callers here, falls back to an empty
            // object.
            propertiesOb = new JSONObject(properties);
        } catch (Exception e) {
            propertiesOb = new JSONObject();
        }
        SharedPreferencesUtils groupUtils = new SharedPreferencesUtils(contextRef.get(), "w");

        try {
            //统计数据
            propertiesOb.put("lan", language);
            propertiesOb.put("pn", packageName);
            propertiesOb.put("tf_plugin_version", pluginVersion);
            propertiesOb.put("idfa", idfa);
            // A missing group value is sent as the text "null", not as JSON null.
            propertiesOb.put("groupA", groupUtils.get("groupA", "null"));
            propertiesOb.put("groupC", groupUtils.get("groupC", "null"));
            propertiesOb.put("sdk_play_day", playDay);
            propertiesOb.put("sdk_retention_day", retentionDay);
            propertiesOb.put("app_code", gameBuildCode);
            propertiesOb.put("sdk_code", pluginVersionCode);
            propertiesOb.put("af_u_id", AppsFlyerLib.getInstance().getAppsFlyerUID(contextRef.get()));
            propertiesOb.put("ajid", Adjust.getAdid());
        } catch (Exception ignored) {
        }
        try {
            //用户属性（只上传两个）
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("af_u_id", AppsFlyerLib.getInstance().getAppsFlyerUID(contextRef.get()));
            jsonObject.put("ajid", Adjust.getAdid());
            // This runs on every event, and user_setOnce keeps only the first value stored for
            // each key.
            userSetOnce(jsonObject);

            ThinkingAnalyticsSDK thinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(contextRef.get(), thinkingAppId);
            if (thinkingAnalyticsSDK != null) {
                thinkingAnalyticsSDK.track(eventName, propertiesOb);
            }
        } catch (Exception ignored) {
        }
    }

    public static String packageName = "";
    public static String pluginVersion = "";
    public static int pluginVersionCode;
    public static int gameBuildCode;
    public static String idfa = "";
    public static String language = "";
    public static int playDay;
    public static int retentionDay;
    /**
     * The reference is weak, so this static field does not keep a context alive; trackEvent stops
     * sending once the reference is cleared.
     */
    public static WeakReference<Context> contextRef;
    public static String thinkingAppId;
}
