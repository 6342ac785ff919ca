/*
 * Turns a click on the close button, and on cancel through CancelClickListener, into
 * CrossPromotionActivity.requestClose.
 */
package android.support;

import android.view.View;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

/** Close: asks for the animated close. */
public class CloseClickListener implements View.OnClickListener {
    private final CrossPromotionActivity activity;

    public CloseClickListener(CrossPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CrossPromotionActivity.requestClose(activity);
    }
}
