// Stand-in for Huawei HMS (not served): plain, only the members this project calls.
package com.huawei.hms.iap.entity;

public class ProductInfo {
    private final String productId;

    public ProductInfo(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
