package b.l.b;

import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Stand-in for AndroidX's FragmentStatePagerAdapter under its short name.
 */
public abstract class y extends FragmentStatePagerAdapter {
    public y(r fragmentManager, int behavior) {
        super(fragmentManager, behavior);
    }
}
