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
public class q implements Runnable {
    private final CrossPromotionActivity a;
    private final Activity b;

    public q(CrossPromotionActivity promotionActivity, Activity activity) {
        this.a = promotionActivity;
        this.b = activity;
    }

    @Override
    public void run() {
        List apps = g.a().b;
        View progressBar = CrossPromotionActivity.getProgressBar(a);
        if (apps.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            return;
        }
        ArrayList pages = CrossPromotionActivity.getPages(a);
        LinearLayout points = CrossPromotionActivity.getPointContainer(a);
        pages.clear();
        points.removeAllViews();
        for (Object item : apps) {
            final j app = (j) item;
            TextView page = new TextView(b);
            page.setBackgroundResource(R.drawable.cross_promotion_page);
            page.setGravity(Gravity.CENTER);
            page.setTextColor(Color.WHITE);
            page.setTextSize(24);
            page.setText(app.a);
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    b.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.b)));
                }
            });
            pages.add(page);
            ImageView point = new ImageView(b);
            point.setImageResource(R.drawable.cross_promotion_point);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(8, 8, 8, 8);
            points.addView(point, lp);
        }
        CrossPromotionActivity.getViewPager(a).getAdapter().notifyDataSetChanged();
        new s(a).onPageSelected(CrossPromotionActivity.getViewPager(a).getCurrentItem());
        progressBar.setVisibility(View.GONE);
    }
}
