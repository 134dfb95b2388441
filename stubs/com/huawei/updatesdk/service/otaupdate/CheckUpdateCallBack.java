// Stand-in for Huawei HMS (not served): plain, only the members this project calls.
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {
    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int responseCode);

    void onUpdateStoreError(int responseCode);

    void onUpdateInfo(Intent intent);
}
