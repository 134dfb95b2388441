// Stand-in for Huawei HMS (not served): plain, only the members this project calls.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {
    public Task<Void> init(AppParams params) {
        // Always succeeds.
        return Task.success(null);
    }
}
