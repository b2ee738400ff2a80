/*
 * Carries a parent saved state plus named Bundles through a Parcel. The constructor and
 * writeToParcel must keep the same order: the parent part first, then the entry count, then all
 * keys as a string array, then all bundles as a typed array, with key i paired to bundle i.
 */
package app.ui.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import b.e.h;

/**
 * Saved state that also holds extra bundles keyed by name.
 */
public class ExtendableSavedState extends b.j.a.a_2 {
    /**
     * The states.
     */
    public final h<String, Bundle> states;

    /**
     * Constructor.
     *
     * @param in    Parcel.
     * @param loader ClassLoader.
     */
    ExtendableSavedState(Parcel in, ClassLoader loader) {
        // The superclass reads its share of the parcel first, so the count read next is the one
        // writeToParcel writes after b_4.
        super(in, loader);
        int size = in.readInt();
        // Both arrays are sized from the count, so each read fills exactly the entries that were
        // written.
        String[] keys = new String[size];
        in.readStringArray(keys);
        Bundle[] states = new Bundle[size];
        in.readTypedArray(states, Bundle.CREATOR);
        this.states = new h<>(size);
        for (int i = 0; i < size; i++) {
            // Entries pair by index: keys {"a","b"} and bundles {x,y} give "a" with x and "b" with
            // y.
            this.states.put(keys[i], states[i]);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(b_4, flags);
        // The count goes out before the arrays so the reader can size its arrays before reading
        // them.
        int size = this.states.d_3;
        dest.writeInt(size);
        String[] keys = new String[size];
        Bundle[] states = new Bundle[size];
        // Parallel arrays keep key i and bundle i at the same index for the reader.
        for (int i = 0; i < size; i++) {
            keys[i] = this.states.h(i);
            states[i] = this.states.k(i);
        }
        dest.writeStringArray(keys);
        dest.writeTypedArray(states, 0);
    }

    /**
     * CREATOR.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel source) {
            // A parcel read without a class loader passes null to the constructor.
            return new ExtendableSavedState(source, null);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new ExtendableSavedState(in, loader);
        }
    };

    /**
     * {@inheritDoc}
     *
     * @return A description.
     */
    @Override
    public String toString() {
        // The hex identity hash tells instances apart even when their states print alike.
        return new StringBuilder("ExtendableSavedState{").append(Integer.toHexString(System.identityHashCode(this))).append(" states=").append(this.states).append("}").toString();
    }
}
