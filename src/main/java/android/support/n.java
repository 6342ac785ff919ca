package android.support;

import android.view.animation.Animation;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

/** The end of the open animation makes the screen closable. */
public class n implements Animation.AnimationListener {
    private final CrossPromotionActivity a;

    public n(CrossPromotionActivity activity) {
        this.a = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        CrossPromotionActivity.markClosable(a);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
