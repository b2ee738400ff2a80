package b.q;

import java.util.ArrayList;

/**
 * Stand-in for AndroidX's NavGraph (androidx.navigation) under its short name: its destinations,
 * its start destination id (k) and its global actions.
 */
public class k extends j {
    /** Start destination id. */
    public int k;
    final ArrayList<j> children = new ArrayList<>();

    public k(int id, CharSequence label) {
        super(id, label, null);
    }

    public void add(j destination) {
        destination.c_4 = this;
        children.add(destination);
    }

    /** The destination with this id, in this graph or a nested one, or null. */
    public j find(int id) {
        for (j child : children) {
            if (child.d == id) {
                return child;
            }
            if (child instanceof k) {
                j found = ((k) child).find(id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The deep link matching the request: the graph declares no deep links, so none. */
    public j.a_2 e(i request) {
        return null;
    }
}
