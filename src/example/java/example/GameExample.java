/*
 * Drives the game's side of the plugins end to end inside one Robolectric test, printing each
 * callback as it arrives. play() builds GameActivity, whose onCreate starts analytics, then goes
 * through billing, the three kinds of ad, the web page screen and the cross-promotion screen in
 * that order. After each step, idle() advances the main looper so that posted work and timers run.
 * Callbacks reach the output through printing(), which makes a dynamic proxy for any listener
 * interface and sends every call to say(). The web page step relies on
 * GameActivity.onActivityResult passing results on to WebViewHelper.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.f;
import android.support.g;
import android.support.i;
import android.support.j;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.applovin.mediation.MaxReward;
import com.evreNix.listener.DDBannerAdViewListener;
import com.evreNix.listener.DDInterstitialAdListener;
import com.evreNix.listener.DDRewardVideoAdListener;
import com.evreNix.model.DDAd;
import com.evreNix.view.DDBannerAd;
import com.evreNix.view.DDInterstitialAd;
import com.evreNix.view.DDRewardVideoAd;
import com.framework.pay.GooglePay;
import com.framework.pay.OnPayListener;
import com.framework.pay.Product;
import com.plugin.analytics.AnalyticsControl;
import com.qualalor.crosspromotion.view.CrossPromotionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import webview.MyWebViewActivity;
import webview.WebViewHelper;

/**
 * Plays the game's part, under Robolectric: its own activity starts analytics, billing, the ads,
 * the web page screen and the cross-promotion screen, and each step prints what it answered.
 * Run: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /** The game's activity: it starts analytics and hands web page results to WebViewHelper. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Runs on every creation, but AnalyticsControl.init returns at once when isInitialized
            // is already set, so a recreated activity does not repeat the setup.
            AnalyticsControl.init(this, "example-app");
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Without this forward, the result that play() delivers at its end would never reach
            // WebViewHelper.
            WebViewHelper.getInstance().dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    static void say(String step, Object answer) {
        // Output has the form "[step] answer", for example "[billing] onPayCanceled".
        System.out.println("[" + step + "] " + answer);
    }

    /** A listener of any of the DD… interfaces that prints each call. */
    @SuppressWarnings("unchecked")
    static <T> T printing(String step, Class<T> type) {
        // Every call on the proxy reaches this handler and gets null back, which suits the void
        // methods of the listener interfaces; equals, hashCode and toString also come through
        // here.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder answer = new StringBuilder(method.getName());
            // A method with no parameters receives args as null, so it loops over an empty array
            // and only the method name is printed, e.g. "onPayCanceled".
            for (Object arg : args == null ? new Object[0] : args) {
                // A DDAd argument prints as its ad unit id and a MaxReward as amount then label,
                // e.g. "onAdLoaded banner_main". Any other argument prints through String.valueOf.
                answer.append(' ').append(arg instanceof DDAd ? ((DDAd) arg).getAdUnitId()
                        : arg instanceof MaxReward ? ((MaxReward) arg).getAmount() + " " + ((MaxReward) arg).getLabel() : arg);
            }
            say(step, answer);
            return null;
        });
    }

    static void idle(int seconds) {
        // idleFor runs the main looper's tasks that fall due within that many seconds of simulated
        // time, so delayed posts and countdowns advance without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void play() throws Exception {
        // setup() takes the activity through create, start and resume, so the analytics init in
        // onCreate has already run here.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // One simulated second lets tasks posted during startup run before the analytics state is
        // printed.
        idle(1);
        say("analytics", "initialized " + AnalyticsControl.isInitialized + ", session seconds " + AnalyticsControl.sessionTime);

        // Billing: one product, known to the Play stand-in as the Play Console would list it.
        BillingClient.registerSkuDetails(new SkuDetails("{\"productId\":\"sku_coins\",\"type\":\"inapp\","
                + "\"price\":\"€0.99\",\"price_amount_micros\":990000,\"price_currency_code\":\"EUR\",\"title\":\"100 coins\"}"));
        // The listener is set before initPaySDK, so no billing callback from the steps that follow
        // is missed.
        GooglePay.setPayListener(printing("billing", OnPayListener.class));
        GooglePay.initPaySDK(game);
        // Ties the game's id "coins" to the registered sku_coins. With no SkuDetails, Product's
        // own price is 0.99 EUR; the registered 990000 micros also come to 0.99.
        GooglePay.requestGoogleProducts(List.of(new Product("coins", "sku_coins", "100 coins", false, true, 0.99, "EUR", 0.7)), "");
        idle(1);
        // The purchase uses the game's id, not the sku.
        GooglePay.payForProductWithId("coins", "{}");
        idle(1);

        // Ads
        RelativeLayout layout = new RelativeLayout(game);
        // The banner is placed into this layout, so the layout is made the activity's content
        // first.
        game.setContentView(layout);
        DDBannerAd banner = new DDBannerAd("banner_main", game);
        banner.setBannerAdViewListener(printing("banner", DDBannerAdViewListener.class));
        banner.loadAd(layout, null);
        banner.showAd();
        DDInterstitialAd interstitial = new DDInterstitialAd("interstitial_level", game);
        interstitial.setInterstitialListener(printing("interstitial", DDInterstitialAdListener.class));
        interstitial.loadAd();
        // A simulated second between loadAd and showAd gives the load time to finish; the rewarded
        // ad below follows the same order.
        idle(1);
        interstitial.showAd();
        DDRewardVideoAd rewarded = new DDRewardVideoAd("rewardvideo_hint", game);
        rewarded.setRewardVideoAdListener(printing("rewarded", DDRewardVideoAdListener.class));
        rewarded.loadAd();
        idle(1);
        rewarded.showAd();
        idle(1);

        // The web page screen, opened for a reward; its result goes back to the game.
        WebViewHelper.getInstance().rewardListener = () -> say("web page", "onRewardEarned");
        // Robolectric records this start instead of launching it. The recorded Intent is taken
        // next and used both to build the page and to route its result back.
        game.startActivityForResult(new Intent(game, MyWebViewActivity.class).putExtra("type", 2), 102);
        Intent started = shadowOf(game).getNextStartedActivity();
        MyWebViewActivity page = Robolectric.buildActivity(MyWebViewActivity.class, started).setup().get();
        // The web view loads nothing in the test, so the client's onPageFinished is called by hand
        // with the home URL, as a finished load would call it.
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, MyWebViewActivity.homeUrl);
        // Sixteen simulated seconds let the page's countdown run before its progress and close
        // button are read.
        idle(16);
        say("web page", "countdown at " + page.progressBar.currentDuration + ", close button shown " + page.closeButton.isShown());
        page.closeButton.performClick();
        // Delivers the page's result code to the game with no data Intent, as if the page had
        // returned. This reaches GameActivity.onActivityResult and so WebViewHelper.
        shadowOf(game).receiveResult(started, shadowOf(page).getResultCode(), null);

        // App info posted, then the cross-promotion screen.
        g.a().a("HTTP_GET_APPINFO_END", new i(f.m, List.of(new j("Spider Solitaire", "market://details?id=spider"),
                new j("FreeCell", "market://details?id=freecell"))));
        // Built after the post above, which left the two apps as g's app info.
        CrossPromotionActivity promotion = Robolectric.buildActivity(CrossPromotionActivity.class).setup().get();
        idle(1);
        say("cross-promotion", promotion.pages.size() + " pages, " + promotion.pointContainer.getChildCount() + " dots");
        // Sends a back key press; one idle second then lets any close animation end before
        // isFinishing is read.
        promotion.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(1);
        say("cross-promotion", "closed " + promotion.isFinishing());
    }
}
