/*
 * Wraps calls to the in-app purchase client. Each public request method fills a request object,
 * logs the call and hands the returned task to deliver. deliver sends the outcome to one
 * IapApiCallback, either as a result or as an exception. The methods keep no state between calls.
 * startResolutionForResult is the one step that skips the callback: it starts a page whose answer
 * comes back through the activity instead.
 */
package com.brivelor.huawei.common;

import android.app.Activity;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;

import java.util.List;

/**
 * Requests to the IAP client.
 */

public class IapRequestHelper {
    /**
     * Uses the same log tag as the rest of the SDK layer's logging, so one tag filter also shows
     * these calls.
     */
    private static final String TAG = "SDKManager";

    /**
     * Obtains the information of the given products.
     */
    public static void obtainProductInfo(IapClient iapClient, List<String> productIds, int type, IapApiCallback<ProductInfoResult> callback) {
        Log.i(TAG, "call obtainProductInfo");
        ProductInfoReq req = new ProductInfoReq();
        // The price type is sent to the client unchanged, alongside the product ids as given.
        req.setPriceType(type);
        req.setProductIds(productIds);
        deliver(iapClient.obtainProductInfo(req), callback);
    }

    /**
     * Creates the intent that pays for a product.
     */
    public static void createPurchaseIntent(IapClient iapClient, String productId, String developerPayload, int type, IapApiCallback<PurchaseIntentResult> callback) {
        Log.i(TAG, "call createPurchaseIntent");
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        // The price type travels with the single product id, and the developer payload is attached
        // as given.
        req.setPriceType(type);
        req.setDeveloperPayload(developerPayload);
        deliver(iapClient.createPurchaseIntent(req), callback);
    }

    /**
     * Obtains the purchases that are owned and not consumed yet.
     */
    public static void obtainOwnedPurchases(IapClient iapClient, int type, String continuationToken, IapApiCallback<OwnedPurchasesResult> callback) {
        Log.i(TAG, "call obtainOwnedPurchases");
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        // The price type and continuation token are both passed through unchanged.
        req.setPriceType(type);
        req.setContinuationToken(continuationToken);
        deliver(iapClient.obtainOwnedPurchases(req), callback);
    }

    /**
     * Checks whether the IAP environment is ready.
     */
    public static void isEnvReady(IapClient iapClient, IapApiCallback<IsEnvReadyResult> callback) {
        Log.i(TAG, "call isEnvReady");
        // Takes no request object, unlike the other calls; only the client is needed.
        deliver(iapClient.isEnvReady(), callback);
    }

    /**
     * Starts the page the status resolves to (pay or sign in).
     */
    public static void startResolutionForResult(Activity activity, Status status, int reqCode) {
        // A null status means there is nothing to resolve: it is logged, no page starts, and the
        // activity gets no result for reqCode.
        if (status == null) {
            Log.e(TAG, "status is null");
            return;
        }
        // The started page reports back to the activity's onActivityResult under reqCode, so
        // whatever handles the outcome must recognise that code.
        status.startResolutionForResult(activity, reqCode);
    }

    /**
     * Registers both listeners on the same task, so the outcome reaches the callback either as a
     * result through onSuccess or as an exception through onFail. The callback must not be null,
     * since each branch calls it directly.
     */
    private static <T> void deliver(Task<T> task, final IapApiCallback<T> callback) {
        task.addOnSuccessListener(new OnSuccessListener<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFail(e);
            }
        });
    }
}
