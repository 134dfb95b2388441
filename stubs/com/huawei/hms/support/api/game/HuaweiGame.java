// Stand-in for Huawei HMS (not served): plain, only the members this project calls.
package com.huawei.hms.support.api.game;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

public class HuaweiGame {
    public static final String GAME_API = "HuaweiGame.API";

    public static class HuaweiGameApi {
        public static PendingResult<PlayerCertificationInfo> getPlayerCertificationInfo(HuaweiApiClient client) {
            // Fixed answer; the client is never used.
            return new PendingResult<PlayerCertificationInfo>(new PlayerCertificationInfo(new Status(0), 1));
        }
    }
}
