package b.j.b;

/**
 * Stand-in for AndroidX's Openable (androidx.customview) under its short name: a() opens.
 */
public interface e {
    void a();
}
