package androidx.appcompat.app;

import androidx.activity.ComponentActivity;

/**
 * Stand-in for AndroidX's AppCompatActivity (androidx.appcompat): its action bar wraps the
 * platform action bar that the toolbar provides.
 */
public class AppCompatActivity extends ComponentActivity {
    private ActionBar supportActionBar;

    public ActionBar getSupportActionBar() {
        android.app.ActionBar platformBar = getActionBar();
        if (platformBar == null) {
            return null;
        }
        if (supportActionBar == null || supportActionBar.platformBar != platformBar) {
            supportActionBar = new ActionBar(platformBar);
        }
        return supportActionBar;
    }
}
