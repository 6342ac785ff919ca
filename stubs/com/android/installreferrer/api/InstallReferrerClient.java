// Stand-in for the Play Install Referrer client: the referrer would come from the Play Store app,
// which does not run here, so the service is unavailable unless a test gives a referrer.
package com.android.installreferrer.api;

import android.content.Context;

public class InstallReferrerClient {
    public static String referrer;

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public void startConnection(InstallReferrerStateListener listener) {
        // The listener is called before startConnection returns; the real client answers
        // asynchronously.
        listener.onInstallReferrerSetupFinished(referrer == null
                ? InstallReferrerResponse.SERVICE_UNAVAILABLE : InstallReferrerResponse.OK);
    }

    public ReferrerDetails getInstallReferrer() throws android.os.RemoteException {
        return new ReferrerDetails(referrer);
    }

    public void endConnection() {
    }
}
