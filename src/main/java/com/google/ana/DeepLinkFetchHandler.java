/*
 * Receives Facebook's deferred app link result and passes its target URI, as a string, to
 * DeepLinkSaver.
 */
package com.google.ana;

import com.facebook.applinks.AppLinkData;

// 获取到延迟深度链接后，交给 DeepLinkSaver 保存
public final class DeepLinkFetchHandler implements AppLinkData.CompletionHandler {
    public final DeepLinkSaver deepLinkSaver;

    public DeepLinkFetchHandler(DeepLinkSaver deepLinkSaver) {
        this.deepLinkSaver = deepLinkSaver;
    }

    @Override
    public final void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        // A null result means there is no deferred link, and the saver is not called.
        if (appLinkData != null) {
            deepLinkSaver.onCallBack(appLinkData.getTargetUri().toString());
        }
    }
}
