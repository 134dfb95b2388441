// Stand-in for Huawei HMS (not served): plain, only the members this project calls.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;

/**
 * Silent sign-in reads the stored sign-in, failing with status 2002 when none.
 */
public class HuaweiIdAuthService {
    public Task<AuthHuaweiId> silentSignIn() {
        AuthHuaweiId id = HuaweiIdAuthResult.signedIn();
        if (id == null) {
            return Task.failure(new ApiException(new Status(2002)));
        }
        return Task.success(id);
    }

    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.signIn");
    }
}
