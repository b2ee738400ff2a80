package androidx.activity;

import android.app.Activity;

/**
 * Stand-in for AndroidX's ComponentActivity (androidx.activity): back presses go through the
 * dispatcher f, whose fallback is the platform's back (finishing the activity).
 */
public class ComponentActivity extends Activity {
    public final OnBackPressedDispatcher f = new OnBackPressedDispatcher(new Runnable() {
        @Override
        public void run() {
            ComponentActivity.super.onBackPressed();
        }
    });

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return f;
    }

    @Override
    public void onBackPressed() {
        f.b();
    }
}
