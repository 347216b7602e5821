package com.branenex.klbusproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stub.SiteServer;

/** Starts screens the way the app joins them, and waits for the stand-in sites' answers. */
final class Screens {
    private Screens() {
    }

    /** Launches MainActivity with the stand-in sites up; the first-start warning is turned off unless asked for. */
    static MainActivity startApp(boolean warning) throws Exception {
        SiteServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putBoolean("dialogShown", !warning).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Builds the screen that {@code from} started last, with its Intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Moves the pager to a tab and returns the page fragment it shows there. */
    static <T extends Fragment> T page(MainActivity app, int position, Class<T> type) throws InterruptedException {
        app.pager.setCurrentItem(position);
        idleUntil(() -> app.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(app.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** The message of the alert dialog showing now, or null when none shows. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.alerttxt)).getText().toString() : null;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void idleUntilShown(View view) throws InterruptedException {
        idleUntil(() -> view.getVisibility() == View.VISIBLE);
    }

    /** The text of view {@code id} in row {@code row} of a list, after laying it out. */
    static String rowText(RecyclerView list, int row, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
