package androidx.activity;

import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for AndroidX's OnBackPressedCallback (androidx.activity): handles a back press while it
 * is enabled and its owner lives.
 */
public abstract class OnBackPressedCallback {
    private boolean enabled;
    LifecycleOwner owner;

    public OnBackPressedCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void handleOnBackPressed();

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
