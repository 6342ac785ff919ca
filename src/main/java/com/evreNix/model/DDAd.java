/*
 * Carries one ad's details from the wrappers to the game's listeners: ad unit id, format, network,
 * placement, revenue and waterfall. It is filled only through Builder, whose setters write
 * straight into one instance and return the builder for chaining, and build() hands out that same
 * instance.
 */
package com.evreNix.model;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;

/**
 * A loaded ad as the wrappers hand it to the game's listeners.
 */
public class DDAd {
    private String mCreativeId;
    private MaxAdFormat mMaxAdFormat;
    private String mNetworkName;
    private String mNetworkPlacement;
    private String mPlacement;
    /**
     * Stays 0.0 unless setmRevenue is called; the other fields stay null when their setter is not
     * called.
     */
    private double mRevenue;
    private String mRevenuePrecision;
    private String mAdUnitId;
    private MaxAdWaterfallInfo mWaterfall;

    public String getCreativeId() {
        return mCreativeId;
    }

    public MaxAdFormat getMaxAdFormat() {
        return mMaxAdFormat;
    }

    public String getNetworkName() {
        return mNetworkName;
    }

    public String getNetworkPlacement() {
        return mNetworkPlacement;
    }

    public String getPlacement() {
        return mPlacement;
    }

    public double getRevenue() {
        return mRevenue;
    }

    public String getRevenuePrecision() {
        return mRevenuePrecision;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return mWaterfall;
    }

    public static class Builder {
        /**
         * The builder owns one DDAd from the moment it is created. A setter called after build()
         * changes the ad already handed out, and calling build() twice returns the same object.
         */
        private final DDAd ad = new DDAd();

        public Builder setmCreativeId(String creativeId) {
            ad.mCreativeId = creativeId;
            return this;
        }

        public Builder setmMaxAdFormat(MaxAdFormat format) {
            ad.mMaxAdFormat = format;
            return this;
        }

        public Builder setmNetworkName(String networkName) {
            ad.mNetworkName = networkName;
            return this;
        }

        public Builder setmNetworkPlacement(String networkPlacement) {
            ad.mNetworkPlacement = networkPlacement;
            return this;
        }

        public Builder setmPlacement(String placement) {
            ad.mPlacement = placement;
            return this;
        }

        public Builder setmRevenue(double revenue) {
            ad.mRevenue = revenue;
            return this;
        }

        public Builder setmRevenuePrecision(String revenuePrecision) {
            ad.mRevenuePrecision = revenuePrecision;
            return this;
        }

        public Builder setmAdUnitId(String adUnitId) {
            ad.mAdUnitId = adUnitId;
            return this;
        }

        public Builder setmWaterfall(MaxAdWaterfallInfo waterfall) {
            ad.mWaterfall = waterfall;
            return this;
        }

        public DDAd build() {
            return ad;
        }
    }
}
