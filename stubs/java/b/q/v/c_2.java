package b.q.v;

import java.util.HashSet;
import java.util.Set;

import b.j.b.e;

/**
 * Stand-in for AndroidX's AppBarConfiguration (androidx.navigation.ui) under its short name: the
 * top-level destination ids (a) and the layout that up opens on them (b).
 */
public final class c_2 {
    /** Top-level destination ids. */
    public final Set<Integer> a;
    /** Layout opened by up on a top-level destination. */
    public final e b;

    public c_2(Set<Integer> topLevelDestinationIds, e openableLayout, Object fallbackOnNavigateUpListener, Object unused) {
        this.a = topLevelDestinationIds;
        this.b = openableLayout;
    }

    /** Builder. */
    public static final class b_2 {
        /** Top-level destination ids. */
        public final Set<Integer> a = new HashSet<>();
        /** Layout opened by up on a top-level destination. */
        public e b;

        public b_2(int... topLevelDestinationIds) {
            for (int id : topLevelDestinationIds) {
                a.add(id);
            }
        }
    }
}
