package b.q;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * Stand-in for AndroidX's NavDestination (androidx.navigation) under its short name: a screen of
 * the graph, with its id (d), label (f), parent graph (c_4), fragment class and actions.
 */
public class j {
    /** Id. */
    public int d;
    /** Label. */
    public CharSequence f;
    /** Parent graph. */
    public k c_4;
    /** Full name of the fragment class shown for this destination. */
    public final String className;
    /** Destination id of each action declared here, by action id. */
    public final HashMap<Integer, Integer> actions = new HashMap<>();

    public j(int id, CharSequence label, String className) {
        this.d = id;
        this.f = label;
        this.className = className;
    }

    /** The ids from the root graph down to this destination. */
    public int[] b() {
        ArrayDeque<Integer> ids = new ArrayDeque<>();
        for (j current = this; current != null; current = current.c_4) {
            ids.addFirst(current.d);
        }
        int[] result = new int[ids.size()];
        int index = 0;
        for (int id : ids) {
            result[index++] = id;
        }
        return result;
    }

    /** The resource name of an id, or the number when it has none. */
    public static String d(Context context, int id) {
        try {
            return context.getResources().getResourceName(id);
        } catch (Resources.NotFoundException e) {
            return Integer.toString(id);
        }
    }

    /** The arguments with the destination's defaults added (the graph declares none). */
    public Bundle a(Bundle arguments) {
        Bundle result = new Bundle();
        if (arguments != null) {
            result.putAll(arguments);
        }
        return result;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + Integer.toHexString(d) + ") " + className + " label=" + f;
    }

    /** A deep-link match: the destination and its arguments. */
    public static class a_2 {
        public final j b;
        public final Bundle c;

        public a_2(j destination, Bundle arguments) {
            this.b = destination;
            this.c = arguments;
        }
    }
}
