/*
 * Base for the data handed to SDKSup.exeSDKFun, carrying a free-form parameter map; the tests pass
 * loginUrlPath this way.
 */
package com.lorviLor.sdk.bean;

import java.util.HashMap;

/**
 * 调用 SDK 功能时传入的数据，游戏填参数表
 */
public class SDKBean {
	private HashMap<String, Object> param_ = new HashMap<String, Object>();

	/**
	 * Returns the live map, so callers add parameters by putting entries into it.
	 */
	public HashMap<String, Object> getParam() {
		return param_;
	}
}
