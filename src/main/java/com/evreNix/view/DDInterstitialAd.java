/*
 * Wraps a MAX interstitial: the constructor creates it and registers this object for ad and
 * revenue events, loadAd fetches an ad, and isReady and showAd check and display it. MAX callbacks
 * are converted to DDAd or DDError and forwarded to the listener set with setInterstitialListener.
 * On the first load in the process, when an Amazon interstitial slot id is configured, an Amazon
 * video bid is requested first. Its success or failure callback then starts the MAX load with the
 * response or the error attached.
 */
package com.evreNix.view;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evreNix.listener.DDInterstitialAdListener;
import com.evreNix.utils.RfUtil;
import com.amazon.aps.ads.model.ApsAdNetwork;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.plugins.lib.base.Log;

public class DDInterstitialAd extends BaseAd implements MaxAdListener, MaxAdRevenueListener {
    private MaxInterstitialAd interstitialAd;
    private DDInterstitialAdListener mDDInterstitialAdListener;
    //amazon
    private static boolean isFirstLoad = true;


    public DDInterstitialAd(String adUnitId, Activity activity){
        mActivity=activity;
        interstitialAd=new MaxInterstitialAd(adUnitId,activity);

        // 测试模式
        if (Log.isLoggable()) {
            // Only when logging is enabled, as for the rewarded ad.
            interstitialAd.setLocalExtraParameter( "pm_test_mode", true );
        }
        // Events that arrive before setInterstitialListener is called are not forwarded, because
        // each callback checks for a listener.
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(this);
    }

    public void destroy(){
        if (interstitialAd!=null) interstitialAd.destroy();
    }

    public void loadAd(){
        if (interstitialAd!=null) {
            // isFirstLoad is static, so once any instance has made the Amazon request, every later
            // load on any instance goes straight to MAX. If the slot id is empty, the flag stays
            // true and a later load can still try.
            if (isFirstLoad && !TextUtils.isEmpty(RfUtil.getConst(this.mActivity,"AMAZONINTERID"))) {
                // Cleared before the asynchronous request, so calls made while it is pending skip
                // the Amazon path.
                isFirstLoad = false;
                DTBAdRequest adLoader = new DTBAdRequest(this.mActivity.getApplicationContext(), new DTBAdNetworkInfo(ApsAdNetwork.MAX));
                adLoader.setSizes(new DTBAdSize.DTBVideo(320, 480, RfUtil.getConst(this.mActivity,"AMAZONINTERID")));
                Log.i("lyw", "AMAZONINTERID" + RfUtil.getConst(this.mActivity,"AMAZONINTERID"));
                // Both callbacks load the MAX ad, so a failed bid delays the load but does not
                // prevent it.
                adLoader.loadAd(new DTBAdCallback() {
                    @Override
                    public void onFailure(@NonNull AdError adError) {
                        Log.e("lyw",adError.getCode()+"===="+adError.getMessage());
                        interstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                        interstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                        interstitialAd.loadAd();
                    }
                });

            }else {
                interstitialAd.loadAd();
            }
        }
    }

    public boolean isReady(){
        if (interstitialAd!=null) return interstitialAd.isReady();
        else return false;
    }

    /**
     * Does not check isReady; callers can check it first.
     */
    public void showAd(){
        if (interstitialAd!=null) interstitialAd.showAd();
    }

    public void setInterstitialListener(DDInterstitialAdListener ck){
        mDDInterstitialAdListener=ck;
    }

    // MAX Ad Listener
    //广告加载成功，会返回广告平台，广告源id，广告位标签等信息
    @Override
    public void onAdLoaded(MaxAd ad) {
        if (mDDInterstitialAdListener!=null){
            mDDInterstitialAdListener.onAdLoaded(toDDAd(ad));
        }
    }

    //广告展示成功，会返回广告平台，广告源id，广告位标签等信息
    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (mDDInterstitialAdListener!=null){
            mDDInterstitialAdListener.onAdDisplayed(toDDAd(ad));
            // Revenue data is sent only while a listener is set.
            if( ad != null ) sendUserRevenue("ads_revdata", ad);
        }
    }

    //广告隐藏，会返回广告平台，广告源id，广告位标签等信息
    @Override
    public void onAdHidden(MaxAd ad) {
        if (mDDInterstitialAdListener!=null){
            mDDInterstitialAdListener.onAdHidden(toDDAd(ad));
        }
    }

    //广告被点击时回调
    @Override
    public void onAdClicked(MaxAd ad) {
        // Unlike the other callbacks here, a click with a null ad is dropped rather than
        // forwarded.
        if (mDDInterstitialAdListener!=null && ad != null){
            mDDInterstitialAdListener.onAdClicked(toDDAd(ad));
        }
    }

    //广告加载失败回调
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        if (mDDInterstitialAdListener!=null){
            mDDInterstitialAdListener.onAdLoadFailed(adUnitId,toDDError(error));
        }
    }

    //广告显示失败回调
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (mDDInterstitialAdListener!=null){
            mDDInterstitialAdListener.onAdDisplayFailed(toDDAd(ad),toDDError(error));
        }
    }

    //广告加载渠道厂商 收益回调
    @Override
    public void onAdRevenuePaid(MaxAd ad)
    {
        // 获取广告价值 -- 开始
        //广告 LTV，amount
        double revenue = ad.getRevenue();
        //广告平台，ad_source
        String networkName = ad.getNetworkName();
        //广告源ID，spot_id
        String adUnitId = ad.getAdUnitId();
        //广告类型，是插屏、激励视频还是banner，ad_format
        MaxAdFormat adFormat = ad.getFormat();
        //广告位标签，placement_tag
        String placement = ad.getPlacement();
        // 获取广告价值 -- 结束
    }

}
