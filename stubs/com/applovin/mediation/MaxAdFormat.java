// Stand-in for AppLovin MAX (ad services are not rebuilt): an ad format with its fixed size.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 320, 50);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", 0, 0);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", 0, 0);

    private final String label;
    private final AppLovinSdkUtils.Size size;

    private MaxAdFormat(String label, int width, int height) {
        this.label = label;
        this.size = new AppLovinSdkUtils.Size(width, height);
    }

    public AppLovinSdkUtils.Size getSize() {
        return size;
    }

    /** The banner height for the screen's width, in dp: 50 on phones, 90 from 728 dp wide. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        int widthDp = (int) (context.getResources().getDisplayMetrics().widthPixels
                / context.getResources().getDisplayMetrics().density);
        return new AppLovinSdkUtils.Size(widthDp, widthDp >= 728 ? 90 : size.getHeight());
    }

    @Override
    public String toString() {
        return label;
    }
}
