/*
 * Marks the cross-promotion screen closable through CrossPromotionActivity.markClosable when its
 * open animation ends. The start and repeat callbacks do nothing.
 */
package android.support;

import android.view.animation.Animation;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

/** The end of the open animation makes the screen closable. */
public class OpenAnimationListener implements Animation.AnimationListener {
    private final CrossPromotionActivity activity;

    public OpenAnimationListener(CrossPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Until this end callback runs, this listener has not marked the screen closable.
        CrossPromotionActivity.markClosable(activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
