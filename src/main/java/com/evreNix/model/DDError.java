/*
 * Describes a failed ad load or display for the game's listeners: code, message, waterfall and
 * load failure details. As with DDAd, its Builder writes into one instance, so build() returns
 * that instance and later setter calls still change it.
 */
package com.evreNix.model;

import com.applovin.mediation.MaxAdWaterfallInfo;

/**
 * A load or display failure as the wrappers hand it to the game's listeners.
 */
public class DDError {
    /**
     * Stays 0 when setCode is never called; the other fields stay null when their setter is not
     * called.
     */
    private int mCode;
    private String mMessage;
    private MaxAdWaterfallInfo mWaterfall;
    private String mAdLoadFailureInfo;

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return mWaterfall;
    }

    public String getAdLoadFailureInfo() {
        return mAdLoadFailureInfo;
    }

    public static class Builder {
        private final DDError error = new DDError();

        public Builder setCode(int code) {
            error.mCode = code;
            return this;
        }

        public Builder setMessage(String message) {
            error.mMessage = message;
            return this;
        }

        public Builder setWaterfall(MaxAdWaterfallInfo waterfall) {
            error.mWaterfall = waterfall;
            return this;
        }

        public Builder setAdLoadFailureInfo(String adLoadFailureInfo) {
            error.mAdLoadFailureInfo = adLoadFailureInfo;
            return this;
        }

        public DDError build() {
            return error;
        }
    }
}
