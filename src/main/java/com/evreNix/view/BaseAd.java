/*
 * Shared base for the MAX ad wrappers. Subclasses supply loadAd and showAd and keep their Activity
 * in mActivity. They use the helpers here to turn MAX ad and error objects into the app's DDAd and
 * DDError models, and to report a displayed ad's revenue data as an analytics event on a
 * background thread.
 */
package com.evreNix.view;

import android.app.Activity;

import com.evreNix.model.DDAd;
import com.evreNix.model.DDError;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.plugin.analytics.AnalyticsControl;
import com.plugins.lib.base.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad interface
 */
public abstract class BaseAd {

    /**
     * Package-visible so that subclasses in this package assign it in their constructors; nothing
     * here sets it.
     */
    Activity mActivity;

    public abstract void loadAd();

    public abstract void showAd();

    /**
     * Builds a JSON payload from the MAX ad's revenue, network, ad unit, format and placement, and
     * sends it under EventName. Each call starts its own thread, so events from rapid calls can
     * arrive out of order.
     */
    public void sendUserRevenue(String EventName, MaxAd maxAd ){
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    // 广告 LTV，amount
                    jsonObject.put("publisher_revenue",maxAd.getRevenue());
                    //广告平台，ad_source
                    jsonObject.put("network_name",maxAd.getNetworkName());   //ad_source
                    //广告源ID，spot_id
                    jsonObject.put("rit_id",maxAd.getAdUnitId()); // spot_id
                    //广告类型，是插屏、激励视频还是banner，ad_format
                    jsonObject.put("adunit_format",maxAd.getFormat()); // ad_format
                    //广告位标签，placement_tag
                    jsonObject.put("placement",maxAd.getPlacement()); // placement_tag
                } catch (JSONException e) {
                    // A failed put is only logged; the fields added before it are still sent
                    // below.
                    Log.e("JSONException", e.getMessage());
                }
                if (jsonObject!=null){
                    Log.e("UserRevenue", jsonObject.toString());
                    AnalyticsControl.sendThinkingDataEvent(EventName, jsonObject.toString());
                }
            }
        }).start();

    }

    /**
     * Copies each MAX ad field one-to-one into a DDAd; ad must not be null, since every getter is
     * called on it.
     */
    public DDAd toDDAd(MaxAd ad){
        return new DDAd.Builder()
                .setmCreativeId(ad.getCreativeId())
                .setmMaxAdFormat(ad.getFormat())
                .setmNetworkName(ad.getNetworkName())
                .setmNetworkPlacement(ad.getNetworkPlacement())
                .setmPlacement(ad.getPlacement())
                .setmRevenue(ad.getRevenue())
                .setmRevenuePrecision(ad.getRevenuePrecision())
                .setmAdUnitId(ad.getAdUnitId())
                .setmWaterfall(ad.getWaterfall())
                .build();
    }

    public DDError toDDError(MaxError maxError){
        return new DDError.Builder()
                .setCode(maxError.getCode())
                .setMessage(maxError.getMessage())
                .setWaterfall(maxError.getWaterfall())
                .setAdLoadFailureInfo(maxError.getAdLoadFailureInfo())
                .build();
    }

}
