package b.a;

import androidx.activity.OnBackPressedCallback;

/**
 * Stand-in for AndroidX's OnBackPressedCallback under its short name: a() handles the press.
 */
public abstract class b_2 extends OnBackPressedCallback {
    public b_2(boolean enabled) {
        super(enabled);
    }

    public abstract void a();

    @Override
    public final void handleOnBackPressed() {
        a();
    }
}
