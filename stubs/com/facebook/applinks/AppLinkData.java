// Stand-in for Facebook's deferred app link lookup: the link would come from Facebook's server, so
// there is none unless a test gives one (deferredLink).
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    public static Uri deferredLink;

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        // Answers before returning; Facebook's fetch calls back later from a background thread.
        handler.onDeferredAppLinkDataFetched(deferredLink == null ? null : new AppLinkData(deferredLink));
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
