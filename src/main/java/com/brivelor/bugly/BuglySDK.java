/*
 * Registers Bugly crash reporting under the name "Bugly", starting it from the main activity in
 * initSDK; it handles no SDK functions.
 */
package com.brivelor.bugly;

import com.lorviLor.sdk.SDKSup;
import com.lorviLor.sdk.bean.SDKBean;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglySDK extends SDKSup {
    public static final String SDK_NAME = "Bugly";

    public BuglySDK() {
        setSdkName(SDK_NAME);
    }

    @Override
    public boolean initSDK() {
        CrashReport.initCrashReport(getMainActivity());
        return false;
    }

    /**
     * Ignores every function id and payload, always returning false.
     */
    public boolean exeSDKFun(int sdkFunId, SDKBean data) {
        return false;
    }
}
