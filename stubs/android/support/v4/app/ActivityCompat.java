// Replacement for android.support.v4 (not served): only the members this project calls, handed on to the framework.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    /**
     * Unlike the support library, no API-level check; needs API 23 or later.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
