package b.n;

/**
 * Stand-in for AndroidX's ViewModelProvider.Factory under its short name.
 */
public interface u {
    <T extends t> T a(Class<T> modelClass);
}
