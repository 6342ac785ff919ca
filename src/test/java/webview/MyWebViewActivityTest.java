/*
 * Checks MyWebViewActivity, a timed web page opened with type 1 or type 2, and how its result code
 * reaches the interstitial and reward listeners through WebViewHelper. open calls the
 * WebViewClient's onPageFinished by hand with the last loaded URL, because Robolectric's WebView
 * loads nothing itself. countDown idles the main Looper through the page timer, then presses the
 * close button once it shows. Type 1 runs 5 seconds and returns 1; type 2 runs 15 seconds and
 * returns 2.
 */
package webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewActivityTest {
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // The helper is shared across tests, so each setUp puts fresh listeners on it that record
        // into this test's list.
        WebViewHelper helper = WebViewHelper.getInstance();
        helper.interstitialListener = () -> heard.add("closed");
        helper.rewardListener = () -> heard.add("rewarded");
    }

    private MyWebViewActivity open(int type) {
        MyWebViewActivity activity = Robolectric.buildActivity(MyWebViewActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        web.getWebViewClient().onPageFinished(activity.webView, web.getLastLoadedUrl());
        return activity;
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the page's countdown: the button stays hidden until it has shown 0, then the page is closed. */
    private int countDown(MyWebViewActivity activity, int seconds) {
        // With seconds = 5: after 5 idled seconds the bar still shows 1 and the close button is
        // hidden; one second later it shows 0 and the button appears.
        idle(seconds);
        assertEquals(1, activity.progressBar.currentDuration);
        assertEquals(View.GONE, activity.closeButton.getVisibility());
        idle(1);
        assertEquals(0, activity.progressBar.currentDuration);
        assertEquals(View.VISIBLE, activity.closeButton.getVisibility());
        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());
        // The result code the activity set before finishing is what gets dispatched back to the
        // helper.
        return shadowOf(activity).getResultCode();
    }

    @Test
    public void interstitialPage() {
        MyWebViewActivity activity = open(1);
        WebView webView = activity.webView;
        assertEquals(MyWebViewActivity.homeUrl, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getUserAgentString().endsWith("; ****"));
        // The progress bar is placed inside contentLayout.
        assertEquals(activity.progressBar.getParent(), activity.contentLayout);

        int result = countDown(activity, 5);
        assertEquals(1, result);
        // Request code 101 with result 1 is what triggers the interstitial listener.
        WebViewHelper.getInstance().dispatchActivityResult(101, result, null);
        assertEquals(List.of("closed"), heard);
    }

    @Test
    public void rewardPage() {
        int result = countDown(open(2), 15);
        assertEquals(2, result);
        WebViewHelper helper = WebViewHelper.getInstance();
        // The reward listener needs request 102 and result 2 together; 101 with 2 and 102 with 1
        // trigger nothing.
        helper.dispatchActivityResult(101, result, null);
        helper.dispatchActivityResult(102, 1, null);
        assertTrue(heard.isEmpty());
        helper.dispatchActivityResult(102, result, null);
        assertEquals(List.of("rewarded"), heard);
    }

    @Test
    public void errorTitleClosesAndBackIsSwallowed() {
        MyWebViewActivity activity = open(1);
        // Back is consumed, returning true, and the page stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        shadowOf(activity.webView).getWebChromeClient().onReceivedTitle(activity.webView, "Welcome");
        assertFalse(activity.isFinishing());
        // Each error title closes a freshly opened page, while an ordinary title such as Welcome,
        // above, does not.
        for (String title : new String[]{"Page Error", "错误", "网页无法打开"}) {
            MyWebViewActivity page = open(2);
            shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, title);
            assertTrue(title, page.isFinishing());
        }
    }
}
