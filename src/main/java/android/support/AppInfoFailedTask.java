/*
 * Hides the cross-promotion progress bar once the app info request has failed; the activity is
 * given at construction and the view is touched only when run() executes.
 */
package android.support;

import android.view.View;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

/** The app info request failed: the progress bar hides. */
public class AppInfoFailedTask implements Runnable {
    private final CrossPromotionActivity activity;

    public AppInfoFailedTask(CrossPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CrossPromotionActivity.getProgressBar(activity).setVisibility(View.GONE);
    }
}
