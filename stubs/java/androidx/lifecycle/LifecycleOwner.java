package androidx.lifecycle;

/**
 * Stand-in for AndroidX's LifecycleOwner (androidx.lifecycle), which is not served here: all the
 * project needs of a lifecycle is whether its owner still lives.
 */
public interface LifecycleOwner {
    boolean isAlive();
}
