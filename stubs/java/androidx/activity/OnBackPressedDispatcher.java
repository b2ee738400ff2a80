package androidx.activity;

import java.util.ArrayList;

import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for AndroidX's OnBackPressedDispatcher (androidx.activity): a back press goes to the
 * last added callback that is enabled and whose owner lives, else to the fallback.
 */
public final class OnBackPressedDispatcher {
    private final ArrayList<OnBackPressedCallback> callbacks = new ArrayList<>();
    private final Runnable fallback;

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    public void addCallback(LifecycleOwner owner, OnBackPressedCallback callback) {
        callback.owner = owner;
        callbacks.add(callback);
    }

    /** Back pressed. */
    public void onBackPressed() {
        for (int index = callbacks.size() - 1; index >= 0; index--) {
            OnBackPressedCallback callback = callbacks.get(index);
            if (!callback.owner.isAlive()) {
                callbacks.remove(index);
            } else if (callback.isEnabled()) {
                callback.handleOnBackPressed();
                return;
            }
        }
        fallback.run();
    }
}
