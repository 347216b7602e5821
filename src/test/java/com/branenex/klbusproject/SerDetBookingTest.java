/*
 * Covers the service detail screen, reached either from the service list or started directly with
 * trip extras. The main case checks the header texts and icon, then waits for the stop list to
 * show. It then follows the book button into a confirm dialog whose proceed button opens the
 * booking page. The other cases check the error text on a failed stop fetch and that back finishes
 * at once when interstitialAd is null.
 */
package com.branenex.klbusproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SerDetBookingTest {
    static String text(SerDetBooking screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServiceAndItsStopsAndProceedOpensTheBookingPage() throws Exception {
        BookingDisplayActivity list = BookingDisplayActivityTest.search("ERNAKULAM BS (EKM)", "THRISSUR BS (TSR)");
        // Laying the list out first is what creates its row views; without it, getChildAt(1) would
        // return null.
        Screens.rowText(list.recyclerView, 0, R.id.tripidtxt);
        list.recyclerView.getChildAt(1).performClick();
        SerDetBooking screen = Screens.next(list, SerDetBooking.class);
        assertEquals("SE 330", text(screen, R.id.triptxtview));
        assertEquals("SUPER EXPRESS", text(screen, R.id.textViewTypee));
        assertEquals("Rs. 176", text(screen, R.id.fare_tv));
        assertEquals("12 Available", text(screen, R.id.seats_tv));
        assertEquals("10:50", text(screen, R.id.time_tv));
        assertEquals(list.date, text(screen, R.id.date_tv));
        ImageView icon = screen.findViewById(R.id.imageViewbtype);
        assertEquals(R.drawable.busiconsexp, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The stops arrive after the header, so the test waits for the list to turn VISIBLE before
        // counting them.
        Screens.idleUntilShown(screen.recyclerView);
        assertEquals(4, screen.entries.size());
        // The stop list runs from the bus's first stop, not the searched source: there are four
        // stops, starting at THIRUVANANTHAPURAM (TVM) and ending at THRISSUR BS (TSR).
        assertEquals("THIRUVANANTHAPURAM (TVM)", Screens.rowText(screen.recyclerView, 0, R.id.stopandtime));
        assertEquals("04:30", Screens.rowText(screen.recyclerView, 0, R.id.textViewtime));
        assertEquals("THRISSUR BS (TSR)", screen.entries.get(3).stop);

        screen.findViewById(R.id.bookIt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your Bus : SE 330", ((TextView) dialog.findViewById(R.id.trpconf)).getText().toString());
        dialog.findViewById(R.id.proceed).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The booking address takes the ids and names from the FromID and ToID texts, 480 and 1946
        // here. It writes each / in the date as %2F, while place names keep their spaces.
        assertEquals("https://m.keralartc.com/oprs-mobile/avail/services.do?ajaxAction=search&contextPath=%2Foprs-mobile"
                + "&currentIndex=&maxPassengerAllowed=0&startPlaceId=480&fromPlaceCode=&fromPlaceName=ERNAKULAM BS (EKM)"
                + "&endPlaceId=1946&toPlaceCode=&toPlaceName=THRISSUR BS (TSR)&txtJourneyDate="
                + list.date.replace("/", "%2F") + "&txtReturnJourneyDate=", page.getData().toString());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());

        screen.GoBackone(null);
        assertTrue(screen.isFinishing());
        assertNull(screen.interstitialAd);
    }

    /**
     * Starts the screen directly; FromID and ToID hold each place name with its id appended.
     */
    static SerDetBooking open(String tripId) throws Exception {
        stub.SiteServer.start();
        Intent intent = new Intent().putExtra("TripID", tripId).putExtra("TripType", "LOW FLOOR AC")
                .putExtra("TriprouteID", "LF 418").putExtra("TripDate", "01/02/2027")
                .putExtra("FromID", "ERNAKULAM BS (EKM)480").putExtra("ToID", "ALUVA (ALV)49");
        return Robolectric.buildActivity(SerDetBooking.class, intent).setup().get();
    }

    @Test
    public void aFailedFetchShowsTheErrorText() throws Exception {
        // This trip id gets the error text, and the stop list stays INVISIBLE.
        SerDetBooking screen = open("XX0000XXXXXX0");
        Screens.idleUntilShown(screen.errorText);
        assertEquals("Slow Internet or No Network detected. If problem still exists try updating the app", screen.errorText.getText().toString());
        assertEquals(View.INVISIBLE, screen.recyclerView.getVisibility());
    }

    @Test
    public void backClosesAtOnceBeforeAnInterstitialAndUsesTheFloorIcon() throws Exception {
        SerDetBooking screen = open("LF0418EKMALV4");
        ImageView icon = screen.findViewById(R.id.imageViewbtype);
        // LOW FLOOR AC selects the busvolvolf icon.
        assertEquals(R.drawable.busvolvolf, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // With interstitialAd null, back is expected to finish the screen at once.
        screen.interstitialAd = null;
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
