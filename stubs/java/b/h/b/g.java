package b.h.b;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

import androidx.navigation.NavController;

import java.util.Set;

import b.q.j;

/**
 * Stand-in for AndroidX's Navigation and NavigationUI helpers under their short names.
 */
public final class g {
    private g() {
    }

    /** The NavController of the view with this id in the activity. */
    public static NavController s(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        if (view == null) {
            throw new IllegalArgumentException("ID does not reference a View inside this Activity");
        }
        return t(view);
    }

    /** The NavController set on the view or on one of its parents. */
    public static NavController t(View view) {
        View current = view;
        while (current != null) {
            if (current.getTag() instanceof NavController) {
                return (NavController) current.getTag();
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        throw new IllegalStateException("View " + view + " does not have a NavController set");
    }

    /** Whether the destination or one of its parent graphs has an id in the set. */
    public static boolean F(j destination, Set<Integer> destinationIds) {
        for (j current = destination; current != null; current = current.c_4) {
            if (destinationIds.contains(current.d)) {
                return true;
            }
        }
        return false;
    }
}
