/*
 * Wraps a MAX rewarded ad in the same way as the interstitial wrapper: loadAd fetches an ad, and
 * isReady and showAd check and display it. MAX callbacks, including the reward and video start or
 * completion, are converted to DDAd and forwarded to the listener set with
 * setRewardVideoAdListener. On the first load in the process, when an Amazon rewarded slot id is
 * configured, an Amazon video bid is requested first. Either of its callbacks then starts the MAX
 * load with the response or the error attached.
 */
package com.evreNix.view;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evreNix.listener.DDRewardVideoAdListener;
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
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.plugins.lib.base.Log;

public class DDRewardVideoAd extends BaseAd implements MaxRewardedAdListener, MaxAdRevenueListener {
    private MaxRewardedAd rewardedAd;
    private DDRewardVideoAdListener mDDRewardVideoAdListener;
    //amazon
    private static boolean isFirstLoad = true;

    public DDRewardVideoAd(String adUnitId, Activity activity){
        mActivity=activity;
        // getInstance returns the SDK's shared object for this ad unit, so two wrappers for the
        // same unit share one ad, and the one constructed last receives its events.
        rewardedAd= MaxRewardedAd.getInstance(adUnitId,activity);

        // 测试模式
        if (Log.isLoggable()) {
            rewardedAd.setLocalExtraParameter( "pm_test_mode", true );
        }
        // Events that arrive before setRewardVideoAdListener is called are dropped, because each
        // callback checks for a listener.
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);
    }

    public void destroy(){
        if (rewardedAd!=null) rewardedAd.destroy();
    }

    public void loadAd(){
        if (rewardedAd!=null) {
            // This class has its own static isFirstLoad, separate from the interstitial's, so only
            // the first load that finds a slot id makes an Amazon request in this process. An
            // empty slot id leaves the flag set so a later load can try again.
            if (isFirstLoad && !TextUtils.isEmpty(RfUtil.getConst(this.mActivity,"AMAZONREWARDID"))) {
                isFirstLoad = false;
                DTBAdRequest adLoader = new DTBAdRequest(this.mActivity.getApplicationContext(), new DTBAdNetworkInfo(ApsAdNetwork.MAX));
                adLoader.setSizes(new DTBAdSize.DTBVideo(320, 480, RfUtil.getConst(this.mActivity,"AMAZONREWARDID")));
                // Either callback loads the MAX ad, so a failed bid still ends in a MAX load;
                // unlike the interstitial, the failure is not logged.
                adLoader.loadAd(new DTBAdCallback() {
                    @Override
                    public void onFailure(@NonNull AdError adError) {
                        rewardedAd.setLocalExtraParameter("amazon_ad_error",adError);
                        rewardedAd.loadAd();
                    }

                    @Override
                    public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                        rewardedAd.setLocalExtraParameter("amazon_ad_response",dtbAdResponse);
                        rewardedAd.loadAd();
                    }
                });

            }else {
                rewardedAd.loadAd();
            }
        }
    }

    /**
     * Returns false if no MAX object was obtained; otherwise it returns MAX's own readiness.
     */
    public boolean isReady(){
        if (rewardedAd!=null) return rewardedAd.isReady();
        else return false;
    }

    /**
     * Does not check isReady; callers can check it first.
     */
    public void showAd(){
        if (rewardedAd!=null) rewardedAd.showAd();
    }

    public void setRewardVideoAdListener(DDRewardVideoAdListener l){
        mDDRewardVideoAdListener=l;
    }

    public void onRewardedVideoStarted(MaxAd ad) {
        if (mDDRewardVideoAdListener!=null){
            mDDRewardVideoAdListener.onRewardedVideoStarted(toDDAd(ad));
        }
    }

    //complete
    public void onRewardedVideoCompleted(MaxAd ad) {
        if (mDDRewardVideoAdListener!=null){
            mDDRewardVideoAdListener.onRewardedVideoCompleted(toDDAd(ad));
        }
    }

    //reward
    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        if (mDDRewardVideoAdListener!=null){
            mDDRewardVideoAdListener.onUserRewarded(toDDAd(ad), reward);
        }
    }

    //success
    @Override
    public void onAdLoaded(MaxAd ad) {
        if (mDDRewardVideoAdListener!=null){
            mDDRewardVideoAdListener.onAdLoaded(toDDAd(ad));
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (mDDRewardVideoAdListener!=null){
            mDDRewardVideoAdListener.onAdDisplayed(toDDAd(ad));
            // Revenue data is sent only while a listener is set and the ad is non-null.
            if( ad != null ) sendUserRevenue("ads_revdata", ad);
        }
    }

    //hide
    @Override
    public void onAdHidden(MaxAd ad) {
        if (mDDRewardVideoAdListener!=null){
            mDDRewardVideoAdListener.onAdHidden(toDDAd(ad));
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        if (mDDRewardVideoAdListener!=null){
            mDDRewardVideoAdListener.onAdClicked(toDDAd(ad));
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        if (mDDRewardVideoAdListener!=null){
            mDDRewardVideoAdListener.onAdLoadFailed(adUnitId,toDDError(error));
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (mDDRewardVideoAdListener!=null){
            mDDRewardVideoAdListener.onAdDisplayFailed(toDDAd(ad),toDDError(error));
        }
    }

    //收益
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
