// Stand-in for the AppsFlyer attribution SDK: the device's AppsFlyer id, made once and kept.
package com.appsflyer;

import android.content.Context;

import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String uid;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public synchronized String getAppsFlyerUID(Context context) {
        if (uid == null) {
            // Memory only, so each process gets a new id, unlike AppsFlyer, which stores it.
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().getMostSignificantBits();
        }
        return uid;
    }
}
