package b.b.c;

import android.app.AlertDialog;

/**
 * Stand-in for AndroidX's AlertDialog under its short name: holds a platform AlertDialog, whose
 * listeners get it as their DialogInterface.
 */
public class h {
    private final AlertDialog dialog;

    public h(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setTitle(CharSequence title) {
        dialog.setTitle(title);
    }
}
