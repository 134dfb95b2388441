// Stand-in for Huawei HMS (not served): plain, only the members this project calls.
package com.huawei.hms.iap;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Owned purchases (paid, not consumed) are kept in the store under "purchase:" + purchaseToken. */
public class IapClient {
    /**
     * Keeps purchases in shared preferences, not on Huawei's servers: every call settles at once,
     * nothing is paid until markPaid writes it, and signatures are hex hashes of the JSON, not
     * Huawei signatures.
     */
    private static final String PURCHASE = "purchase:";

    public Task<IsEnvReadyResult> isEnvReady() {
        // Always ready, unlike HMS, which can fail when no account is signed in.
        return Task.success(new IsEnvReadyResult());
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> products = new ArrayList<ProductInfo>();
        for (String productId : req.getProductIds()) {
            // Echoes each ID with no price or name, unlike HMS.
            products.add(new ProductInfo(productId));
        }
        return Task.success(new ProductInfoResult(products));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent intent = new Intent("com.huawei.hms.iap.pay")
                .putExtra("productId", req.getProductId())
                .putExtra("developerPayload", req.getDeveloperPayload())
                .putExtra("purchaseToken", UUID.randomUUID().toString());
        return Task.success(new PurchaseIntentResult(new Status(0, intent)));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<String>();
        List<String> signatures = new ArrayList<String>();
        for (Map.Entry<String, ?> entry : HuaweiMobileServicesUtil.store().getAll().entrySet()) {
            if (entry.getKey().startsWith(PURCHASE)) {
                String json = (String) entry.getValue();
                data.add(json);
                // A hash of the JSON, not a verifiable HMS signature.
                signatures.add(Integer.toHexString(json.hashCode()));
            }
        }
        return Task.success(new OwnedPurchasesResult(data, signatures));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        SharedPreferences store = HuaweiMobileServicesUtil.store();
        String key = PURCHASE + req.getPurchaseToken();
        if (!store.contains(key)) {
            return Task.failure(new IapApiException(new Status(60052)));
        }
        store.edit().remove(key).commit();
        return Task.success(new ConsumeOwnedPurchaseResult());
    }

    /** UNPAID (60000, user cancelled) unless the purchase of that intent is owned. */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        String json = HuaweiMobileServicesUtil.store().getString(PURCHASE + data.getStringExtra("purchaseToken"), null);
        if (json == null) {
            return new PurchaseResultInfo(60000, null, null);
        }
        return new PurchaseResultInfo(0, json, Integer.toHexString(json.hashCode()));
    }

    /** Test hook: only a test's own call may make a purchase paid. */
    public static void markPaid(Context context, Intent purchaseIntent) {
        String token = purchaseIntent.getStringExtra("purchaseToken");
        JSONObject purchase = new JSONObject();
        try {
            purchase.put("productId", purchaseIntent.getStringExtra("productId"))
                    .put("developerPayload", purchaseIntent.getStringExtra("developerPayload"))
                    .put("purchaseToken", token)
                    .put("orderId", "HWO" + token)
                    .put("purchaseState", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        HuaweiMobileServicesUtil.setApplication((Application) context.getApplicationContext());
        HuaweiMobileServicesUtil.store().edit().putString(PURCHASE + token, purchase.toString()).commit();
    }
}
