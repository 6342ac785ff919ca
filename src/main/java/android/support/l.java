package android.support;

import android.view.View;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

/** Quit, in exit mode: quits the game, the activity finishes its task. */
public class l implements View.OnClickListener {
    private final CrossPromotionActivity a;

    public l(CrossPromotionActivity activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        a.finishAndRemoveTask();
    }
}
