// Stand-in for the Adjust attribution SDK: its server does not run here, so there is no adid
// unless a test gives one.
package com.adjust.sdk;

public class Adjust {
    public static String adid;

    /**
     * This does nothing; the real Adjust counts a session from onResume and onPause.
     */
    public static void onResume() {
    }

    public static void onPause() {
    }

    public static String getAdid() {
        return adid;
    }
}
