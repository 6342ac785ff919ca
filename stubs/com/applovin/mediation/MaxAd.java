// Stand-in for AppLovin MAX (ad services are not rebuilt): the ad a load gave.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    /**
     * Always 0 here, unlike real MAX, which reports the ad's estimated revenue.
     */
    public double getRevenue() {
        return 0;
    }

    public String getRevenuePrecision() {
        return "undefined";
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    /** No placement was set: "". */
    public String getPlacement() {
        return "";
    }

    public String getCreativeId() {
        return null;
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return null;
    }
}
