package com.evreNix.listener;

import com.evreNix.model.DDAd;
import com.evreNix.model.DDError;

/** The game's listener of an interstitial, and the callbacks every ad shares. */
public interface DDInterstitialAdListener {
    void onAdLoaded(DDAd ad);

    void onAdDisplayed(DDAd ad);

    void onAdHidden(DDAd ad);

    void onAdClicked(DDAd ad);

    /**
     * A failed load reports only the ad unit id, not a DDAd.
     */
    void onAdLoadFailed(String adUnitId, DDError error);

    void onAdDisplayFailed(DDAd ad, DDError error);
}
