package androidx.appcompat.app;

/**
 * Stand-in for AndroidX's ActionBar (androidx.appcompat): hands each call to the platform action
 * bar.
 */
public class ActionBar {
    protected final android.app.ActionBar platformBar;

    public ActionBar(android.app.ActionBar platformBar) {
        this.platformBar = platformBar;
    }

    public void show() {
        platformBar.show();
    }

    public void hide() {
        platformBar.hide();
    }

    public void setTitle(CharSequence title) {
        platformBar.setTitle(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        platformBar.setSubtitle(subtitle);
    }

    /** Shows or hides the home-as-up button. */
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        platformBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
