// Stand-in for Huawei HMS (not served): plain, only the members this project calls.
package com.huawei.hms.api;

public class ConnectionResult {
}
