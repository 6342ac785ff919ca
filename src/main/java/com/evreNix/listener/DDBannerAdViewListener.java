package com.evreNix.listener;

import com.evreNix.model.DDAd;

/** The game's listener of a banner: an ad's callbacks, and the banner's own. */
public interface DDBannerAdViewListener extends DDInterstitialAdListener {
    /**
     * An implementer must also handle every DDInterstitialAdListener callback.
     */
    void onAdExpanded(DDAd ad);

    void onAdCollapsed(DDAd ad);
}
