/*
 * Opens the helpline list from the MORE tab and checks its 102 depot rows, the first and last
 * entries, and that the back handler finishes the screen.
 */
package com.branenex.klbusproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelplineActivityTest {
    @Test
    public void listsEveryDepotWithItsNumberAndGoesBack() throws Exception {
        MainActivity app = Screens.startApp(false);
        MoreFragmentTest.page(app).findViewById(R.id.helpline).performClick();
        HelplineActivity helpline = Screens.next(app, HelplineActivity.class);
        assertEquals(102, helpline.recyclerView.getAdapter().getItemCount());
        assertEquals("AAROOR (MVPA)", Screens.rowText(helpline.recyclerView, 0, R.id.place));
        assertEquals("0000 000 001", Screens.rowText(helpline.recyclerView, 0, R.id.number));
        // Index 101 is the last of the 102 rows; each contact keeps its name in stop and its phone
        // number in time.
        assertEquals("VYTILLA HUB (VMH)", helpline.contacts.get(101).stop);
        assertEquals("0000 000 102", helpline.contacts.get(101).time);
        helpline.GoBackthree(null);
        assertTrue(helpline.isFinishing());
    }
}
