// Stand-in for Huawei HMS (not served): plain, only the members this project calls.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
