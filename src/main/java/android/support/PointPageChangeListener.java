/*
 * Keeps the page dots in step with the ViewPager: on each page selection it marks only the dot at
 * the same index as selected.
 */
package android.support;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

/** The selected page's dot stands out from the others. */
public class PointPageChangeListener implements ViewPager.OnPageChangeListener {
    private final CrossPromotionActivity activity;

    public PointPageChangeListener(CrossPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        LinearLayout points = CrossPromotionActivity.getPointContainer(activity);
        for (int index = 0; index < points.getChildCount(); index++) {
            // Dots and pages share indexes. With 2 dots and position 1, dot 0 is deselected and
            // dot 1 selected; a position past the last dot leaves none selected.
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
