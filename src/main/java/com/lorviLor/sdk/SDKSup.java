/*
 * Base type that each SDK extends. It holds the name under which SDKManager registers the SDK and
 * runs SDK functions through commands made by createCallCommand. It also offers empty lifecycle
 * hooks that SDKManager calls and subclasses override as needed.
 */
package com.lorviLor.sdk;

import android.app.Activity;
import android.content.Intent;

import com.lorviLor.sdk.bean.SDKBean;
import com.lorviLor.sdk.callCommand.CallSDKCommandBase;

/**
 * 各个 SDK 的基类
 */
public abstract class SDKSup {
	/**
	 * Must be set during construction, because SDKManager registers the SDK under this name before
	 * initSDK runs.
	 */
	private String sdkName_ = "";
	private SDKListener reqListener_ = null;

	/**
	 * 游戏设在 SDK 上的监听（如分享结果）
	 */
	public interface SDKListener {
		void onSuccess(SDKSup sdk);

		void onFailed(SDKSup sdk, int code);
	}

	public void setSdkName(String sdkName) {
		sdkName_ = sdkName;
	}

	public String getSdkName() {
		return sdkName_;
	}

	public abstract boolean initSDK();

	/**
	 * 默认：新建一个命令，记下命令类型后执行
	 */
	public boolean exeSDKFun(int sdkFunId, SDKBean data) {
		// The base createCallCommand returns null, so an SDK that does not override it answers
		// false for every function id.
		CallSDKCommandBase comd = createCallCommand();
		if (comd == null) {
			return false;
		}
		// The type is set before execution so that reported results carry the function id, for
		// example 2 for pay, 5 for login or 7 for switching account in the tests.
		comd.setNowComndType(sdkFunId);
		return comd.exeSDKFun(sdkFunId, data);
	}

	public CallSDKCommandBase createCallCommand() {
		return null;
	}

	public Activity getMainActivity() {
		return SDKManager.getInstance().getMainActivity();
	}

	public SDKListener getReqListener() {
		return reqListener_;
	}

	public void setReqListener(SDKListener listener) {
		reqListener_ = listener;
	}

	public void activityOnCreate() {
	}

	public void activityOnStart() {
	}

	public void activityOnResume() {
	}

	public void activityOnPause() {
	}

	public void activityOnStop() {
	}

	public void activityOnRestart() {
	}

	public void activityOnDestroy() {
	}

	public void activityOnNewIntent(Intent intent) {
	}

	public void activityOnActivityResult(int reqCode, int resultCode, Intent data) {
	}
}
