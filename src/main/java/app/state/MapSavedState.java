/*
 * A saved view state that carries a map from string keys to Bundles through a Parcel, on top of
 * the parent view's saved state. writeToParcel writes the super state, the entry count, the keys
 * as a string array and then the bundles as a typed array. The Parcel constructor reads them back
 * in that same order and rebuilds the map pair by pair. CREATOR hands both constructor forms to
 * the framework.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

public class MapSavedState extends androidx.customview.view.AbsSavedState {
    public final SimpleArrayMap<String, Bundle> states;

    /**
     * Reads must mirror writeToParcel exactly: super state, count, keys, bundles. Both arrays are
     * pre-sized to the count because readStringArray and readTypedArray fill arrays of a given
     * length.
     */
    public MapSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        int length = parcel.readInt();
        String[] keys = new String[length];
        parcel.readStringArray(keys);
        Bundle[] bundles = new Bundle[length];
        parcel.readTypedArray(bundles, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(length);
        for (int i = 0; i < length; i++) {
            this.states.put(keys[i], bundles[i]);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The parent state goes first, matching the super constructor call in the Parcel
        // constructor.
        parcel.writeParcelable(getSuperState(), flags);
        int size = this.states.size();
        parcel.writeInt(size);
        String[] keys = new String[size];
        Bundle[] bundles = new Bundle[size];
        // Keys and values are taken by index, so keys[i] and bundles[i] always belong to the same
        // entry.
        for (int i = 0; i < size; i++) {
            keys[i] = this.states.keyAt(i);
            bundles[i] = this.states.valueAt(i);
        }
        parcel.writeStringArray(keys);
        parcel.writeTypedArray(bundles, 0);
    }

    @Override
    public String toString() {
        // The output shows the identity hash in hex followed by the map's own string form.
        StringBuilder text = new StringBuilder("ExtendableSavedState{");
        text.append(Integer.toHexString(System.identityHashCode(this)));
        text.append(" states=");
        text.append(this.states);
        text.append("}");
        return text.toString();
    }

    /**
     * As a ClassLoaderCreator, it lets the framework pass a class loader. The one-argument form
     * passes null instead.
     */
    public static final Parcelable.Creator<MapSavedState> CREATOR = new Parcelable.ClassLoaderCreator<MapSavedState>() {
        @Override
        public MapSavedState createFromParcel(Parcel parcel) {
            return new MapSavedState(parcel, null);
        }

        @Override
        public MapSavedState[] newArray(int size) {
            return new MapSavedState[size];
        }

        @Override
        public MapSavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new MapSavedState(parcel, classLoader);
        }
    };
}
