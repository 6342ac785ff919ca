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

    public InstallReferrerHandler(InstallReferrerClient installReferrerClient, SharedPreferencesUtils sPutils, Application application) {
        this.client = installReferrerClient;
        this.utils = sPutils;
        this.application = application;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Only OK reads the referrer; other codes do nothing. The connection is ended after any
        // code.
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK: {
                try {
                    InstallReferrerClient referrerClient = client;
                    ReferrerDetails referrerDetails = referrerClient.getInstallReferrer();
                    String str = referrerDetails.getInstallReferrer();
                    utils.put("install_reference", str).apply();
                    if (application != null) {
                        // Example: "utm_source=a&utm_medium=b" gives properties utm_source=a and
                        // utm_medium=b; pieces without '=' are skipped and text after a second '='
                        // is dropped.
                        String[] ss = str.split("&");
                        try {
                            for (String s : ss) {
                                String[] s1 = s.split("=");
                                if (s1.length >= 2) {
                                    AnalyticsControl.setUserProperty(application, s1[0], s1[1]);
                                }
                            }

                            // The whole raw string is also stored under utm, after the split
                            // pairs.
                            AnalyticsControl.setUserProperty(application, "utm", str);
                        } catch (Exception ignored) {
                        }
                    }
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
