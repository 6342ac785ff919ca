package com.evreNix.listener;

import com.applovin.mediation.MaxReward;
import com.evreNix.model.DDAd;

/** The game's listener of a rewarded ad: an ad's callbacks, and the reward's. */
public interface DDRewardVideoAdListener extends DDInterstitialAdListener {
    void onRewardedVideoStarted(DDAd ad);

    void onRewardedVideoCompleted(DDAd ad);

    /**
     * reward carries the amount and label the example prints.
     */
    void onUserRewarded(DDAd ad, MaxReward reward);
}
