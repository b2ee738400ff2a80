/*
 * Checks that ExtendableSavedState reads a hand-built parcel of named bundles and writes back the
 * same layout. The state read from the first parcel is written to a second one and read again
 * through the class-loader creator. Both must give the names and bundles in the order written.
 */
package com.example.physical_tracker;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.state.ExtendableSavedState;

@RunWith(RobolectricTestRunner.class)
public class SavedStateTest {
    private static Bundle bundle(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    @Test
    public void keyedBundlesSurviveTwoParcelRoundTripsInOrder() {
        Parcel parcel = Parcel.obtain();
        // Layout written by hand: a null parcelable, the entry count, then the names and the
        // bundles as parallel arrays.
        parcel.writeParcelable(null, 0);
        parcel.writeInt(2);
        parcel.writeStringArray(new String[] {"pulse", "count"});
        parcel.writeTypedArray(new Bundle[] {bundle("bpm", 96), bundle("pompes", 12)}, 0);
        parcel.setDataPosition(0);
        ExtendableSavedState state = ExtendableSavedState.CREATOR.createFromParcel(parcel);

        Parcel again = Parcel.obtain();
        state.writeToParcel(again, 0);
        again.setDataPosition(0);
        ExtendableSavedState copy = ((Parcelable.ClassLoaderCreator<ExtendableSavedState>) ExtendableSavedState.CREATOR)
                .createFromParcel(again, getClass().getClassLoader());

        for (ExtendableSavedState read : new ExtendableSavedState[] {state, copy}) {
            assertEquals(2, read.states.d_3);
            assertEquals("pulse", read.states.h(0));
            assertEquals(96, read.states.k(0).getInt("bpm"));
            assertEquals("count", read.states.h(1));
            assertEquals(12, read.states.k(1).getInt("pompes"));
        }
        // Reading the copy must consume the second parcel exactly, with no bytes left over.
        assertEquals(again.dataSize(), again.dataPosition());
        parcel.recycle();
        again.recycle();
    }
}
