// Stand-in for Huawei HMS (not served): plain, only the members this project calls.
package com.huawei.hms.iap;

import android.content.Context;

public class Iap {
    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }
}
