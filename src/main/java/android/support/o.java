package android.support;

import android.view.View;
import android.view.animation.Animation;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

/** The end of the close animation hides the animated view and finishes. */
public class o implements Animation.AnimationListener {
    private final CrossPromotionActivity a;
    private final View b;

    public o(CrossPromotionActivity activity, View animView) {
        this.a = activity;
        this.b = animView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        b.setVisibility(View.GONE);
        CrossPromotionActivity.finishActivity(a);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
