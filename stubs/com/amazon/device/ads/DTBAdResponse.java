// Stand-in for Amazon APS (ad services are not rebuilt): a bid.
package com.amazon.device.ads;

public class DTBAdResponse {
}
