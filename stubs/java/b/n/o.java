package b.n;

/**
 * Stand-in for AndroidX's LiveData Observer under its short name.
 */
public interface o {
    void a(Object value);
}
