/*
 * Gathers small device and app facts. These are the fixed plugin version constants, the host app's
 * version name and code from the package manager, the system ANDROID_ID and the default locale's
 * country. It also provides a random user id that is created once and kept in the user preferences
 * file. getDataGapCount counts calendar days between two epoch-millisecond times in the device's
 * time zone.
 */
package com.plugins.lib.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.UUID;

public class Tools {
    public static final String PLUGIN_VERSION = "1.0.0";
    public static final int PLUGIN_VERSION_CODE = 1;

    public static String getPluginVersion(Context context) {
        return PLUGIN_VERSION;
    }

    public static int getPluginVersionCode(Context context) {
        return PLUGIN_VERSION_CODE;
    }

    /** The app's versionName. */
    public static String getGameVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Falls back to an empty string when the package lookup failed.
        return info == null ? "" : info.versionName;
    }

    /** The app's versionCode. */
    public static int getGameBuildCode(Context context) {
        PackageInfo info = packageInfo(context);
        // getLongVersionCode puts the major version code in the high 32 bits, so the int cast
        // keeps the plain versionCode. Returns 0 when the lookup failed.
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flag 0 requests no extra package data. Any failure becomes null for the two callers
            // above.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** An id made once and kept in the "user" preferences. */
    public static String getUserId(Context context) {
        SharedPreferencesUtils utils = new SharedPreferencesUtils(context, "user");
        String userId = utils.get("userId", "");
        // Empty means no id is stored yet. The new UUID is applied at once, so later calls and
        // later runs return the same id.
        if (userId.isEmpty()) {
            userId = UUID.randomUUID().toString();
            utils.put("userId", userId).apply();
        }
        return userId;
    }

    public static String getSysCountry() {
        return Locale.getDefault().getCountry();
    }

    /** Calendar days from start to end; a start of 0 was never recorded and counts as no gap. */
    public static int getDataGapCount(long start, long end) {
        if (start == 0) {
            return 0;
        }
        ZoneId zone = ZoneId.systemDefault();
        // Both instants become local dates before counting. So 23:59 on one day and 00:01 the next
        // give 1, while 00:01 and 23:59 on the same day give 0. The result is negative when end's
        // date is before start's.
        LocalDate from = Instant.ofEpochMilli(start).atZone(zone).toLocalDate();
        LocalDate to = Instant.ofEpochMilli(end).atZone(zone).toLocalDate();
        return (int) ChronoUnit.DAYS.between(from, to);
    }
}
