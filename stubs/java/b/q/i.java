package b.q;

import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for AndroidX's NavDeepLinkRequest (androidx.navigation) under its short name: the link
 * an intent carries.
 */
public class i {
    public final Uri uri;

    public i(Intent intent) {
        this.uri = intent.getData();
    }
}
