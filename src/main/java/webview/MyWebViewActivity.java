/*
 * Shows a web page with a close button and a small countdown ring at the right edge. onCreate
 * inflates the layout, adds the ring and calls loadPage, which configures the WebView and loads
 * homeUrl. When the first page finishes, the intent's type extra selects a 5 or 15 step countdown
 * that CountdownTimeHandler ticks once a second. When the countdown ends, the close button is made
 * visible and the type becomes the activity result. The back key is consumed, and a page title
 * reporting an error finishes the activity.
 */
package webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.plugins.lib.base.Log;
import com.qualalor.solitaire.R;

import java.lang.ref.WeakReference;

public class MyWebViewActivity extends Activity {

    public RelativeLayout contentLayout;

    public WebView webView;
    //设置默认首页
    public static String homeUrl = "https://www.portal.example/entry/home/index.html?cid=1500";

    public ImageButton closeButton;

    /**
     * Holds the intent's type extra. It is also used as the result code, and values 1 and 2 start
     * a countdown.
     */
    public int pageType = 0;

    public Boolean titleError = false;

    public CountProgressBar progressBar;

    public boolean countdownFinished = false;

    /**
     * Keeps the countdown to a single start, since onPageFinished fires again for every later
     * navigation.
     */
    public boolean firstLoad = true;

    public int pendingResult = Activity.RESULT_OK;

    /**
     * Created while the activity is constructed on the main thread, so its messages run on that
     * thread, where views may be touched.
     */
    public CountdownTimeHandler countdownHandler = new CountdownTimeHandler(this);

    public void loadPage(String url) {
        // Looks up the view from the inflated layout, so this must run after setContentView.
        this.webView = findViewById(R.id.mywebview);

        /*强制打开js支持*/
        webView.getSettings().setJavaScriptEnabled(true);
        /*设置WebViewClient类*/
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {

                //判断标题 title 中是否包含有“error”字段，如果包含则说明出错了，关闭页面
                if (TextUtils.isEmpty(title)) {
                    return;
                }
                // Empty titles are skipped. A case-insensitive "error", or either of two Chinese
                // error phrases, closes the page.
                if (title.toLowerCase().contains("error")||title.toLowerCase().contains("网页无法打开")||title.toLowerCase().contains("错误")){
                    Log.i("My","--onReceivedTitle2>"+title);
                    //打印错误信息
                    Log.i("onReceivedError","-------->");
                    titleError = false;
                    finish();
                }else{
                    titleError = false;
                }
            }
        });

        /*允许媒体自动播放*/
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        /*接受第三方COOKIE*/
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);
        /*允许JS自动打开窗口*/
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        /*允许操作文件*/
        webView.getSettings().setAllowFileAccess(true);
        /*设置布局算法*/
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        /*禁用缩放*/
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        /*不使用宽视口*/
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);
        /*支持多窗口*/
        webView.getSettings().setSupportMultipleWindows(true);
        /*支持DOM存储*/
        webView.getSettings().setDomStorageEnabled(true);
        /*允许启用定位*/
        webView.getSettings().setGeolocationEnabled(true);
        /*插件按需加载*/
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        //滚动条覆盖在内容之上
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //打印UA
        String ua = webView.getSettings().getUserAgentString();
        Log.i(new Object[]{"ua", "-->" + ua});
        //设置UA标记
        ua = ua+"; ****";
        webView.getSettings().setUserAgentString(ua);
        //打印HTML页面

        Log.i("html","-->"+url);



        webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call here or in loadPage.
        setContentView(R.layout.my_webview);
        closeButton = findViewById(R.id.imageButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        contentLayout = findViewById(R.id.rl_content);
        progressBar = new CountProgressBar(this);
        // Sizes are raw pixels, not dp; onMeasure then keeps the ring at 64 by 64, and rightMargin
        // is likewise 10 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(64, 64);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = 10;

        contentLayout.addView(progressBar,params);
        loadPage(homeUrl);
    }


    /**
     * Static, and holds the activity only weakly, so queued delayed messages do not keep a closed
     * activity alive.
     */
    public static class CountdownTimeHandler extends Handler
    {
        public final WeakReference<MyWebViewActivity> activityRef;
        public CountdownTimeHandler(MyWebViewActivity activity)
        {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            MyWebViewActivity activity = activityRef.get();
            // arg1 carries the remaining count. Each message shows it, then posts count minus one
            // a second later with the same what. For type 1 the display goes 5, 4 … 0, and the
            // message that shows 0 takes the else branch.
            int countDownTime = msg.arg1;
            CountProgressBar progressBar = activity.progressBar;
            //更新计时显示
            progressBar.currentDuration = countDownTime;
            progressBar.invalidate();
            countDownTime--;
            if (countDownTime >= 0) {
                Message message = Message.obtain();
                message.what = msg.what;
                message.arg1 = countDownTime;
                sendMessageDelayed(message, 1000L);
            }else{
                // When the countdown ends, the close button is made visible, the result is set
                // again to pageType and the finished flag is raised.
                if(activity.closeButton!=null){
                    Log.d("lyw","setResult"+activity.pageType);
                    activity.closeButton.setVisibility(View.VISIBLE);
                    activity.setResult(activity.pageType);
                    activity.countdownFinished = true;
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        // 清除Handler队列
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Clears history and cache and loads a blank page to stop the current one, then pauses,
        // detaches children and destroys the WebView before dropping the reference.
        webView.clearHistory();
        webView.clearCache(true);
        webView.loadUrl("about:blank");
        webView.onPause();

        webView.removeAllViews();
        webView.destroyDrawingCache();
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so it is not passed to the default handling that would
        // close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            /*
            KeyEvent.KEYCODE_BACK监听
             */
            return true;
        }else{
            //执行onKeyDown(int keyCode, KeyEvent event)父类默认方法
            return super.onKeyDown(keyCode,event);
        }
    }

    public class PageWebViewClient extends WebViewClient {

        public PageWebViewClient() {
            super();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (firstLoad) {
                // A missing extra gives 0, so no countdown runs and the result is 0. Type 1 counts
                // from 5 and type 2 from 15, with the first tick a second after load.
                pageType = getIntent().getIntExtra("type", 0);
                if(pageType==1) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.arg1 = 5;
                    countdownHandler.sendMessageDelayed(message, 1000L);
                } else if(pageType==2) {
                    Message message = Message.obtain();
                    message.what = 2;
                    message.arg1 = 15;
                    countdownHandler.sendMessageDelayed(message, 1000L);
                }
                // The result is set at once so it already holds pageType if the user closes before
                // the countdown ends. WebViewHelper matches 1 for request 101 and 2 for request
                // 102.
                setResult(pageType);
                firstLoad = false;
            }
            super.onPageFinished(view, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            //打印错误信息
            Log.i("onReceivedError","-------->"+error.getDescription());
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //打印错误信息
            Log.i("onReceivedSslError","-------->"+error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //打印跳转地址
            Log.i("shouldOverrideUrlLoading","-------->"+url);
            // Every navigation is loaded into this same WebView; returning true tells the WebView
            // the host has handled the URL.
            view.loadUrl(url);
            return true;
        }
    }

}
