/*
 * Adapts a three-argument callback into a call to the static MediationServiceImpl.c, passing the
 * ad-request context captured at construction. The constructor stores the service, request time,
 * adapter, ad unit id, request listener, ad format and load callback. When a(...) fires, it
 * forwards these together with the callback's flag, message and error. No state changes after
 * construction.
 */
package unnamed;

import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.g;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;

public final class MediationLoadCallback implements com.applovin.impl.g4.b {

    public final MediationServiceImpl mediationService;

    public final long requestTime;

    public final g mediationAdapter;

    public final String adUnitId;

    public final com.applovin.impl.r4 requestListener;

    public final MaxAdFormat adFormat;

    public final com.applovin.impl.q4.a_2 loadCallback;

    public MediationLoadCallback(MediationServiceImpl mediationServiceImpl, long requestTime, g mediationAdapter, String adUnitId, com.applovin.impl.r4 requestListener, MaxAdFormat maxAdFormat, com.applovin.impl.q4.a_2 loadCallback) {
        this.mediationService = mediationServiceImpl;
        this.requestTime = requestTime;
        this.mediationAdapter = mediationAdapter;
        this.adUnitId = adUnitId;
        this.requestListener = requestListener;
        this.adFormat = maxAdFormat;
        this.loadCallback = loadCallback;
    }

    @Override
    public final void a(boolean z, Object obj, Object obj2) {
        MediationServiceImpl.c(this.mediationService, this.requestTime, this.mediationAdapter, this.adUnitId, this.requestListener, this.adFormat, this.loadCallback, z, (String) obj, (MaxError) obj2);
    }
}
