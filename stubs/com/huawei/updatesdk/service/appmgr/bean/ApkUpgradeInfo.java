// Stand-in for Huawei HMS (not served): plain, only the members this project calls.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
