package androidx.activity;

import android.app.Activity;

/**
 * Stand-in for AndroidX's ComponentActivity (androidx.activity): back presses go through the
 * dispatcher, whose fallback is the platform's back (finishing the activity).
 */
public class ComponentActivity extends Activity {
    private final OnBackPressedDispatcher onBackPressedDispatcher = new OnBackPressedDispatcher(new Runnable() {
        @Override
        public void run() {
            ComponentActivity.super.onBackPressed();
        }
    });

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }

    @Override
    public void onBackPressed() {
        onBackPressedDispatcher.onBackPressed();
    }
}
