package androidx.fragment.app;

import android.view.ViewGroup;

import b.l.b.r;

/**
 * Stand-in for AndroidX's FragmentStatePagerAdapter (androidx.fragment): the pager's pages are
 * fragments, shown one at a time in the pager through the fragment manager. Only the current page
 * exists, so every behaviour resumes only the current fragment.
 */
public abstract class FragmentStatePagerAdapter {
    public static final int BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT = 1;

    private final r fragmentManager;

    public FragmentStatePagerAdapter(r fragmentManager, int behavior) {
        this.fragmentManager = fragmentManager;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    /** Shows the page at this position in the container, in place of the page shown before. */
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = getItem(position);
        fragmentManager.fragmentManager.beginTransaction().replace(container.getId(), page).commit();
        return page;
    }
}
