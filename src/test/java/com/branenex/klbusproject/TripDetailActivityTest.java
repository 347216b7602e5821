/*
 * Checks the stops screen: the header it fills from intent extras, the type icon, and the stops
 * and times it reads from a fetched bus page. It also covers the interstitial on back, the fetch
 * error and the generic icon. open starts the local site server and builds the screen from a
 * hand-made intent with a fixed route and via text, so only the type and page path vary.
 */
package com.branenex.klbusproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripDetailActivityTest {
    /**
     * href is a path such as "bus/6", which SiteServer answers with the bus at that index in its
     * timetable.
     */
    static TripDetailActivity open(String type, String href) throws Exception {
        stub.SiteServer.start();
        Intent intent = new Intent().putExtra("TRPNAME", "KOTTAYAM - ERNAKULAM").putExtra("BTYPE", type)
                .putExtra("BVIA", "Via :  VAIKKOM (VKM)").putExtra("HREF", href);
        return Robolectric.buildActivity(TripDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheBusAndItsStopsThenBackShowsTheInterstitialAndCloses() throws Exception {
        ServiceDetailActivity list = ServiceDetailActivityTest.search("KOTTAYAM BS (KTM)", "ERNAKULAM BS (EKM)", 0);
        Screens.rowText(list.recyclerView, 0, R.id.routeViewer);
        // Here the row view itself is clicked, not its card as in ServiceDetailActivityTest.
        list.recyclerView.getChildAt(0).performClick();
        TripDetailActivity stops = Screens.next(list, TripDetailActivity.class);
        assertEquals("KOTTAYAM - ERNAKULAM", ((TextView) stops.findViewById(R.id.triptxtviewone)).getText().toString());
        assertEquals("Fast Passenger ", ((TextView) stops.findViewById(R.id.textViewTypeeone)).getText().toString());
        assertEquals("Via :  VAIKKOM (VKM)", ((TextView) stops.findViewById(R.id.tv_viaone)).getText().toString());
        ImageView icon = stops.findViewById(R.id.imageViewbtypeone);
        assertEquals(R.drawable.busiconfp, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The stops arrive after a fetch, so the list is waited for before its rows are read.
        Screens.idleUntilShown(stops.recyclerView);
        assertEquals(3, stops.stops.size());
        // The stop text is trimmed, since it may carry surrounding spaces.
        assertEquals("KOTTAYAM BS (KTM)", Screens.rowText(stops.recyclerView, 0, R.id.stopandtime).trim());
        assertEquals("7:10", Screens.rowText(stops.recyclerView, 0, R.id.textViewtime));
        assertEquals("VAIKKOM (VKM)", stops.stops.get(1).stop.trim());
        assertEquals("9:30", stops.stops.get(2).time);

        assertNotNull(stops.interstitialAd);
        // InterstitialAd.show as written here calls the shown and dismissed callbacks at once, so
        // back both finishes the screen and clears the ad.
        stops.onBackPressed();
        assertTrue(stops.isFinishing());
        assertNull(stops.interstitialAd);
    }

    @Test
    public void aPlaceWithDigitsKeepsItsTimeAndAStopWithoutATimeIsLeftOut() throws Exception {
        TripDetailActivity stops = open("Ordinary ", "bus/6");
        Screens.idleUntilShown(stops.recyclerView);
        assertEquals(2, stops.stops.size());
        assertEquals("16 th MILE (NEDUMANGAD)", stops.stops.get(0).stop.trim());
        assertEquals("6:10", stops.stops.get(0).time);
        assertEquals("VEMBAYAM", stops.stops.get(1).stop.trim());
    }

    @Test
    public void aFailedFetchShowsTheErrorText() throws Exception {
        // SiteServer's lookup of bus 99 throws when its timetable has fewer buses, and handle
        // turns that into 404 Not Found.
        TripDetailActivity stops = open("Super Fast ", "bus/99");
        Screens.idleUntilShown(stops.errorText);
        assertEquals("Slow Network or No Internet detected. If Problem still exists try updating the app", stops.errorText.getText().toString());
        assertEquals(View.INVISIBLE, stops.progressBar.getVisibility());
    }

    @Test
    public void backBeforeAnInterstitialHasLoadedClosesAtOnce() throws Exception {
        TripDetailActivity stops = open("Ordinary ", "bus/1");
        // Clearing the field models an ad that has not loaded; back must then close at once.
        stops.interstitialAd = null;
        stops.GoBackTDA(null);
        assertTrue(stops.isFinishing());
    }

    @Test
    public void anUnknownTypeGetsTheGenericIcon() throws Exception {
        // Without the trailing space, the label matches no icon.
        TripDetailActivity stops = open("Super Fast", "bus/1");
        ImageView icon = stops.findViewById(R.id.imageViewbtypeone);
        assertEquals(R.drawable.busicon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(stops.isFinishing());
    }
}
