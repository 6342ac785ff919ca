// Stand-in for Amazon APS (ad services are not rebuilt): the mediation network a bid is for.
package com.amazon.aps.ads.model;

public enum ApsAdNetwork {
    /**
     * Only MAX here; the real enum lists more networks.
     */
    MAX
}
