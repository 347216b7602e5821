/*
 * Drives the bookable-service list screen, either through a search on the BOOKING tab or by
 * starting it directly with FID, TID, FROM, TO and DATE extras. Each case waits for the progress
 * bar to leave VISIBLE. It then checks the rows, the detail Intent that a row tap sends, or the
 * text shown when the fetch finds nothing or fails.
 */
package com.branenex.klbusproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookingDisplayActivityTest {
    /** Searches from the BOOKING tab and opens the service list it starts. */
    static BookingDisplayActivity search(String from, String to) throws Exception {
        MainActivity app = Screens.startApp(false);
        BookingFragmentTest.search(BookingFragmentTest.page(app), from, to);
        BookingDisplayActivity list = Screens.next(app, BookingDisplayActivity.class);
        // Screens.idleUntil stops after 200 rounds without failing, so a screen that is still
        // loading reaches the assertions and fails there instead.
        Screens.idleUntil(() -> list.progressBar.getVisibility() != View.VISIBLE);
        return list;
    }

    /**
     * Starts the screen without MainActivity, so the site server has to be started here rather
     * than by Screens.startApp.
     */
    static BookingDisplayActivity open(String fid, String tid) throws Exception {
        stub.SiteServer.start();
        Intent intent = new Intent().putExtra("FID", fid).putExtra("TID", tid).putExtra("FROM", "A")
                .putExtra("TO", "B").putExtra("DATE", "01/02/2027");
        BookingDisplayActivity list = Robolectric.buildActivity(BookingDisplayActivity.class, intent).setup().get();
        Screens.idleUntil(() -> list.progressBar.getVisibility() != View.VISIBLE);
        return list;
    }

    @Test
    public void listsTheBookableServicesAndTappingOneOpensItsDetails() throws Exception {
        BookingDisplayActivity list = search("ERNAKULAM BS (EKM)", "THRISSUR BS (TSR)");
        assertEquals("ERNAKULAM BS (EKM) - THRISSUR BS (TSR)", list.routeText.getText().toString());
        assertEquals(2, list.trips.size());
        RecyclerView rows = list.recyclerView;
        assertEquals("SF 101", Screens.rowText(rows, 0, R.id.tripidtxt));
        assertEquals("08:30", Screens.rowText(rows, 0, R.id.timetxt));
        assertEquals("SUPER FAST", Screens.rowText(rows, 0, R.id.typetxt));
        assertEquals("ALUVA (ALV), ANKAMALY (ANK), CHALAKUDY BS (CLD)", Screens.rowText(rows, 0, R.id.viatxt));
        assertEquals("Rs. 154", Screens.rowText(rows, 0, R.id.faretxt));
        assertEquals("23 Available", Screens.rowText(rows, 0, R.id.seatavail));
        assertEquals("SF0101EKMTSR1", Screens.rowText(rows, 0, R.id.tripIDtemp));
        // The from and to columns hold the place name with its id appended, as in ERNAKULAM BS
        // (EKM) followed by 480.
        assertEquals("ERNAKULAM BS (EKM)480", Screens.rowText(rows, 0, R.id.fidtrans));
        assertEquals("THRISSUR BS (TSR)1946", Screens.rowText(rows, 0, R.id.tidtrans));
        // On this screen, endTime carries the journey length rather than an arrival time.
        assertEquals("2 hrs 30 mins", list.trips.get(0).endTime);
        ImageView icon = rows.getChildAt(0).findViewById(R.id.imageView);
        // The icon follows the type text: SUPER FAST gives busiconsf, and the second row's type
        // gives busiconsexp.
        assertEquals(R.drawable.busiconsf, shadowOf(icon.getDrawable()).getCreatedFromResId());
        ImageView second = rows.getChildAt(1).findViewById(R.id.imageView);
        assertEquals(R.drawable.busiconsexp, shadowOf(second.getDrawable()).getCreatedFromResId());

        // rowText has already laid the list out, so its first child exists to be clicked.
        rows.getChildAt(0).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(SerDetBooking.class.getName(), details.getComponent().getClassName());
        assertEquals("SF 101", details.getStringExtra("TriprouteID"));
        assertEquals("SUPER FAST", details.getStringExtra("TripType"));
        assertEquals("08:30", details.getStringExtra("TripTime"));
        assertEquals("Rs. 154", details.getStringExtra("TripFare"));
        assertEquals("SF0101EKMTSR1", details.getStringExtra("TripID"));
        // The date sent on is the list's own date field, not a value re-read from the row.
        assertEquals(list.date, details.getStringExtra("TripDate"));
        assertEquals("23 Available", details.getStringExtra("TripSeat"));
        assertEquals("ERNAKULAM BS (EKM)480", details.getStringExtra("FromID"));
        assertEquals("THRISSUR BS (TSR)1946", details.getStringExtra("ToID"));

        // The tap handler is called directly, with a null View.
        list.bookback(null);
        assertTrue(list.isFinishing());
    }

    @Test
    public void aFirstServiceWithoutItsLinkOrBoardingColumnIsListedWithTheRest() throws Exception {
        // With these ids the first service lacks its trip id, yet it is still kept and the list
        // stays visible.
        BookingDisplayActivity list = open("887", "480");
        assertEquals(2, list.trips.size());
        assertEquals("FP 208", list.trips.get(0).route);
        assertEquals("", list.trips.get(0).tripId);
        assertEquals("FP0212KTMEKM2", list.trips.get(1).tripId);
        assertEquals(View.VISIBLE, list.recyclerView.getVisibility());
    }

    @Test
    public void noServicesShowsTheNotFoundText() throws Exception {
        // A route with no services hides the list as INVISIBLE and shows the not-found text.
        BookingDisplayActivity list = open("1946", "480");
        assertEquals(View.VISIBLE, list.noBusText.getVisibility());
        assertEquals("No services found for this route and date", list.noBusText.getText().toString());
        assertEquals(View.INVISIBLE, list.recyclerView.getVisibility());
    }

    @Test
    public void aFailedFetchShowsTheErrorText() throws Exception {
        // A from id of 0 gives the network error text in the same view.
        BookingDisplayActivity list = open("0", "480");
        assertEquals("Slow Network or No Internet detected...If the problem still exists, try updating the app", list.noBusText.getText().toString());
        assertEquals(View.VISIBLE, list.noBusText.getVisibility());
    }
}
