package com.evreNix.view;

/**
 * The base of banners: a banner is placed with loadAd(layout, params); the plain loadAd starts its
 * load as showAd does.
 */
public abstract class BannerBaseAd extends BaseAd {
    @Override
    public void loadAd() {
        // A subclass that overrides showAd changes what loadAd does too.
        showAd();
    }
}
