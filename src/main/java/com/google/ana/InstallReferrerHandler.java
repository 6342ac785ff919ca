/*
 * Handles the Play install referrer connection. On success it reads the referrer string and saves
 * it as install_reference in the given preferences. When an Application is present, it also turns
 * each key=value pair into an AnalyticsControl user property, plus one utm property holding the
 * whole string. The client is ended after every setup result, so one handler serves a single read.
 */
package com.google.ana;

import android.app.Application;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.plugin.analytics.AnalyticsControl;
import com.plugins.lib.base.SharedPreferencesUtils;

// 处理安装来源信息：保存并设置为用户属性
public final class InstallReferrerHandler implements InstallReferrerStateListener {
    public final InstallReferrerClient client;
    public final SharedPreferencesUtils utils;
    public final Application application;

    public InstallReferrerHandler(InstallReferrerClient client, SharedPreferencesUtils utils, Application application) {
        this.client = client;
        this.utils = utils;
        this.application = application;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Only OK reads the referrer; other codes do nothing. The connection is ended after any
        // code.
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK: {
                try {
                    // A RemoteException from this read skips saving and the properties; control
                    // falls through to the outer break, and the connection is still ended.
                    ReferrerDetails referrerDetails = client.getInstallReferrer();
                    String referrer = referrerDetails.getInstallReferrer();
                    utils.put("install_reference", referrer).apply();
                    if (application != null) {
                        // For example, utm_source=google-play&utm_medium=organic gives utm_source
                        // and utm_medium properties. A piece without = is skipped, and for a=b=c
                        // only a and b are used.
                        String[] pieces = referrer.split("&");
                        try {
                            for (String piece : pieces) {
                                String[] pair = piece.split("=");
                                if (pair.length >= 2) {
                                    AnalyticsControl.setUserProperty(application, pair[0], pair[1]);
                                }
                            }

                            // This is set after the pairs, and a failure on any pair skips the
                            // remaining pairs and this property too.
                            AnalyticsControl.setUserProperty(application, "utm", referrer);
                        } catch (Exception ignored) {
                        }
                    }
                    // The switch is left here on success; the outer break after the catch is
                    // reached only after a RemoteException.
                    break;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                //API not available on the current Play Store app
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                //Connection couldn't be established
                break;
        }
        client.endConnection();
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
