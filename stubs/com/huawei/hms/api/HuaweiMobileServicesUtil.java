// Stand-in for Huawei HMS (not served): plain, only the members this project calls.
package com.huawei.hms.api;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class HuaweiMobileServicesUtil {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    /** Where the stand-in keeps its state (sign-in, purchases). */
    public static SharedPreferences store() {
        return application.getSharedPreferences("hms_stand_in", Context.MODE_PRIVATE);
    }
}
