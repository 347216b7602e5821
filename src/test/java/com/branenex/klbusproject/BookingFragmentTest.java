/*
 * Exercises the BOOKING tab: its place lists, swap button, last-search dialog and date picker, and
 * the checks run before a search starts the service list. search fills both fields and taps the
 * search button. Every test then reads the started Intent straight away, with no looper idling, so
 * the fragment must start BookingDisplayActivity within that click.
 */
package com.branenex.klbusproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import app.bus.BookingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BookingFragmentTest {
    /**
     * The BOOKING page sits at pager position 1.
     */
    static BookingFragment page(MainActivity app) throws InterruptedException {
        return Screens.page(app, 1, BookingFragment.class);
    }

    static void search(BookingFragment booking, String from, String to) {
        booking.fromText.setText(from);
        booking.toText.setText(to);
        booking.getView().findViewById(R.id.searchbuttonone).performClick();
    }

    @Test
    public void validSearchStartsTheServiceListAndTheLastSearchComesBackInCapitals() throws Exception {
        MainActivity app = Screens.startApp(false);
        BookingFragment booking = page(app);
        // Until a date is chosen, the field holds today's date as dd/MM/yyyy.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
        assertEquals(today, booking.dateText.getText().toString());
        search(booking, "ERNAKULAM BS (EKM)", "THRISSUR BS (TSR)");

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BookingDisplayActivity.class.getName(), intent.getComponent().getClassName());
        // The ids are looked up from the chosen names: ERNAKULAM BS (EKM) gives 480 and THRISSUR
        // BS (TSR) gives 1946.
        assertEquals("480", intent.getStringExtra("FID"));
        assertEquals("1946", intent.getStringExtra("TID"));
        assertEquals("ERNAKULAM BS (EKM)", intent.getStringExtra("FROM"));
        assertEquals("THRISSUR BS (TSR)", intent.getStringExtra("TO"));
        assertEquals(today, intent.getStringExtra("DATE"));

        // Clearing the from field first shows that the later values come from the last-search
        // item, not from what was typed.
        booking.fromText.setText("");
        booking.getView().findViewById(R.id.lastSrch).performClick();
        TextView last = ShadowDialog.getLatestDialog().findViewById(R.id.lastitem);
        assertEquals("ERNAKULAM BS (EKM) - THRISSUR BS (TSR)", last.getText().toString());
        last.performClick();
        assertEquals("ERNAKULAM BS (EKM)", booking.fromText.getText().toString());
        assertEquals("THRISSUR BS (TSR)", booking.toText.getText().toString());
    }

    @Test
    public void placesAndIdsComeFromTheAssetAndFieldsSwap() throws Exception {
        BookingFragment booking = page(Screens.startApp(false));
        // places and placeids are parallel arrays, so index 0 pairs AALUMCHUVADU with 6. No place
        // name may contain a digit, and the from field's adapter offers 323 entries.
        assertEquals("AALUMCHUVADU", booking.places[0]);
        assertEquals("6", booking.placeids[0]);
        assertEquals("ERNAKULAM BS (EKM)", booking.places[booking.placeList.indexOf("ERNAKULAM BS (EKM)")]);
        for (String place : booking.places) {
            assertTrue(place != null && !place.matches(".*\\d.*"));
        }
        assertEquals(323, booking.fromText.getAdapter().getCount());
        booking.fromText.setText("KONNI (KNI)");
        booking.toText.setText("RANNY (RNI)");
        booking.getView().findViewById(R.id.swapit).performClick();
        assertEquals("RANNY (RNI)", booking.fromText.getText().toString());
        assertEquals("KONNI (KNI)", booking.toText.getText().toString());
    }

    @Test
    public void emptyOrUnlistedPlacesAreRefusedWithTheirAlert() throws Exception {
        MainActivity app = Screens.startApp(false);
        BookingFragment booking = page(app);
        search(booking, "", "THRISSUR BS (TSR)");
        assertEquals("Enter SOURCE and DESTINATION", Screens.dialogText());
        // Matching is case sensitive: the lowercase form of a listed place is refused like an
        // unknown one, and neither refusal starts an activity.
        search(booking, "ernakulam bs (ekm)", "THRISSUR BS (TSR)");
        assertEquals("Enter SOURCE & DESTINATION from List", Screens.dialogText());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void datePickerAllowsTodayToTwentyDaysAheadAndSetsTheDate() throws Exception {
        MainActivity app = Screens.startApp(false);
        BookingFragment booking = page(app);
        // before is taken ahead of the click, so both picker limits are checked to within one day:
        // the minimum is about now and the maximum about 20 days on.
        long before = System.currentTimeMillis();
        booking.getView().findViewById(R.id.dateChooser).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        long day = 24L * 60 * 60 * 1000;
        assertTrue(Math.abs(picker.getDatePicker().getMinDate() - before) < day);
        assertTrue(Math.abs(picker.getDatePicker().getMaxDate() - (before + 20 * day)) < day);
        // The month argument is zero based and the set text is not padded: year 2027, month 0, day
        // 5 becomes 5/1/2027, unlike the dd/MM/yyyy default.
        booking.onDateSet(picker.getDatePicker(), 2027, 0, 5);
        assertEquals("5/1/2027", booking.dateText.getText().toString());
        search(booking, "ERNAKULAM BS (EKM)", "THRISSUR BS (TSR)");
        assertEquals("5/1/2027", shadowOf(app).getNextStartedActivity().getStringExtra("DATE"));
    }

    @Test
    public void offlineShowsAToast() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        MainActivity app = Screens.startApp(false);
        // Connectivity is cut after start-up. The search with both fields empty then gives the
        // offline toast, not the empty-field alert, so the network check comes first.
        shadowOf(cm).setActiveNetworkInfo(null);
        search(page(app), "", "");
        assertEquals("Connect to Internet", ShadowToast.getTextOfLatestToast());
    }
}
