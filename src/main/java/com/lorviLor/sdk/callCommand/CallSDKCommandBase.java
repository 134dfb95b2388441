/*
 * One call into an SDK. A subclass implements exeSDKFun, reads its settings from its SDK's entry
 * in sdkconfig.plist, and reports the outcome through ReqListener. ReqListener forwards that
 * outcome, together with the command itself, to the BuyGoodsListener held by GoodsBuyManager. The
 * command type is set before the call and lets that listener tell an order step from a pay or
 * login result.
 */
package com.lorviLor.sdk.callCommand;

import android.app.Activity;

import com.lorviLor.sdk.GoodsBuyManager;
import com.lorviLor.sdk.SDKManager;
import com.lorviLor.sdk.SDKSup;
import com.lorviLor.sdk.activity.PayChannelActivity;
import com.lorviLor.sdk.bean.SDKBean;
import com.lorviLor.sdk.bean.SDKRequestBean;
import com.longevitysoft.android.xml.plist.domain.Dict;

/**
 * 一次 SDK 调用（登录、支付……），命令类型区分调用
 */
public abstract class CallSDKCommandBase {
	private SDKSup sdk_ = null;
	/**
	 * Stays 0 until set; SDKSup.exeSDKFun and GoodsBuyManager set it before the call runs.
	 */
	private int nowComndType_ = 0;

	public CallSDKCommandBase(SDKSup sdk) {
		sdk_ = sdk;
	}

	public SDKSup getSdk() {
		return sdk_;
	}

	public String getSdkName() {
		return sdk_.getSdkName();
	}

	public Activity getMainActivity() {
		return sdk_.getMainActivity();
	}

	public abstract boolean exeSDKFun(int id, SDKBean bean);

	public int getNowComndType() {
		return nowComndType_;
	}

	public void setNowComndType(int type) {
		nowComndType_ = type;
	}

	public String getAppid() {
		return getSdkConfig("appid");
	}

	public String getKey() {
		return getSdkConfig("key");
	}

	public String getWebServerMd5() {
		return getSdkConfig("webServerMd5");
	}

	// sdkconfig.plist 中本 SDK 的配置项
	private String getSdkConfig(String key) {
		// Looks up the entry under sdks named by getSdkName, so each SDK's plist key must equal
		// the name that SDK reports.
		Dict sdks = (Dict) SDKManager.getInstance().getConfigRoot().getConfigurationObject("sdks");
		return ((Dict) sdks.getConfigurationObject(getSdkName())).getConfiguration(key).getValue();
	}

	/**
	 * 把结果转给 GoodsBuyManager 上游戏设的监听，带上本命令
	 */
	public ReqListener getReqListener() {
		// Creates a new listener on each call, bound to this command; it holds no result state of
		// its own.
		return new ReqListener();
	}

	public class ReqListener {
		public void onSuccess() {
			// The listener is looked up at report time, so a listener set after the command
			// started still hears the result; with none set, the result is dropped without error.
			PayChannelActivity.BuyGoodsListener listener = GoodsBuyManager.getInstance().getBuyGoodsListener();
			if (listener != null) listener.onSuccess(CallSDKCommandBase.this);
		}

		public void onSuccess(SDKRequestBean requestBean) {
			PayChannelActivity.BuyGoodsListener listener = GoodsBuyManager.getInstance().getBuyGoodsListener();
			if (listener != null) listener.onSuccess(CallSDKCommandBase.this, requestBean);
		}

		public void onFailed(int code) {
			PayChannelActivity.BuyGoodsListener listener = GoodsBuyManager.getInstance().getBuyGoodsListener();
			if (listener != null) listener.onFailed(CallSDKCommandBase.this, code);
		}

		public void onCancel(int code) {
			PayChannelActivity.BuyGoodsListener listener = GoodsBuyManager.getInstance().getBuyGoodsListener();
			if (listener != null) listener.onCancel(CallSDKCommandBase.this, code);
		}
	}
}
