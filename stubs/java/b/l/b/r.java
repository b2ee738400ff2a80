package b.l.b;

import android.app.FragmentManager;

/**
 * Stand-in for AndroidX's FragmentManager under its short name: holds the platform fragment
 * manager that does the work.
 */
public class r {
    public final FragmentManager fragmentManager;

    public r(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
