/*
 * When called back with the advertising id, gathers attribution and device ids, app version,
 * registration date and country into one JSON object. It sends that object through
 * AnalyticsTracker.userSetOnce. Because the properties are set once, later calls do not change
 * values already stored for the user.
 */
package com.google.ana;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.plugins.lib.base.OnCallBackListener;
import com.plugins.lib.base.Tools;

import java.util.Date;

import org.json.JSONObject;

// 收集设备信息，并作为首次用户属性上报
public final class DeviceInfoReporter implements OnCallBackListener {
    public final Activity activity;

    public DeviceInfoReporter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Any exception while building or sending drops the whole report silently, so one failing id
     * getter loses every field.
     */
    @Override
    public final void onCallBack(String idfa) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("af_u_id", AppsFlyerLib.getInstance().getAppsFlyerUID(activity));
            jsonObject.put("ajid", Adjust.getAdid());
            jsonObject.put("af_d_id", Tools.getDeviceId(activity));
            // The argument is the advertising id handed over by whichever caller fires this
            // callback.
            jsonObject.put("idfa", idfa);
            jsonObject.put("tf_uid", Tools.getUserId(activity));
            jsonObject.put("sdk_register_version", Tools.getGameVersionCode(activity));
            jsonObject.put("sdk_register_version_build", Tools.getGameBuildCode(activity));
            // The date is the time of this callback, and it is kept only from the first report.
            jsonObject.put("sdk_register_date", new Date());
            jsonObject.put("sdk_country_code", Tools.getSysCountry());
            AnalyticsTracker.userSetOnce(jsonObject);
        } catch (Exception ignored) {
        }


    }
}
