// Stand-in for Amazon APS (ad services are not rebuilt): a bid request. Amazon's bid server is not here, so every request answers
// through its callback, on the main thread, that the network failed.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    public static int requests;
    private DTBAdSize[] sizes = new DTBAdSize[0];

    /**
     * Both arguments are ignored, unlike the real request.
     */
    public DTBAdRequest(Context context, DTBAdNetworkInfo networkInfo) {
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(final DTBAdCallback callback) {
        requests++;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new AdError(AdError.ErrorCode.NETWORK_ERROR, "No bid server for " + sizes.length + " slot(s)"));
            }
        });
    }
}
