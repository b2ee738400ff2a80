package androidx.navigation;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import b.q.j;
import b.q.k;

/**
 * Stand-in for AndroidX's NavController (androidx.navigation): keeps the back stack of the graph's
 * destinations with their arguments, and shows the top one's fragment in the host's container.
 */
public class NavController {
    /** Destination listener. */
    public interface b_2 {
        void a(NavController controller, j destination, Bundle arguments);
    }

    /** Context. */
    public final Context a;
    /** Activity. */
    public final Activity b_4;
    /** Graph. */
    public final k d;

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final ArrayList<j> destinations = new ArrayList<>();
    private final ArrayList<Bundle> arguments = new ArrayList<>();
    private final ArrayList<b_2> listeners = new ArrayList<>();

    public NavController(Activity activity, FragmentManager fragmentManager, int containerId, k graph) {
        this.a = activity;
        this.b_4 = activity;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.d = graph;
    }

    /** The current destination, or null. */
    public j d() {
        return destinations.isEmpty() ? null : destinations.get(destinations.size() - 1);
    }

    /** The number of entries on the back stack. */
    public int e() {
        return destinations.size();
    }

    /**
     * Navigates by an action of the current destination or of the graph, or to a destination id,
     * with these arguments (the bundle itself goes to the fragment).
     */
    public void navigate(int resId, Bundle args, Object navOptions) {
        j current = d();
        Integer target = current == null ? null : current.actions.get(resId);
        if (target == null) {
            target = d.actions.get(resId);
        }
        int destinationId = target == null ? resId : target;
        j destination = d.find(destinationId);
        if (destination == null) {
            throw new IllegalArgumentException("Navigation action/destination " + j.d(a, resId)
                    + " cannot be found from the current destination " + current);
        }
        destinations.add(destination);
        arguments.add(args);
        showTop();
    }

    /**
     * Pops the entries above the topmost entry of this destination, and that entry too when
     * inclusive. False when nothing was popped.
     */
    public boolean popBackStack(int destinationId, boolean inclusive) {
        int index = destinations.size() - 1;
        while (index >= 0 && destinations.get(index).d != destinationId) {
            index--;
        }
        int newSize = inclusive ? index : index + 1;
        if (index < 0 || newSize == destinations.size()) {
            return false;
        }
        while (destinations.size() > newSize) {
            destinations.remove(destinations.size() - 1);
            arguments.remove(arguments.size() - 1);
        }
        if (!destinations.isEmpty()) {
            showTop();
        }
        return true;
    }

    /** Navigates up: pops the current entry when another lies below it. */
    public boolean h() {
        if (destinations.size() <= 1) {
            return false;
        }
        destinations.remove(destinations.size() - 1);
        arguments.remove(arguments.size() - 1);
        showTop();
        return true;
    }

    /** The back stack's destination ids and arguments, for the host's saved state. */
    public Bundle saveState() {
        int[] ids = new int[destinations.size()];
        for (int index = 0; index < ids.length; index++) {
            ids[index] = destinations.get(index).d;
        }
        Bundle state = new Bundle();
        state.putIntArray("ids", ids);
        state.putParcelableArrayList("arguments", new ArrayList<>(arguments));
        return state;
    }

    /**
     * Takes back the stack that saveState kept, without showing its top: the platform restores that
     * fragment in the container itself.
     */
    public void restoreState(Bundle state) {
        int[] ids = state.getIntArray("ids");
        ArrayList<Bundle> savedArguments = state.getParcelableArrayList("arguments");
        for (int index = 0; index < ids.length; index++) {
            destinations.add(d.find(ids[index]));
            arguments.add(savedArguments.get(index));
        }
    }

    /** Adds a destination listener, which is called at once with the current destination. */
    public void a(b_2 listener) {
        listeners.add(listener);
        if (!destinations.isEmpty()) {
            listener.a(this, d(), arguments.get(arguments.size() - 1));
        }
    }

    private void showTop() {
        j destination = d();
        Bundle args = arguments.get(arguments.size() - 1);
        Fragment fragment = Fragment.instantiate(a, destination.className, args);
        fragmentManager.beginTransaction().replace(containerId, fragment).commit();
        for (b_2 listener : new ArrayList<>(listeners)) {
            listener.a(this, destination, args);
        }
    }
}
