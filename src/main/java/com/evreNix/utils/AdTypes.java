/*
 * Names the ad formats and the short event codes used for them, and maps between the two.
 * getAdType classifies a unit id by its leading type name, shouldUseLoader picks out the
 * full-screen formats, and getFacebookAdType turns an event code into a format label.
 */
package com.evreNix.utils;

public class AdTypes {
    public static final String	ADTYPE_BANNER			= "banner";
    public static final String	ADTYPE_INTERSTITIAL		= "interstitial";
    public static final String	ADTYPE_REWARDVIDEO		= "rewardvideo";
    public static final String	ADTYPE_VIDEO			= "interstitialvideo";
    public static final String	ADTYPE_NATIVE			= "native";
    public static final String	ADTYPE_NATIVEMENU		= "native_menu";
    public static final String	ADTYPE_OPEN				= "open";
    public static final String	ADTYPE_INGAME			= "ingame";

    /**
     * Holds seven of the eight type names; ADTYPE_OPEN is not in it.
     */
    public static final String[] ADTYPE_LIST = {
            ADTYPE_BANNER,
            ADTYPE_INTERSTITIAL,
            ADTYPE_NATIVE,
            ADTYPE_NATIVEMENU,
            ADTYPE_REWARDVIDEO,
            ADTYPE_VIDEO,
            ADTYPE_INGAME};

    /**
     * True only for interstitial, rewardvideo, interstitialvideo and open. A null type gives
     * false, because equals is called on the constants.
     */
    public static boolean shouldUseLoader(String adType) {
        return ADTYPE_INTERSTITIAL.equals(adType) ||
                ADTYPE_REWARDVIDEO.equals(adType) ||
                ADTYPE_VIDEO.equals(adType) ||
                ADTYPE_OPEN.equals(adType);

    }

    /**
     * For example, "interstitialvideo_1" also starts with "interstitial" and "native_menu_1" also
     * starts with "native", so this order returns interstitialvideo and native_menu for them. An
     * id that matches no prefix gives an empty string; a null id throws NullPointerException.
     */
    public static String getAdType(String uid) {
        // 较长的前缀须先匹配
        if (uid.startsWith(ADTYPE_VIDEO)) {
            return ADTYPE_VIDEO;
        }
        if (uid.startsWith(ADTYPE_INTERSTITIAL)) {
            return ADTYPE_INTERSTITIAL;
        }
        if (uid.startsWith(ADTYPE_BANNER)) {
            return ADTYPE_BANNER;
        }
        if (uid.startsWith(ADTYPE_REWARDVIDEO)) {
            return ADTYPE_REWARDVIDEO;
        }
        if (uid.startsWith(ADTYPE_NATIVEMENU)) {
            return ADTYPE_NATIVEMENU;
        }
        if (uid.startsWith(ADTYPE_NATIVE)) {
            return ADTYPE_NATIVE;
        }
        if (uid.startsWith(ADTYPE_INGAME)) {
            return ADTYPE_INGAME;
        }
        if (uid.startsWith(ADTYPE_OPEN)) {
            return ADTYPE_OPEN;
        }
        return "";
    }

    public static final String	EVENT_BANNER		= "a2";
    public static final String	EVENT_INTERSTITIAL  = "a1";
    public static final String	EVENT_REWARDVIDEO	= "a5";
    public static final String	EVENT_VIDEO	        = "a6";
    public static final String	EVENT_NATIVE 		= "a3";
    public static final String	EVENT_MENU  		= "a4";
    public static final String	EVENT_OPEN  		= "a8";
    public static final String	EVENT_INGAME  		= "a7";

    /**
     * Maps a3, a4 and a7 to native, a1 to interstitial, a5 to rewarded_video, a6 to video and a8
     * to open. a2 and any unknown code keep the banner default; a null code throws in the string
     * switch.
     */
    public static String getFacebookAdType(String eventname) {
        String adType = "banner";
        switch (eventname) {
            case EVENT_MENU:
            case EVENT_NATIVE:
            case EVENT_INGAME:
                adType = "native";
                break;
            case EVENT_INTERSTITIAL:
                adType = "interstitial";
                break;
            case EVENT_REWARDVIDEO:
                adType = "rewarded_video";
                break;
            case EVENT_VIDEO:
                adType = "video";
                break;
            case EVENT_OPEN:
                adType = "open";
                break;
        }
        return adType;

    }
}
