// Stand-in for Huawei HMS (not served): plain, only the members this project calls.
package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;


/**
 * Builds the player from the stored sign-in, failing with status 7400 if none.
 */
public class PlayersClientImpl implements PlayersClient {
    public Task<Player> getCurrentPlayer() {
        AuthHuaweiId id = HuaweiIdAuthResult.signedIn();
        if (id == null) {
            return Task.failure(new ApiException(new Status(7400)));
        }
        String signTs = String.valueOf(System.currentTimeMillis());
        return Task.success(new Player(id.getOpenId(), id.getDisplayName(), 1, signTs, Integer.toHexString((id.getOpenId() + signTs).hashCode())));
    }
}
