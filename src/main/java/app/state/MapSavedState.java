package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

/**
 * Saved state holding a map of String keys to Bundles, written after the parent's own data.
 */
public class MapSavedState extends androidx.customview.view.AbsSavedState {
    public final SimpleArrayMap<String, Bundle> states;

    /**
     * Reads in the order writeToParcel writes: count, key array, Bundle array. Keys and Bundles
     * pair by index, so a count of 2 gives two entries.
     */
    public MapSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        int length = parcel.readInt();
        String[] strArr = new String[length];
        parcel.readStringArray(strArr);
        Bundle[] bundleArr = new Bundle[length];
        parcel.readTypedArray(bundleArr, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(length);
        for (int i = 0; i < length; i++) {
            this.states.put(strArr[i], bundleArr[i]);
        }
    }

    /**
     * The count goes first so the reader can size both arrays before reading them.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(getSuperState(), i);
        int size = this.states.size();
        parcel.writeInt(size);
        String[] strArr = new String[size];
        Bundle[] bundleArr = new Bundle[size];
        for (int i2 = 0; i2 < size; i2++) {
            strArr[i2] = this.states.keyAt(i2);
            bundleArr[i2] = this.states.valueAt(i2);
        }
        parcel.writeStringArray(strArr);
        parcel.writeTypedArray(bundleArr, 0);
    }

    @Override
    public String toString() {
        StringBuilder o = new StringBuilder("ExtendableSavedState{");
        o.append(Integer.toHexString(System.identityHashCode(this)));
        o.append(" states=");
        o.append(this.states);
        o.append("}");
        return o.toString();
    }

    /**
     * The framework passes a ClassLoader to the loader variant; the plain variant passes null.
     */
    public static final Parcelable.Creator<MapSavedState> CREATOR = new Parcelable.ClassLoaderCreator<MapSavedState>() {
        @Override // android.os.Parcelable.Creator
        public MapSavedState createFromParcel(Parcel parcel) {
            return new MapSavedState(parcel, null);
        }

        @Override // android.os.Parcelable.Creator
        public MapSavedState[] newArray(int i) {
            return new MapSavedState[i];
        }

        @Override // android.os.Parcelable.ClassLoaderCreator
        public MapSavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new MapSavedState(parcel, classLoader);
        }
    };
}
