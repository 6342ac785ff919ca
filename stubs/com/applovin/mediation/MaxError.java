// Stand-in for AppLovin MAX (ad services are not rebuilt): a load or display failure.
package com.applovin.mediation;

public class MaxError {
    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return null;
    }

    public String getAdLoadFailureInfo() {
        return message;
    }
}
