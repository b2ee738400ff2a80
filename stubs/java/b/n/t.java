package b.n;

/**
 * Stand-in for AndroidX's ViewModel under its short name.
 */
public abstract class t {
}
