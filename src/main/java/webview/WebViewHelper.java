/*
 * Keeps one shared helper that turns activity results into listener callbacks: request 101 with
 * result 1 calls interstitialListener, and request 102 with result 2 calls rewardListener. These
 * codes match the type value that MyWebViewActivity sets as its result. Listeners are plain public
 * fields that callers assign before the result arrives.
 */
package webview;

import android.content.Intent;

import com.plugins.lib.base.Log;

public class WebViewHelper  implements OnActivityResult {
    public Boolean initialized;

    public static volatile WebViewHelper instance = null;

    public WebViewHelper() {
        this.initialized = false;
    }

    /**
     * Double-checked locking: the volatile field makes the constructed instance visible to other
     * threads, and the second null check inside the lock means only the first caller creates it.
     */
    public static WebViewHelper getInstance() {
        if (instance == null) {
            synchronized (WebViewHelper.class) {
                if (instance == null) {
                    instance = new WebViewHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Any other request and result pair is ignored, and a null listener is simply skipped.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101) {
            if (resultCode == 1) {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialClosed();
                }
            }
        } else if (requestCode == 102 && resultCode == 2) {
            Log.d("lyw","setResult322");
            if (rewardListener != null) {
                rewardListener.onRewardEarned();
            }
        }
    }

    public OnInterstitialActivityResult interstitialListener;
    public OnRewardActivityResult rewardListener;

    public interface OnInterstitialActivityResult {
        void onInterstitialClosed();
    }

    public interface OnRewardActivityResult {
        void onRewardEarned();
    }

}
