package android.support;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

/** Cancel, in exit mode: asks for the animated close, as k does. */
public class m extends k {
    public m(CrossPromotionActivity activity) {
        super(activity);
    }
}
