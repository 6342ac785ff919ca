package android.support;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

/** The selected page's dot stands out from the others. */
public class s implements ViewPager.OnPageChangeListener {
    private final CrossPromotionActivity a;

    public s(CrossPromotionActivity activity) {
        this.a = activity;
    }

    @Override
    public void onPageSelected(int position) {
        LinearLayout points = CrossPromotionActivity.getPointContainer(a);
        for (int index = 0; index < points.getChildCount(); index++) {
            points.getChildAt(index).setSelected(index == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
