/*
 * Taps each entry on the MORE tab and checks what it starts: the helpline screen, two web pages
 * opened with ACTION_VIEW, and an about dialog whose buttons open the store page, the privacy page
 * and a share chooser.
 */
package com.branenex.klbusproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.bus.MoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {
    /**
     * The MORE page sits at pager position 2.
     */
    static View page(MainActivity app) throws InterruptedException {
        return Screens.page(app, 2, MoreFragment.class).getView();
    }

    /**
     * Returns null when the tap starts nothing. Each call consumes one started Intent from the
     * activity's queue, so calls must follow tap order.
     */
    static Intent started(MainActivity app, View more, int id) {
        more.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void itemsOpenTheHelplineThePagesAndTheAboutBox() throws Exception {
        MainActivity app = Screens.startApp(false);
        View more = page(app);
        assertEquals(HelplineActivity.class.getName(), started(app, more, R.id.helpline).getComponent().getClassName());
        Intent enquiry = started(app, more, R.id.pnrenq);
        assertEquals(Intent.ACTION_VIEW, enquiry.getAction());
        // The address is compared whole, uid=null included, so any change to its query string
        // fails here.
        assertEquals("https://m.keralartc.com/oprs-mobile/ticket/waitlist.do?uid=null&OS=MBSR", enquiry.getDataString());
        Intent cancel = started(app, more, R.id.canceltick);
        assertEquals(Intent.ACTION_VIEW, cancel.getAction());
        assertEquals("https://m.keralartc.com/oprs-mobile/guest/ticket/cancel.do?uid=null&OS=MBSR", cancel.getDataString());

        more.findViewById(R.id.aboutapp).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.feedback).performClick();
        // The dialog's buttons start activities through the host activity, so their Intents are
        // read from app.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.branenex.klbusproject", store.getDataString());
        about.findViewById(R.id.privacytxt).performClick();
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://app-privacy.example/privacy.html", privacy.getDataString());
        // Sharing wraps an ACTION_SEND text/plain Intent in a chooser; the inner Intent is read
        // back from EXTRA_INTENT.
        about.findViewById(R.id.shareapp).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Bus Eppo", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the same store address that the feedback button opens.
        assertEquals(store.getDataString(), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
