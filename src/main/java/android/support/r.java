package android.support;

import android.view.View;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

/** The app info request failed: the progress bar hides. */
public class r implements Runnable {
    private final CrossPromotionActivity a;

    public r(CrossPromotionActivity activity) {
        this.a = activity;
    }

    @Override
    public void run() {
        CrossPromotionActivity.getProgressBar(a).setVisibility(View.GONE);
    }
}
