package androidx.appcompat.app;

import android.app.Activity;
import android.widget.Toolbar;

/**
 * Stand-in for AndroidX's AppCompatDelegate (androidx.appcompat): y sets a toolbar as the
 * activity's action bar.
 */
public final class AppCompatDelegate {
    private final Activity activity;

    public AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    public void y(Toolbar toolbar) {
        activity.setActionBar(toolbar);
    }
}
