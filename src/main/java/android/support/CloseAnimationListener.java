/*
 * Finishes the cross-promotion screen once its close animation ends: onAnimationEnd first hides
 * the animated view, then calls CrossPromotionActivity.finishActivity. The start and repeat
 * callbacks do nothing.
 */
package android.support;

import android.view.View;
import android.view.animation.Animation;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

/** The end of the close animation hides the animated view and finishes. */
public class CloseAnimationListener implements Animation.AnimationListener {
    private final CrossPromotionActivity activity;
    private final View animView;

    public CloseAnimationListener(CrossPromotionActivity activity, View animView) {
        this.activity = activity;
        this.animView = animView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animView.setVisibility(View.GONE);
        // Nothing in this listener finishes the activity before the animation's end callback.
        CrossPromotionActivity.finishActivity(activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
