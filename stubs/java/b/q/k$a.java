package b.q;

import java.util.Iterator;

/**
 * Stand-in for AndroidX's NavGraph iterator under its short name: the graph's children in order.
 */
public class k$a implements Iterator<j> {
    private final Iterator<j> children;

    public k$a(k graph) {
        children = graph.children.iterator();
    }

    @Override
    public boolean hasNext() {
        return children.hasNext();
    }

    @Override
    public j next() {
        return children.next();
    }
}
