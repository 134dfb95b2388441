package com.brivelor.huawei.common;

/**
 * Unified interface of the callback for the API invoking.
 */

public interface IapApiCallback<T> {
    /**
     * T is the result type of the call; onFail receives the exception it raised.
     */
    public void onSuccess(T t);

    public void onFail(Exception e);
}
