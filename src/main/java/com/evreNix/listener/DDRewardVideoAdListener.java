package com.evreNix.listener;

import com.applovin.mediation.MaxReward;
import com.evreNix.model.DDAd;
import com.evreNix.model.DDError;

/** The game's listener of a rewarded ad. */
public interface DDRewardVideoAdListener {
    void onRewardedVideoStarted(DDAd ad);

    void onRewardedVideoCompleted(DDAd ad);

    void onUserRewarded(DDAd ad, MaxReward reward);

    void onAdLoaded(DDAd ad);

    void onAdDisplayed(DDAd ad);

    void onAdHidden(DDAd ad);

    void onAdClicked(DDAd ad);

    void onAdLoadFailed(String adUnitId, DDError error);

    void onAdDisplayFailed(DDAd ad, DDError error);
}
