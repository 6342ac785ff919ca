// Stand-in for AppLovin MAX (ad services are not rebuilt): the listener of paid revenue.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
