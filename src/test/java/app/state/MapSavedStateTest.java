/*
 * Checks that MapSavedState survives a parcel round trip and keeps both its parent state and a map
 * of named Bundles.
 */
package app.state;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapSavedStateTest {
    @Test
    public void parentStateAndMapComeBackThroughCreator() {
        Bundle parent = new Bundle();
        parent.putString("scroll", "top");
        Bundle first = new Bundle();
        first.putInt("page", 2);
        Bundle second = new Bundle();
        second.putString("query", "ALUVA");

        // Writes by hand the layout CREATOR is expected to read: the parent state, the entry
        // count, the key array, then the Bundles in key order.
        Parcel in = Parcel.obtain();
        in.writeParcelable(parent, 0);
        in.writeInt(2);
        in.writeStringArray(new String[]{"tabs", "search"});
        in.writeTypedArray(new Bundle[]{first, second}, 0);
        in.setDataPosition(0);
        MapSavedState state = MapSavedState.CREATOR.createFromParcel(in);

        // Writes the restored state out and reads it back through the class-loader variant of the
        // creator.
        Parcel out = Parcel.obtain();
        state.writeToParcel(out, 0);
        out.setDataPosition(0);
        MapSavedState copy = ((android.os.Parcelable.ClassLoaderCreator<MapSavedState>) MapSavedState.CREATOR)
                .createFromParcel(out, getClass().getClassLoader());

        assertEquals("top", ((Bundle) copy.getSuperState()).getString("scroll"));
        // Both keys must map to their own Bundle: tabs to the first, search to the second.
        assertEquals(2, copy.states.size());
        assertEquals(2, copy.states.get("tabs").getInt("page"));
        assertEquals("ALUVA", copy.states.get("search").getString("query"));
        in.recycle();
        out.recycle();
    }
}
