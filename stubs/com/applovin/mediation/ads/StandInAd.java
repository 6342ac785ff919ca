// Stand-in for AppLovin MAX (ad services are not rebuilt): what every ad of this stand-in shares. A load for a non-empty ad unit id
// reports loaded, an empty one fails; showing a loaded ad reports displayed, revenue paid (and for a
// rewarded ad its start, completion and reward) and then hidden. Callbacks arrive on the main thread.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike MAX, nothing is fetched or rendered: a show fires every callback in one posted task with
 * no wait for the user, a rewarded listener always gets 1 "coins" instead of the reward set for
 * the ad unit, and destroy only clears the ready flag.
 */
class StandInAd {
    static final int NO_FILL = -5001;
    static final int NOT_READY = -23;

    final Handler main = new Handler(Looper.getMainLooper());
    public final Map<String, Object> localExtraParameters = new HashMap<>();
    final String adUnitId;
    final MaxAdFormat format;
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    boolean ready;

    StandInAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    void load(final boolean showsAtOnce) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    ready = false;
                    listener.onAdLoadFailed(adUnitId, new MaxError(NO_FILL, "No ad unit id"));
                    return;
                }
                MaxAd ad = new MaxAd(adUnitId, format);
                ready = !showsAtOnce;
                listener.onAdLoaded(ad);
                if (showsAtOnce) {
                    listener.onAdDisplayed(ad);
                    revenueListener.onAdRevenuePaid(ad);
                }
            }
        });
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    /** A full-screen ad's load. */
    public void loadAd() {
        load(false);
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
    }

    public void showAd() {
        final boolean wasReady = ready;
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                MaxAd ad = new MaxAd(adUnitId, format);
                if (!wasReady) {
                    listener.onAdDisplayFailed(ad, new MaxError(NOT_READY, "Ad not ready"));
                    return;
                }
                listener.onAdDisplayed(ad);
                revenueListener.onAdRevenuePaid(ad);
                if (listener instanceof MaxRewardedAdListener) {
                    MaxRewardedAdListener rewardedListener = (MaxRewardedAdListener) listener;
                    rewardedListener.onRewardedVideoStarted(ad);
                    rewardedListener.onRewardedVideoCompleted(ad);
                    rewardedListener.onUserRewarded(ad, new MaxReward("coins", 1));
                }
                listener.onAdHidden(ad);
            }
        });
    }
}
