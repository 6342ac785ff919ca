package com.evreNix.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class RfUtil {
    /** The value the game configures under name in its manifest's application meta-data, "" when there is none. */
    public static String getConst(Context context, String name) {
        // Any failure, such as a missing package or a null context, gives "".
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            // Non-string values come back as text: an int 5 gives "5".
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }
}
