// Stand-in for Huawei HMS (not served): plain, only the members this project calls.
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthResult {
    private Status status;
    private String json;

    /** Reads a "HUAWEIID_SIGNIN_RESULT"; a successful one becomes the stored sign-in. */
    public HuaweiIdAuthResult fromJson(String json) throws JSONException {
        status = new Status(new JSONObject(json).getInt("statusCode"));
        this.json = json;
        if (status.getStatusCode() == 0) {
            // Only this stub stores the sign-in; the HMS fromJson just parses.
            HuaweiMobileServicesUtil.store().edit().putString("signin", json).commit();
        }
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public String toJson() {
        return json;
    }

    /** The stored sign-in, or null when nobody signed in. */
    public static AuthHuaweiId signedIn() {
        String stored = HuaweiMobileServicesUtil.store().getString("signin", null);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(stored);
            return new AuthHuaweiId(o.optString("openId"), o.optString("displayName"));
        } catch (JSONException e) {
            return null;
        }
    }
}
