/*
 * Checks the main screen's setup and back handling. The action bar title is hidden, the three tabs
 * use TextView custom views titled SERVICES, BOOKING and MORE, and the pager adapter maps each
 * position to its fragment type.
 */
package com.branenex.klbusproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import android.widget.TextView;

import app.bus.BookingFragment;
import app.bus.MoreFragment;
import app.bus.ServicesFragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsThreeTitledTabsAndBackStepsLeftThenCloses() throws Exception {
        MainActivity activity = Screens.startApp(false);
        ActionBar bar = activity.getSupportActionBar();
        // DISPLAY_SHOW_TITLE must be cleared, so the bar shows no activity title.
        assertTrue(bar != null && (bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) == 0);

        TabLayout tabs = activity.findViewById(R.id.tabs);
        String[] titles = {"SERVICES", "BOOKING", "MORE"};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        // Each tab has its own custom view rather than one shared view.
        assertNotSame(tabs.getTabAt(0).getCustomView(), tabs.getTabAt(1).getCustomView());
        MainActivity.TabsAdapter pages = (MainActivity.TabsAdapter) activity.pager.getAdapter();
        assertTrue(pages.getItem(0) instanceof ServicesFragment);
        assertTrue(pages.getItem(1) instanceof BookingFragment);
        assertTrue(pages.getItem(2) instanceof MoreFragment);

        ViewPager pager = activity.pager;
        // While the pager is past tab 0, back moves it one tab left; only on tab 0 does back
        // finish the activity.
        pager.setCurrentItem(2);
        activity.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
