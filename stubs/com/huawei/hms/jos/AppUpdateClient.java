// Stand-in for Huawei HMS (not served): plain, only the members this project calls.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    /** Answers "no update": an intent without "updatesdk_update_info". */
    public void checkAppUpdate(Context context, CheckUpdateCallBack cb) {
        cb.onUpdateInfo(new Intent());
    }

    /**
     * No dialog is shown here.
     */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
    }
}
