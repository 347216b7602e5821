/*
 * Checks the services tab, page 0 of MainActivity, and the dialogs MainActivity shows at start.
 * The tests drive the fragment's source and destination fields, type spinner and buttons. They
 * then read the intent it starts, the latest dialog, or the "dialogShown" flag in the "settings"
 * preferences. The warning tests step the main looper by set durations around the dialog's
 * one-second delay. page is also how ServiceDetailActivityTest.search reaches the fragment.
 */
package com.branenex.klbusproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bus.ServicesFragment;
import app.bus.BusAdapter;
import app.bus.TripData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ServicesFragmentTest {
    static ServicesFragment page(MainActivity app) throws InterruptedException {
        return Screens.page(app, 0, ServicesFragment.class);
    }

    @Test
    public void validSearchStartsTheBusListAndTheLastSearchComesBack() throws Exception {
        MainActivity app = Screens.startApp(false);
        ServicesFragment services = page(app);
        services.srcAuto.setText("ALUVA (ALV)");
        services.dstAuto.setText("ERNAKULAM BS (EKM)");
        // Position 8 is "Super Fast", and the TYPEID extra carries that same position.
        services.typeSpinner.setSelection(8);
        services.getView().findViewById(R.id.searchbuttontwo).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ALUVA (ALV)", intent.getStringExtra("FROM"));
        assertEquals("ERNAKULAM BS (EKM)", intent.getStringExtra("TO"));
        // TYPE is the bare spinner label, while the list rows show the type with a trailing space.
        assertEquals("Super Fast", intent.getStringExtra("TYPE"));
        assertEquals(8, intent.getIntExtra("TYPEID", -1));

        // The fields are emptied so that the refill from the last-search dialog can be seen.
        services.srcAuto.setText("");
        services.dstAuto.setText("");
        services.getView().findViewById(R.id.lastSrchone).performClick();
        TextView last = ShadowDialog.getLatestDialog().findViewById(R.id.lastitem);
        // The last search shows as source, " - ", destination.
        assertEquals("ALUVA (ALV) - ERNAKULAM BS (EKM)", last.getText().toString());
        last.performClick();
        assertEquals("ALUVA (ALV)", services.srcAuto.getText().toString());
        assertEquals("ERNAKULAM BS (EKM)", services.dstAuto.getText().toString());
    }

    @Test
    public void emptyOrUnlistedPlacesAreRefusedWithTheirMessage() throws Exception {
        MainActivity app = Screens.startApp(false);
        ServicesFragment services = page(app);
        services.srcAuto.setText("ALUVA (ALV)");
        // With only a source filled in, the first message is given.
        services.getView().findViewById(R.id.searchbuttontwo).performClick();
        assertEquals("Enter SOURCE and DESTINATION", Screens.dialogText());

        // A lower-case name is refused as unlisted, so matching against the place list is
        // case-sensitive.
        services.dstAuto.setText("aluva (alv)");
        services.getView().findViewById(R.id.searchbuttontwo).performClick();
        assertEquals("Enter SOURCE & DESTINATION from List", Screens.dialogText());
        // Neither refused search started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void fieldsSuggestFromTheNamesAndSwap() throws Exception {
        ServicesFragment services = page(Screens.startApp(false));
        // Before anything is typed, each field's adapter holds every entry of namesdb.
        assertEquals(services.namesdb.length, services.srcAuto.getAdapter().getCount());
        assertEquals(services.namesdb.length, services.dstAuto.getAdapter().getCount());
        services.srcAuto.setText("KONNI (KNI)");
        services.dstAuto.setText("RANNY (RNI)");
        services.getView().findViewById(R.id.swapitone).performClick();
        assertEquals("RANNY (RNI)", services.srcAuto.getText().toString());
        assertEquals("KONNI (KNI)", services.dstAuto.getText().toString());
    }

    /** Every type but "all" is one that BusAdapter gives its own icon, once the site adds its trailing space. */
    @Test
    public void typeSpinnerListsAllTypesThenTheSixteenNamedTypes() throws Exception {
        MainActivity app = Screens.startApp(false);
        ServicesFragment services = page(app);
        // 17 is the "All" entry plus sixteen named types.
        assertEquals(17, services.typeSpinner.getCount());
        assertTrue(services.typeSpinner.getItemAtPosition(0).toString().startsWith("All"));
        for (int i = 1; i < 17; i++) {
            // Each label becomes the fifth TripData argument, the one BusAdapter reads as the
            // type; a bare LinearLayout serves as parent and 0 as view type for a single holder.
            String type = services.typeSpinner.getItemAtPosition(i).toString() + " ";
            BusAdapter adapter = new BusAdapter(Collections.singletonList(
                    new TripData("", "", "", "", type, "", "", "", "", "", "", "")), app);
            BusAdapter.TripHolder holder = adapter.createViewHolder(new LinearLayout(app), 0);
            adapter.bindViewHolder(holder, 0);
            // The label is the assertion message, so a failure names the type that was left with
            // the generic busicon.
            assertNotEquals(type, R.drawable.busicon, shadowOf(holder.typeImage.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void offlineShowsConnectToInternet() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Screens.startApp(false);
        assertEquals("Connect to Internet", Screens.dialogText());
    }

    @Test
    public void screenRecreatedWithinTheSecondShowsTheWarningOnce() throws Exception {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // Recreation comes 500 ms in, before the first instance's one-second delay ends. After
        // 1100 ms more, both instances' delays have passed, yet only one dialog may have been
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        app.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void warningShowsAfterOneSecondUntilDoNotShowIsTapped() throws Exception {
        Screens.startApp(true);
        // At 900 ms nothing is shown; 200 ms more passes the one-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog warning = ShadowDialog.getLatestDialog();
        // OK closes the warning without storing dialogShown.
        warning.findViewById(R.id.okbtn).performClick();
        assertFalse(warning.isShowing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("dialogShown", false));

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != warning && second.isShowing());
        // "Do not show" stores dialogShown as true.
        second.findViewById(R.id.donotshow).performClick();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("dialogShown", false));
        // Clearing the dialog record lets the null check below see only the third start.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
