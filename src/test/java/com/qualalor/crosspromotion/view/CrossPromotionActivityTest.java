/*
 * Drives CrossPromotionActivity under Robolectric and checks its screen against app entries posted
 * with g.a().a under KEY. Two j entries give two pager pages and two indicator dots, and clicking
 * a page starts a VIEW intent for its link. An i built with f.m and a list fills the pager, f.n
 * ends the loading state without a list, and other values leave it loading. Close, back and cancel
 * finish the screen only after the open animation has had time to run, while quit finishes at
 * once. Posted work and animations run only when the main Looper is idled, so each check after a
 * change idles first.
 */
package com.qualalor.crosspromotion.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.f;
import android.support.g;
import android.support.i;
import android.support.j;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualalor.crosspromotion.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionActivityTest {
    private static final String KEY = "HTTP_GET_APPINFO_END";
    private final List<j> apps = List.of(new j("Spider", "market://details?id=spider"),
            new j("FreeCell", "market://details?id=freecell"));

    @Before
    public void setUp() {
        // Clears g.a().b and g.a().a_3, which keep their contents across tests; a_3 under KEY is
        // where the tests expect to find the open activity.
        g.a().b = new ArrayList();
        g.a().a_3.clear();
    }

    private CrossPromotionActivity open(boolean isExit) {
        Intent intent = new Intent().putExtra("isExit", isExit);
        // setup runs create, start, resume and visible, and isExit in the intent picks the layout
        // mode.
        return Robolectric.buildActivity(CrossPromotionActivity.class, intent).setup().get();
    }

    private void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int visibility(CrossPromotionActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void openShowsThePostedApps() {
        // Posted before the screen opens, yet the pages appear, so the activity picks up what was
        // posted earlier.
        g.a().a(KEY, new i(f.m, apps));
        CrossPromotionActivity activity = open(false);
        idle(0);
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_close));
        assertEquals(View.GONE, visibility(activity, R.id.exit_container));
        assertEquals(View.GONE, visibility(activity, R.id.progressBar));
        assertEquals(2, activity.pages.size());
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertEquals("Spider", ((TextView) activity.pages.get(0)).getText().toString());
        assertEquals("FreeCell", ((TextView) activity.pages.get(1)).getText().toString());
        LinearLayout points = activity.findViewById(R.id.point_container);
        assertEquals(2, points.getChildCount());
        // The first dot starts selected, and paging moves the selection to the dot of the current
        // page.
        assertTrue(points.getChildAt(0).isSelected());
        activity.viewPager.setCurrentItem(1);
        assertFalse(points.getChildAt(0).isSelected());
        assertTrue(points.getChildAt(1).isSelected());

        ((View) activity.pages.get(1)).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=freecell", intent.getDataString());
    }

    @Test
    public void appInfoArriving() {
        CrossPromotionActivity activity = open(false);
        idle(0);
        // With nothing posted, the screen opens in the loading state: progress bar shown and no
        // pages.
        assertEquals(View.VISIBLE, visibility(activity, R.id.progressBar));
        assertEquals(0, activity.pages.size());

        // A null value and an i with code 7 change nothing; only f.m with the list, below, builds
        // the pages.
        g.a().a(KEY, (i) null);
        g.a().a(KEY, new i(7, apps));
        idle(0);
        assertEquals(View.VISIBLE, visibility(activity, R.id.progressBar));
        assertEquals(0, activity.pages.size());

        g.a().a(KEY, new i(f.m, apps));
        idle(0);
        assertEquals(View.GONE, visibility(activity, R.id.progressBar));
        assertEquals(2, activity.pages.size());

        // Forced back to visible to show that an i with f.n and a null list also hides it.
        activity.progressBar.setVisibility(View.VISIBLE);
        g.a().a(KEY, new i(f.n, null));
        idle(0);
        assertEquals(View.GONE, visibility(activity, R.id.progressBar));
    }

    @Test
    public void aRecreatedScreenLeavesTheDispatcher() {
        ActivityController<CrossPromotionActivity> controller =
                Robolectric.buildActivity(CrossPromotionActivity.class, new Intent()).setup();
        // recreate destroys the first instance and creates a second one; the list under KEY must
        // then hold only the second, so the destroyed one has taken itself out.
        controller.recreate();
        assertEquals(List.of(controller.get()), g.a().a_3.get(KEY));
    }

    @Test
    public void closeAfterTheOpenAnimation() {
        // Created but not yet shown: the open animation has not ended.
        ActivityController<CrossPromotionActivity> controller =
                Robolectric.buildActivity(CrossPromotionActivity.class, new Intent()).create();
        CrossPromotionActivity activity = controller.get();
        // Back and close are pressed before the open animation has ended, and neither may finish
        // the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.findViewById(R.id.btn_close).performClick();
        assertFalse(activity.isFinishing());
        // Becoming visible and waiting 1 second lets the open animation finish, which on its own
        // must not close the screen.
        controller.start().resume().visible();
        idle(1000);
        assertFalse(activity.isFinishing());

        // Now close takes effect: after 1 idled second the screen is finishing, anim_view is
        // hidden and the activity is gone from the list under KEY.
        activity.findViewById(R.id.btn_close).performClick();
        idle(1000);
        assertTrue(activity.isFinishing());
        assertEquals(View.GONE, visibility(activity, R.id.anim_view));
        assertFalse(((ArrayList) g.a().a_3.get(KEY)).contains(activity));
    }

    @Test
    public void exitMode() {
        // Exit mode swaps the close button for the exit container, which holds cancel and quit.
        CrossPromotionActivity activity = open(true);
        assertEquals(View.VISIBLE, visibility(activity, R.id.exit_container));
        assertEquals(View.GONE, visibility(activity, R.id.btn_close));
        // Cancel is pressed only after the open animation's second has passed, and then needs one
        // more second to finish.
        idle(1000);
        activity.findViewById(R.id.btn_cancel).performClick();
        idle(1000);
        assertTrue(activity.isFinishing());

        CrossPromotionActivity quitting = open(true);
        // Quit finishes at once, with no idling and right after opening.
        quitting.findViewById(R.id.btn_quit).performClick();
        assertTrue(quitting.isFinishing());
    }
}
