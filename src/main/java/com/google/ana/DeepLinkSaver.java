/*
 * Stores a deep link URL in AnalyticsControl.deepLinkUrl and under DeepLinkUrl in the "user"
 * preferences, then hands the same URL to the next listener. Later readers can use either the
 * field or the saved value.
 */
package com.google.ana;

import android.content.Context;

import com.plugin.analytics.AnalyticsControl;
import com.plugins.lib.base.OnCallBackListener;
import com.plugins.lib.base.SharedPreferencesUtils;

// 保存 DeepLinkUrl 到 SharedPreferences，并把结果转交给下一个回调
public final class DeepLinkSaver implements OnCallBackListener {
    public final Context context;
    public final OnCallBackListener listener;

    public DeepLinkSaver( Context context, OnCallBackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onCallBack(String url) {
        AnalyticsControl.deepLinkUrl = url;
        new SharedPreferencesUtils(context, "user")
                .put("DeepLinkUrl", AnalyticsControl.deepLinkUrl)
                .apply();
        // The next listener is optional; with null, the chain ends after saving.
        if (listener != null) {
            listener.onCallBack(AnalyticsControl.deepLinkUrl);
        }
    }
}
