// Stand-in for AppLovin MAX (ad services are not rebuilt): a banner view; a loaded banner shows at once.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.view.View;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads once, reporting loaded, displayed and revenue together; unlike MAX banners, which reload
 * on a timer, it never refreshes, so the auto-refresh calls only set a flag.
 */
public class MaxAdView extends View {
    public final Map<String, String> extraParameters = new HashMap<>();
    private final StandInAd ad;
    public boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        ad = new StandInAd(adUnitId, MaxAdFormat.BANNER);
    }

    public void setLocalExtraParameter(String key, Object value) {
        ad.setLocalExtraParameter(key, value);
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setListener(MaxAdViewAdListener listener) {
        ad.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        ad.setRevenueListener(listener);
    }

    public void loadAd() {
        ad.load(true);
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void destroy() {
        ad.listener = null;
    }
}
