package android.support;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

/** Cancel, in exit mode: asks for the animated close, as the close button does. */
public class CancelClickListener extends CloseClickListener {
    /**
     * Adds nothing to CloseClickListener, so cancel and close act the same.
     */
    public CancelClickListener(CrossPromotionActivity activity) {
        super(activity);
    }
}
