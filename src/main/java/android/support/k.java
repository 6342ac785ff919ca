package android.support;

import android.view.View;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

/** Close: asks for the animated close. */
public class k implements View.OnClickListener {
    private final CrossPromotionActivity a;

    public k(CrossPromotionActivity activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        CrossPromotionActivity.requestClose(a);
    }
}
