/*
 * Wraps a MAX banner view for the app; the constructor creates the view, registers this object for
 * its ad and revenue events, and prepares an Amazon bid request when an Amazon banner slot id is
 * configured. loadAd(layout, params) only places the view in a layout, and showAd starts fetching.
 * When the Amazon request exists, showAd sends it first, and its success or failure callback then
 * loads the MAX view with the bid response or the error attached. MAX callbacks are converted to
 * DDAd or DDError and forwarded to the listener set with setBannerAdViewListener.
 */
package com.evreNix.view;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.evreNix.listener.DDBannerAdViewListener;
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
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.plugins.lib.base.Log;

public class DDBannerAd extends BannerBaseAd implements MaxAdViewAdListener, MaxAdRevenueListener, DTBAdCallback {

    private MaxAdView adView;
    private DDBannerAdViewListener mDDBannerAdViewListener;

    //amazon
    DTBAdRequest adLoader;

    /**
     * mActivity must be set before the Amazon lookup below, which reads the configured slot id
     * through it.
     */
    public DDBannerAd(String adUnitId, Activity activity){
        mActivity=activity;
        adView= new MaxAdView(adUnitId,activity);
        if (Log.isLoggable()) {
            adView.setLocalExtraParameter("pm_enable_response_debugging", true);
        }
        adView.setListener(this);
        adView.setRevenueListener(this);

        //amazon
        if(!TextUtils.isEmpty(RfUtil.getConst(this.mActivity,"AMAZONBANNERID"))){
            String adId = RfUtil.getConst(this.mActivity,"AMAZONBANNERID");
            Log.i("lyw", "AMAZONBANNERID" +RfUtil.getConst(this.mActivity,"AMAZONBANNERID"));
            // The Amazon slot is sized from the standard MAX banner format, not from the adaptive
            // height that loadAd may choose.
            AppLovinSdkUtils.Size size = MaxAdFormat.BANNER.getSize();
            DTBAdSize dtbAdSize = new DTBAdSize( size.getWidth(), size.getHeight(), adId );
            // Created only when a slot id is configured; showAd treats a null adLoader as the
            // signal to load MAX directly.
            adLoader = new DTBAdRequest(this.mActivity.getApplicationContext(), new DTBAdNetworkInfo(ApsAdNetwork.MAX));
            adLoader.setSizes( dtbAdSize );
        }
    }

    public void setBackgroundColor(int color){
        if (adView!=null) adView.setBackgroundColor(color);
    }

    @Override
    public void showAd() {
        // Each call sends a new Amazon bid request; the MAX load happens later in onSuccess or
        // onFailure, not here.
        if (adLoader!=null) {
            adLoader.loadAd(this);
        }else{
            if ( adView != null ) {
                adView.loadAd();
            }
        }
    }

    public void destroy(){
        if (adView!=null) adView.destroy();
    }

    public MaxAdView getAdView(){
        return adView;
    }

    public void setBannerAdViewListener(DDBannerAdViewListener l){
        mDDBannerAdViewListener=l;
    }

    /**
     * Adds the view to the given layout without requesting an ad; relativeLayout must not be null
     * when the view exists.
     */
    public void loadAd(RelativeLayout relativeLayout, RelativeLayout.LayoutParams layoutParams){
        if (adView!=null) {
            RelativeLayout.LayoutParams lp = layoutParams;
            // Only when the caller gives no layout params: full width and adaptive height, pinned
            // to the parent's bottom; caller params keep a fixed banner.
            if (lp==null&&mActivity!=null){
                // The adaptive height comes back in dp and is converted to pixels for the layout
                // params; for example, a 50 dp height on a density-3 screen gives 150 px.
                int heightDp= MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight();
                int heightPx= AppLovinSdkUtils.dpToPx(mActivity, heightDp);
                lp= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightPx);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // Asks MAX for an adaptive banner to match the adaptive height chosen above.
                adView.setExtraParameter("adaptive_banner","true"); // 自适应
            }
            adView.setLayoutParams(lp);
            relativeLayout.addView(adView);
        }
    }

    public void stopAutoRefresh(){
        if (adView!=null) adView.stopAutoRefresh();
    }

    public void startAutoRefresh(){
        if (adView!=null) adView.startAutoRefresh();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        if (mDDBannerAdViewListener!=null){
            mDDBannerAdViewListener.onAdLoaded(toDDAd(ad));
        }
    }

    /**
     * Revenue data is sent only when a listener is set, so a banner shown without a listener
     * reports nothing.
     */
    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (mDDBannerAdViewListener!=null){
            mDDBannerAdViewListener.onAdDisplayed(toDDAd(ad));
            if (ad != null) sendUserRevenue("ads_revdata", ad );
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (mDDBannerAdViewListener!=null){
            mDDBannerAdViewListener.onAdHidden(toDDAd(ad));
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        if (mDDBannerAdViewListener!=null){
            mDDBannerAdViewListener.onAdClicked(toDDAd(ad));
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        if (mDDBannerAdViewListener!=null){
            mDDBannerAdViewListener.onAdLoadFailed(adUnitId,toDDError(error));
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (mDDBannerAdViewListener!=null){
            mDDBannerAdViewListener.onAdDisplayFailed(toDDAd(ad),toDDError(error));
        }
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        if (mDDBannerAdViewListener!=null){
            mDDBannerAdViewListener.onAdExpanded(toDDAd(ad));
        }
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        if (mDDBannerAdViewListener!=null){
            mDDBannerAdViewListener.onAdCollapsed(toDDAd(ad));
        }
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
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


    //amazon
    @Override
    public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
        // Every Amazon bid result ends in a MAX load, so a banner is still requested when the bid
        // fails; the failure path below passes the error instead of a response.
        if ( adView != null ) {
            adView.setLocalExtraParameter( "amazon_ad_response", dtbAdResponse );
            adView.loadAd();
        }
    }

    @Override
    public void onFailure(@NonNull AdError adError) {
        if ( adView != null ) {
            Log.e("lyw",adError.getCode()+"===="+adError.getMessage());
            adView.setLocalExtraParameter( "amazon_ad_error", adError );
            adView.loadAd();
        }
    }
}
