/*
 * Feeds a ViewPager with the page views held by CrossPromotionActivity, reading the list fresh on
 * every call through its static getPages. Each page's key object is the view itself. It is added
 * to the container when instantiated and removed when destroyed.
 */
package com.qualalor.crosspromotion.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/** The activity's page adapter, over its pages. */
public class PageViewAdapter extends PagerAdapter {
    private final CrossPromotionActivity activity;

    public PageViewAdapter(CrossPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return CrossPromotionActivity.getPages(activity).size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The view is its own key, because instantiateItem returns the page view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = (View) CrossPromotionActivity.getPages(activity).get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and re-create every page, so a changed
        // page list always shows.
        return POSITION_NONE;
    }
}
