package b.b.c;

import androidx.appcompat.app.ActionBar;

/**
 * Stand-in for AndroidX's ActionBar under its short names.
 */
public class a_2 extends ActionBar {
    public a_2(android.app.ActionBar platformBar) {
        super(platformBar);
    }

    public void u() {
        show();
    }

    public void f() {
        hide();
    }

    public void s(CharSequence title) {
        setTitle(title);
    }

    public void r(CharSequence subtitle) {
        setSubtitle(subtitle);
    }

    /** Shows or hides the home-as-up button. */
    public void n(boolean showHomeAsUp) {
        platformBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
