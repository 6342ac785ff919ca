// Stand-in for AppLovin MAX (ad services are not rebuilt): the waterfall of a load; this stand-in has none.
package com.applovin.mediation;

public interface MaxAdWaterfallInfo {
}
