// Stand-in for Huawei HMS (not served): plain, only the members this project calls.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;

/**
 * startResolutionForResult does nothing when no resolution intent was given.
 */
public class Status {
    private final int statusCode;
    private final Intent resolution;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, Intent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
        if (resolution != null) {
            activity.startActivityForResult(resolution, requestCode);
        }
    }
}
