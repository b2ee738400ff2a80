package b.h.b;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Stand-in for AndroidX's ActivityCompat permission runnable under its short name: reports the
 * current grant of each permission to the activity (the path before API 23).
 */
public final class a_2 implements Runnable {
    private final String[] permissions;
    private final Activity activity;
    private final int requestCode;

    public a_2(String[] permissions, Activity activity, int requestCode) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        int[] grantResults = new int[permissions.length];
        PackageManager packageManager = activity.getPackageManager();
        for (int index = 0; index < permissions.length; index++) {
            grantResults[index] = packageManager.checkPermission(permissions[index], activity.getPackageName());
        }
        activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
