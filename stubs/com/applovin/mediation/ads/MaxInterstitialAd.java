// Stand-in for AppLovin MAX (ad services are not rebuilt): an interstitial.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;


public class MaxInterstitialAd {
    private final StandInAd ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        ad = new StandInAd(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void setLocalExtraParameter(String key, Object value) {
        ad.localExtraParameters.put(key, value);
    }

    public void setListener(MaxAdListener listener) {
        ad.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        ad.revenueListener = listener;
    }

    public void loadAd() {
        ad.load(false);
    }

    public boolean isReady() {
        return ad.ready;
    }

    public void showAd() {
        ad.show();
    }

    public void destroy() {
        ad.ready = false;
    }
}
