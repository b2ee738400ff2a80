package b.b.c;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * Stand-in for AndroidX's AppCompatActivity under its short name and short member names.
 */
public class i extends AppCompatActivity {
    private AppCompatDelegate delegate;

    public AppCompatDelegate p() {
        if (delegate == null) {
            delegate = new AppCompatDelegate(this);
        }
        return delegate;
    }

    /** Navigates up; true when handled. */
    public boolean u() {
        return false;
    }

    /** Checks that a permission request code fits in 16 bits. */
    public void b(int requestCode) {
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && u()) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
