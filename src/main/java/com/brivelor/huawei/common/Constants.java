/*
 * Request codes that mark which flow started an activity; HuaweiSDK compares them with reqCode
 * modulo 10000.
 */
package com.brivelor.huawei.common;

/**
 * Consts
 */

public class Constants {
    public static final int REQ_CODE_NOT_LOGIN = 4001;// 请求登录
    public static final int REQ_CODE_GO_PAY = 4002;// 发起支付请求
    public static final int REQ_CODE_NOT_ACCEPT_AGREEMENT = 4003; // 不接受协议的请求
}
