/*
 * Fills the cross-promotion screen from the app info that g last kept: for each promoted app it
 * adds one page showing the app's name and one dot. A click on the page opens that app's link.
 * With no apps yet it shows the progress bar and returns, leaving pages and dots as they were.
 * Otherwise it tells the pager's adapter that the pages changed, selects the dot of the current
 * page and hides the progress bar.
 */
package android.support;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualalor.crosspromotion.R;
import com.qualalor.crosspromotion.view.CrossPromotionActivity;

import java.util.ArrayList;
import java.util.List;

/** Shows the app info: one page, with the app's name, and one dot per promoted app; with none yet, the progress bar. */
public class ShowAppInfoTask implements Runnable {
    private final CrossPromotionActivity promotionActivity;
    private final Activity activity;

    public ShowAppInfoTask(CrossPromotionActivity promotionActivity, Activity activity) {
        this.promotionActivity = promotionActivity;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Read once from g's field; a later post that replaces g.b does not change the list this
        // run is using.
        List apps = g.a().b;
        View progressBar = CrossPromotionActivity.getProgressBar(promotionActivity);
        if (apps.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            return;
        }
        ArrayList pages = CrossPromotionActivity.getPages(promotionActivity);
        LinearLayout points = CrossPromotionActivity.getPointContainer(promotionActivity);
        // Cleared first so that a second run replaces the pages and dots instead of appending to
        // them; both stay index-aligned, which the dot selection relies on.
        pages.clear();
        points.removeAllViews();
        for (Object item : apps) {
            final j app = (j) item;
            TextView page = new TextView(activity);
            page.setBackgroundResource(R.drawable.cross_promotion_page);
            page.setGravity(Gravity.CENTER);
            page.setTextColor(Color.WHITE);
            page.setTextSize(24);
            page.setText(app.a);
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The app's store link from j.b becomes an ACTION_VIEW intent started from the
                    // Activity passed in.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.b)));
                }
            });
            pages.add(page);
            ImageView point = new ImageView(activity);
            point.setImageResource(R.drawable.cross_promotion_point);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(8, 8, 8, 8);
            points.addView(point, lp);
        }
        CrossPromotionActivity.getViewPager(promotionActivity).getAdapter().notifyDataSetChanged();
        // Called directly because adding dots raises no page change. With current item 0, for
        // example, the first dot becomes selected.
        new PointPageChangeListener(promotionActivity).onPageSelected(CrossPromotionActivity.getViewPager(promotionActivity).getCurrentItem());
        progressBar.setVisibility(View.GONE);
    }
}
