package b.j.a;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

/**
 * Stand-in for AndroidX's AbsSavedState (androidx.customview) under its short name: the
 * platform's AbsSavedState, with the super state in b_4.
 */
public abstract class a_2 extends AbsSavedState {
    /** The super state. */
    public Parcelable b_4;

    protected a_2(Parcel source, ClassLoader loader) {
        super(source, loader);
        b_4 = getSuperState();
    }
}
