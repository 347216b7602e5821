/*
 * Checks the bus list that a search on the services tab opens: its route header, bus count, rows
 * with times, via stops and type icon, narrowing by type, the no-buses and failed-fetch messages,
 * and the intent a tapped row sends to TripDetailActivity. The static search helper fills
 * ServicesFragment's fields and spinner and clicks search. It then returns the started list only
 * once loading has settled, so each test reads a finished screen. TripDetailActivityTest reuses
 * it.
 */
package com.branenex.klbusproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.bus.ServicesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceDetailActivityTest {
    /** Searches from the SERVICES tab and opens the bus list it starts. */
    static ServiceDetailActivity search(String from, String to, int type) throws Exception {
        MainActivity app = Screens.startApp(false);
        ServicesFragment services = ServicesFragmentTest.page(app);
        services.srcAuto.setText(from);
        services.dstAuto.setText(to);
        // type is a spinner position: 0 is the "All" entry and 16 the last of the sixteen named
        // types.
        services.typeSpinner.setSelection(type);
        services.getView().findViewById(R.id.searchbuttontwo).performClick();
        ServiceDetailActivity list = Screens.next(app, ServiceDetailActivity.class);
        // The condition turns true when the progress bar stops showing or the no-buses text shows,
        // so a loaded list, an empty route and a failed fetch all end the wait.
        Screens.idleUntil(() -> list.progressBar.getVisibility() != View.VISIBLE || list.noBusesText.getVisibility() == View.VISIBLE);
        return list;
    }

    static String text(ServiceDetailActivity list, int id) {
        return ((android.widget.TextView) list.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheBusesOnARouteAndTappingOneOpensItsStops() throws Exception {
        // Type 0 is "All", so both buses on the route are listed.
        ServiceDetailActivity list = search("THIRUVANANTHAPURAM (TVM)", "ERNAKULAM BS (EKM)", 0);
        assertEquals("THIRUVANANTHAPURAM (TVM) - ERNAKULAM BS (EKM)", text(list, R.id.headertxtview));
        assertEquals("2 Buses in this route", list.busCountText.getText().toString());
        assertEquals(View.VISIBLE, list.recyclerView.getVisibility());
        RecyclerView rows = list.recyclerView;
        assertEquals("THIRUVANANTHAPURAM - ERNAKULAM", Screens.rowText(rows, 0, R.id.routeViewer));
        assertEquals("5:30 AM", Screens.rowText(rows, 0, R.id.timeviewer));
        assertEquals("10:05 AM", Screens.rowText(rows, 0, R.id.endtimer));
        assertEquals("Via :  KOLLAM BS (KLM), KAYAMKULAM (KYM), ALAPPUZHA BS (ALP)", Screens.rowText(rows, 0, R.id.viaviewer));
        // The type label ends in a space; TripDetailActivityTest shows that "Super Fast" without
        // it gets the generic icon.
        assertEquals("Super Fast ", Screens.rowText(rows, 0, R.id.typeViewer));
        ImageView icon = rows.getChildAt(0).findViewById(R.id.typeImageview);
        assertEquals(R.drawable.busiconsf, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("Minnal Super Deluxe ", Screens.rowText(rows, 1, R.id.typeViewer));

        rows.getChildAt(0).findViewById(R.id.cardviewtwolayout).performClick();
        Intent stops = shadowOf(list).getNextStartedActivity();
        assertEquals(TripDetailActivity.class.getName(), stops.getComponent().getClassName());
        assertEquals("THIRUVANANTHAPURAM - ERNAKULAM", stops.getStringExtra("TRPNAME"));
        assertEquals("Super Fast ", stops.getStringExtra("BTYPE"));
        assertEquals("Via :  KOLLAM BS (KLM), KAYAMKULAM (KYM), ALAPPUZHA BS (ALP)", stops.getStringExtra("BVIA"));
        // SiteServer writes each result's link as "bus/" plus the bus's index in its timetable, so
        // this is the first bus there.
        assertEquals("bus/0", stops.getStringExtra("HREF"));

        list.GoBack(null);
        assertTrue(list.isFinishing());
    }

    @Test
    public void aTypeNarrowsTheList() throws Exception {
        // SiteServer keeps only buses whose type equals the bustypes label at the given id, here
        // Minnal Super Deluxe.
        ServiceDetailActivity list = search("THIRUVANANTHAPURAM (TVM)", "ERNAKULAM BS (EKM)", 16);
        assertEquals("1 Buses in this route", list.busCountText.getText().toString());
        assertEquals("Minnal Super Deluxe", text(list, R.id.textViewtype));
        // The one bus left was row 1 unfiltered; its route runs past Ernakulam, since a bus
        // matches whenever it reaches the source before the destination.
        assertEquals("THIRUVANANTHAPURAM - KOZHIKKODE", Screens.rowText(list.recyclerView, 0, R.id.routeViewer));
    }

    @Test
    public void noBusesShowsTheNoBusesText() throws Exception {
        // The reverse direction finds nothing, because a bus matches only when the destination
        // comes after the source; TripDetailActivityTest finds one from Kottayam to Ernakulam.
        ServiceDetailActivity list = search("ERNAKULAM BS (EKM)", "KOTTAYAM BS (KTM)", 0);
        assertEquals(View.VISIBLE, list.noBusesText.getVisibility());
        assertEquals("No buses found in this route", list.noBusesText.getText().toString());
        assertEquals(View.INVISIBLE, list.recyclerView.getVisibility());
    }

    @Test
    public void aFailedFetchShowsTheErrorText() throws Exception {
        stub.SiteServer.start();
        Intent intent = new Intent().putExtra("FROM", "ALUVA (ALV)").putExtra("TO", "ERNAKULAM BS (EKM)")
                .putExtra("TYPE", "?").putExtra("TYPEID", 99);
        ServiceDetailActivity list = Robolectric.buildActivity(ServiceDetailActivity.class, intent).setup().get();
        Screens.idleUntilShown(list.noBusesText);
        assertEquals("Slow Network...If the problem still exists, try updating the app", list.noBusesText.getText().toString());
    }
}
