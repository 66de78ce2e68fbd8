/*
 * Opens UserGuideActivity after writing the help flag through SharedPreferencesManager. Flag 0
 * gives the first-run guide with Skip and Done and no toolbar, and flag 1 gives the later guide
 * with a toolbar and arrows only. The tests page through the five pages with the next and previous
 * buttons. At each step they check which controls are visible, which of the five dots is selected
 * and when the activity finishes.
 */
package com.raldatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserGuideActivityTest {

    /**
     * The flag is written before setup so the activity sees it when it builds its controls.
     */
    private UserGuideActivity open(int helpFlag) {
        new SharedPreferencesManager(RuntimeEnvironment.getApplication()).setHelpFlag(helpFlag);
        return Robolectric.setupActivity(UserGuideActivity.class);
    }

    private static int shown(UserGuideActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * Each dot's drawable is traced back to the resource it was created from; only the dot at
     * selected may use the selected circle.
     */
    private static void assertDots(UserGuideActivity a, int selected) {
        LinearLayout dots = a.findViewById(R.id.viewPagerCountCircles);
        assertEquals(5, dots.getChildCount());
        for (int i = 0; i < 5; i++) {
            int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            assertEquals(i == selected ? R.drawable.item_selected_circle : R.drawable.item_not_selected_circle, res);
        }
    }

    @Test
    public void firstRunWalksFivePagesAndDoneSetsFlagAndCloses() {
        UserGuideActivity a = open(0);
        ViewPager vp = a.findViewById(R.id.vp_user_guide);
        assertEquals(5, vp.getAdapter().getCount());
        assertEquals(View.GONE, shown(a, R.id.toolbar));
        assertEquals(View.VISIBLE, shown(a, R.id.help_skip));
        assertEquals(View.GONE, shown(a, R.id.help_done));
        assertEquals(View.GONE, shown(a, R.id.prevButton));
        assertDots(a, 0);

        // Pages 1 to 4, with the selected dot moving each time.
        for (int page = 1; page < 5; page++) {
            a.findViewById(R.id.nextButton).performClick();
            assertEquals(page, vp.getCurrentItem());
            assertDots(a, page);
        }
        // On the last first-run page only Done remains, and the activity has not finished yet.
        assertEquals(View.VISIBLE, shown(a, R.id.help_done));
        assertEquals(View.GONE, shown(a, R.id.help_skip));
        assertEquals(View.GONE, shown(a, R.id.nextButton));
        assertFalse(a.isFinishing());

        // Done records the flag as 1 and finishes.
        a.findViewById(R.id.help_done).performClick();
        assertEquals(1, new SharedPreferencesManager(a).getHelpFlag());
        assertTrue(a.isFinishing());
    }

    @Test
    public void firstRunSkipSetsFlagAndClosesOnFirstAndLaterPages() {
        // Skip behaves the same on the first page and after one Next.
        UserGuideActivity a = open(0);
        a.findViewById(R.id.help_skip).performClick();
        assertEquals(1, new SharedPreferencesManager(a).getHelpFlag());
        assertTrue(a.isFinishing());

        UserGuideActivity b = open(0);
        b.findViewById(R.id.nextButton).performClick();
        b.findViewById(R.id.help_skip).performClick();
        assertEquals(1, new SharedPreferencesManager(b).getHelpFlag());
        assertTrue(b.isFinishing());
    }

    @Test
    public void laterRunShowsToolbarAndArrowsInsteadOfSkipAndDone() {
        UserGuideActivity a = open(1);
        ViewPager vp = a.findViewById(R.id.vp_user_guide);
        assertEquals(View.VISIBLE, shown(a, R.id.toolbar));
        assertEquals(View.GONE, shown(a, R.id.help_skip));
        assertEquals(View.GONE, shown(a, R.id.prevButton));

        // Next reveals the previous arrow; going back to page 0 hides it again.
        a.findViewById(R.id.nextButton).performClick();
        assertEquals(View.VISIBLE, shown(a, R.id.prevButton));
        a.findViewById(R.id.prevButton).performClick();
        assertEquals(0, vp.getCurrentItem());
        assertDots(a, 0);
        assertEquals(View.GONE, shown(a, R.id.prevButton));

        // Four Next presses reach the last page, where the later guide shows neither next, Done
        // nor Skip.
        for (int page = 1; page < 5; page++) {
            a.findViewById(R.id.nextButton).performClick();
        }
        assertEquals(4, vp.getCurrentItem());
        assertEquals(View.GONE, shown(a, R.id.nextButton));
        assertEquals(View.GONE, shown(a, R.id.help_done));
        assertEquals(View.GONE, shown(a, R.id.help_skip));

        // Clicking the toolbar's ImageButton children, its navigation icon among them, closes the
        // guide.
        ViewGroup toolbar = a.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(a.isFinishing());
    }
}
