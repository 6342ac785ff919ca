/*
 * Collects device helpers: an MD5 hex digest applied to the Android ID, a debuggable-build check,
 * a daily limiter for showing a form, and a check of IAB TCF consent strings. The limiter and the
 * consent check both read through SpUtil, so they share its single cached preferences file. The
 * limiter also keys its day on the local date string from getCurDate.
 */
package com.evreNix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DeviceUtil {
    /**
     * Returns the digest as 32 lowercase hex characters, two per byte; if MD5 is unavailable it
     * returns an empty string.
     */
    public static final String md5(String str) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF stops negative bytes from sign-extending. The padding turns a
                // byte like 0x0A from "a" into "0a", so each byte takes exactly two characters.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

    public static String getMd5AndroidId(Activity act) {
        String android_id = Settings.Secure.getString(act.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The result is uppercased, so it differs in case from md5's own output.
        return md5(android_id).toUpperCase();
    }

    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // FLAG_DEBUGGABLE is set when the manifest marks the app debuggable, as debug builds
            // do.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Allows at most two true results per local day. The first call of a day finds an old or
     * missing date, stores today with count 1 and returns true. The second finds today with count
     * 1, stores 2 and returns true. Every later call that day sees 2 and returns false.
     */
    public static boolean isShowForm(Activity act){
        String dateString = SpUtil.getDataString(act,"");
        String curTimeStr = DeviceUtil.getCurDate();
        if (TextUtils.equals(curTimeStr,dateString) ){
            int count = SpUtil.getTodayCount(act,0);
            if (count == 2){
                return false;
            }
            SpUtil.putTodayCount(act,2);
            return true;
        }else{
            SpUtil.putDataString(act,curTimeStr);
            SpUtil.putTodayCount(act,1);
            return true;
        }
    }

    /**
     * Returns true only when purpose 1 is consented and purposes 2, 7, 9 and 10 each have either
     * consent or legitimate interest. A missing key defaults to "0", which fails the first check.
     */
    public static boolean isPurposeConsents(Activity act){
        String purposeConsents = SpUtil.getString(act,"IABTCF_PurposeConsents","0");
        String PurposeLegitimateInterests = SpUtil.getString(act,
                "IABTCF_PurposeLegitimateInterests",
                "0");

        int firstNumber = 1;
        try {
            // In these strings each character is the 0/1 flag for one purpose, with index 0 being
            // purpose 1. An empty string throws here and yields false.
            String firstNumberStr = purposeConsents.substring(0, 1);
            firstNumber = Integer.parseInt(firstNumberStr);
            System.out.println("第一位数字: " + firstNumber);
        } catch (StringIndexOutOfBoundsException e) {
            return false;
        }

        if(firstNumber==1&& isCurCode(purposeConsents,PurposeLegitimateInterests)){
           return true;
        }
        return false;
    }

    /**
     * Each position falls back to "0" when the string is too short, so a missing purpose counts as
     * not granted. Example: consents "1011111111" with legitimate interests "01" covers purpose 2
     * through the second string and purposes 7, 9 and 10 through the first, so it returns true.
     */
    private static boolean isCurCode(String purposeConsents ,String PurposeLegitimateInterests){
        String secondNumberStr = "0";
        try {
            secondNumberStr = purposeConsents.substring(1, 2);
        } catch (StringIndexOutOfBoundsException e) {
        }
        String seventhNumberStr = "0";
        try {
            seventhNumberStr = purposeConsents.substring(6, 7);
        } catch (StringIndexOutOfBoundsException e) {
        }
        String ninthNumberStr = "0";
        try {
            ninthNumberStr = purposeConsents.substring(8,9);
        } catch (StringIndexOutOfBoundsException e) {
        }
        String tenthNumberStr = "0";
        try {
            tenthNumberStr = purposeConsents.substring(9, 10);
        } catch (StringIndexOutOfBoundsException e) {
        }

        String PLIsecondNumberStr = "0";
        try {
            PLIsecondNumberStr = PurposeLegitimateInterests.substring(1, 2);
        } catch (StringIndexOutOfBoundsException e) {
        }
        String PLIseventhNumberStr = "0";
        try {
            PLIseventhNumberStr = PurposeLegitimateInterests.substring(6, 7);
        } catch (StringIndexOutOfBoundsException e) {
        }
        String PLIninthNumberStr = "0";
        try {
            PLIninthNumberStr = PurposeLegitimateInterests.substring(8,9);
        } catch (StringIndexOutOfBoundsException e) {
        }
        String PLItenthNumberStr = "0";
        try {
            PLItenthNumberStr = PurposeLegitimateInterests.substring(9, 10);
        } catch (StringIndexOutOfBoundsException e) {
        }

        System.out.println("第二位数字: " + secondNumberStr);
        System.out.println("第七位数字: " + seventhNumberStr);
        System.out.println("第九位数字: " + ninthNumberStr);
        System.out.println("第十位数字: " + tenthNumberStr);

        System.out.println("第二位数字: " + PLIsecondNumberStr);
        System.out.println("第七位数字: " + PLIseventhNumberStr);
        System.out.println("第九位数字: " + PLIninthNumberStr);
        System.out.println("第十位数字: " + PLItenthNumberStr);

        int secondNumber = Integer.parseInt(secondNumberStr);
        int seventhNumber = Integer.parseInt(seventhNumberStr);
        int ninthNumber = Integer.parseInt(ninthNumberStr);
        int tenthNumber = Integer.parseInt(tenthNumberStr);

        int PLIsecondNumber = Integer.parseInt(PLIsecondNumberStr);
        int PLIseventhNumber = Integer.parseInt(PLIseventhNumberStr);
        int PLIninthNumber = Integer.parseInt(PLIninthNumberStr);
        int PLItenthNumber = Integer.parseInt(PLItenthNumberStr);

        if ((secondNumber==1||PLIsecondNumber==1)&&(seventhNumber==1||PLIseventhNumber==1)
                &&(ninthNumber==1||PLIninthNumber==1)&&(tenthNumber==1||PLItenthNumber==1)){
            return true;
        }
        return false;

    }

    /**
     * Returns today's date as year.month.day with zero-padded fields in the device's default time
     * zone. isShowForm compares these strings, so a time zone change can move its day boundary.
     */
    public static String getCurDate(){
        TimeZone defaultTimeZone = TimeZone.getDefault();
        Calendar calendar = Calendar.getInstance(defaultTimeZone);
        long currentTimeMillis = calendar.getTimeInMillis();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        dateFormat.setTimeZone(defaultTimeZone);
        String formattedDate = dateFormat.format(new Date(currentTimeMillis));

        System.out.println("当前时区的时间：" + formattedDate);
        return formattedDate;
    }

    public static void main(String[] args) {
        System.out.println(isPurposeConsents(null));
    }

}
