// Stand-in for Huawei HMS (not served): plain, only the members this project calls.
package com.huawei.hms.support.api.client;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> cb) {
        // Calls back at once with the fixed result.
        cb.onResult(result);
    }
}
