// Stand-in for Huawei HMS (not served): plain, only the members this project calls.
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Status;

public class PlayerCertificationInfo {
    private final Status status;
    private final int hasAdault;

    PlayerCertificationInfo(Status status, int hasAdault) {
        this.status = status;
        this.hasAdault = hasAdault;
    }

    public Status getStatus() {
        return status;
    }

    public int hasAdault() {
        return hasAdault;
    }
}
