package android.support;

import android.view.View;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

/** Cancel: asks for the animated close. */
public class m implements View.OnClickListener {
    private final CrossPromotionActivity a;

    public m(CrossPromotionActivity activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        CrossPromotionActivity.requestClose(a);
    }
}
