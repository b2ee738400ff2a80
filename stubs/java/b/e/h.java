package b.e;

import java.util.ArrayList;

/**
 * Stand-in for AndroidX's SimpleArrayMap (androidx.collection) under its short name: a small map
 * that keeps its keys in the order they were first put.
 */
public class h<K, V> {
    private final ArrayList<K> keys;
    private final ArrayList<V> values;
    /** Size. */
    public int d_3;

    public h(int capacity) {
        keys = new ArrayList<>(capacity);
        values = new ArrayList<>(capacity);
    }

    public V put(K key, V value) {
        int index = keys.indexOf(key);
        if (index >= 0) {
            return values.set(index, value);
        }
        keys.add(key);
        values.add(value);
        d_3 = keys.size();
        return null;
    }

    /** Key at an index. */
    public K h(int index) {
        return keys.get(index);
    }

    /** Value at an index. */
    public V k(int index) {
        return values.get(index);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (int index = 0; index < d_3; index++) {
            if (index > 0) {
                text.append(", ");
            }
            text.append(keys.get(index)).append('=').append(values.get(index));
        }
        return text.append('}').toString();
    }
}
