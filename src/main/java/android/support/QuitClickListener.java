package android.support;

import android.view.View;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

/** Quit, in exit mode: quits the game, the activity finishes its task. */
public class QuitClickListener implements View.OnClickListener {
    private final CrossPromotionActivity activity;

    public QuitClickListener(CrossPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finishAndRemoveTask ends the whole task, not just this screen.
        activity.finishAndRemoveTask();
    }
}
