package androidx.appcompat.app;

import android.content.DialogInterface;

/**
 * Stand-in for AndroidX's AlertController (androidx.appcompat): only its parameters, under their
 * short names.
 */
public final class AlertController {
    private AlertController() {
    }

    /** Dialog parameters. */
    public static final class b_2 {
        /** Title. */
        public CharSequence d;
        /** Message. */
        public CharSequence f;
        /** List items. */
        public CharSequence[] l;
        /** Listener of the list items. */
        public DialogInterface.OnClickListener n;
        /** Whether the items are a single-choice list. */
        public boolean o;
        /** Checked item of a single-choice list, -1 for none. */
        public int p = -1;
    }
}
