/*
 * Shows a full-screen promotion screen with a paged view, page indicator points and either a close
 * button or a quit/cancel pair. onCreate adds this object to a list stored under the key
 * "HTTP_GET_APPINFO_END" in the map returned through g.a(). It then inflates the layout, wires the
 * click, page-change and animation listeners, plays the open animation and runs ShowAppInfoTask.
 * Later calls to a(i) either run that task again or run AppInfoFailedTask. Closing through the
 * back key or requestClose does nothing until markClosable has set the closing flag.
 */
package com.qualalor.crosspromotion.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.AppInfoFailedTask;
import android.support.CancelClickListener;
import android.support.CloseAnimationListener;
import android.support.CloseClickListener;
import android.support.OpenAnimationListener;
import android.support.PointPageChangeListener;
import android.support.QuitClickListener;
import android.support.ShowAppInfoTask;
import android.support.f;
import android.support.g;
import android.support.h;
import android.support.i;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.qualalor.crosspromotion.R;

import java.util.ArrayList;

public class CrossPromotionActivity extends Activity implements h {

    /**
     * Cleared once the open animation starts, so it plays at most once per instance of this
     * screen.
     */
    public boolean shouldPlayOpenAnimation = true;
    /**
     * Gate for closeWithAnimation. Only markClosable sets it, and closeWithAnimation clears it, so
     * a second back press during the close animation is ignored.
     */
    public boolean closing = false;

    public ViewPager viewPager = null;
    public LinearLayout pointContainer;
    public ArrayList pages = new ArrayList<>();
    public ImageView bannerImage = null;
    public View progressBar;
    /**
     * Stays null until onCreate runs. getActivity, postToUiThread and the animation loaders all
     * depend on onCreate having run first.
     */
    public Activity activity;

    public static Activity getActivity(CrossPromotionActivity activity) {
        return activity.activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        activity = this;

        // Listen for the app info request to finish
        g dispatcher = g.a();
        if (!TextUtils.isEmpty("HTTP_GET_APPINFO_END")) {
            ArrayList listeners;
            // Reuses an existing list for the key so earlier entries are kept; otherwise it stores
            // a new one-slot list that later additions can grow.
            if (dispatcher.a_3.containsKey("HTTP_GET_APPINFO_END")) {
                listeners = (ArrayList) dispatcher.a_3.get("HTTP_GET_APPINFO_END");
            } else {
                listeners = new ArrayList<>(1);
                dispatcher.a_3.put("HTTP_GET_APPINFO_END", listeners);
            }
            listeners.add(this);
        }
        Intent intent = getIntent();
        // A missing intent or a missing extra both fall back to the normal close-button mode.
        boolean isExit = intent != null && intent.getBooleanExtra("isExit", false);
        setContentView(R.layout.cross_promotion_view);

        pointContainer = findViewById(R.id.point_container);
        viewPager = findViewById(R.id.view_pager);
        progressBar = findViewById(R.id.progressBar);

        FrameLayout closeBtn = findViewById(R.id.btn_close);
        View animView = findViewById(R.id.anim_view);

        FrameLayout exitContainer = findViewById(R.id.exit_container);
        ImageView quitBtn = findViewById(R.id.btn_quit);
        ImageView cancelBtn = findViewById(R.id.btn_cancel);
        exitContainer.setClickable(false);

        // Exactly one control set is visible: the quit/cancel container in exit mode, otherwise
        // the close button.
        if (isExit) {
            exitContainer.setVisibility(View.VISIBLE);
            closeBtn.setVisibility(View.GONE);
        } else {
            exitContainer.setVisibility(View.GONE);
            closeBtn.setVisibility(View.VISIBLE);
        }
        closeBtn.setOnClickListener(new CloseClickListener(this));
        quitBtn.setOnClickListener(new QuitClickListener(this));
        cancelBtn.setOnClickListener(new CancelClickListener(this));
        viewPager.addOnPageChangeListener(new PointPageChangeListener(this));

        viewPager.setAdapter(new PageViewAdapter(this));

        if (shouldPlayOpenAnimation) {
            Animation openAnim = AnimationUtils.loadAnimation(activity, R.anim.open_view);
            openAnim.setAnimationListener(new OpenAnimationListener(this));
            animView.startAnimation(openAnim);
            shouldPlayOpenAnimation = false;
        }
        // The first run of ShowAppInfoTask happens here; a(i) schedules it again whenever it
        // receives f.m.
        postToUiThread(activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed. While closing is false, closeWithAnimation returns
            // at once and the screen stays open.
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void hideSystemUi() {
        // The status and navigation bars are hidden. Immersive sticky lets a swipe show them
        // briefly without clearing these flags.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on regaining focus, because the bars can come back while another window has
        // focus.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    public static View getProgressBar(CrossPromotionActivity activity) {
        return activity.progressBar;
    }

    public static ImageView getBannerImage(CrossPromotionActivity activity) {
        return activity.bannerImage;
    }

    public static ImageView setBannerImage(CrossPromotionActivity activity, ImageView bannerImage) {
        activity.bannerImage = bannerImage;
        return bannerImage;
    }

    public static LinearLayout getPointContainer(CrossPromotionActivity activity) {
        return activity.pointContainer;
    }

    public static ViewPager getViewPager(CrossPromotionActivity activity) {
        return activity.viewPager;
    }

    public static ArrayList getPages(CrossPromotionActivity activity) {
        return activity.pages;
    }

    public static void requestClose(CrossPromotionActivity activity) {
        activity.closeWithAnimation();
    }

    /**
     * Always returns true. This is the only place that arms closeWithAnimation.
     */
    public static boolean markClosable(CrossPromotionActivity activity) {
        activity.closing = true;
        return true;
    }

    public final void closeWithAnimation() {
        if (!closing) {
            return;
        }
        closing = false;
        View animView = findViewById(R.id.anim_view);
        // Passes the same key and object used in onCreate before the close animation starts.
        // onDestroy and finishActivity make the same call.
        g.a().a("HTTP_GET_APPINFO_END", this);

        Animation closeAnim = AnimationUtils.loadAnimation(activity, R.anim.close_view);
        closeAnim.setAnimationListener(new CloseAnimationListener(this, animView));
        animView.startAnimation(closeAnim);
    }

    public final void postToUiThread(Activity activity) {
        // runOnUiThread runs the task at once when already on the UI thread; otherwise it is
        // queued to the UI thread.
        activity.runOnUiThread(new ShowAppInfoTask(this, activity));
    }

    @Override
    public final void a(i messageObj) {
        if (messageObj == null) {
            return;
        }
        // Any value of o other than f.m or f.n falls through both checks and does nothing.
        int messageType = messageObj.o;
        if (messageType == f.m) {
            postToUiThread(activity);
            return;
        }
        if (messageType == f.n) {
            activity.runOnUiThread(new AppInfoFailedTask(this));
        }
    }

    @Override
    public void onDestroy() {
        // A screen destroyed without the close paths, e.g. on rotation, leaves the dispatcher too.
        g.a().a("HTTP_GET_APPINFO_END", this);
        super.onDestroy();
    }

    /**
     * Makes the dispatcher call before finishing; onDestroy repeats it later with the same
     * arguments.
     */
    public static void finishActivity(CrossPromotionActivity activity) {
        g.a().a("HTTP_GET_APPINFO_END", activity);
        activity.finish();
    }

}
