/*
 * Holds the game's main activity and the parsed sdkconfig.plist. It builds each SDK listed under
 * the plist's sdks key by reflection and keeps them in a table keyed by the name each SDK reports.
 * init must run before anything that reads the activity, the config root or the table. After that,
 * the game's activity forwards its lifecycle callbacks here, and each one is passed to every
 * registered SDK.
 */
package com.lorviLor.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.lorviLor.sdk.bean.PlayerBean;
import com.longevitysoft.android.xml.plist.domain.Dict;

import java.io.InputStream;
import java.util.HashMap;

/**
 * SDK 层的入口：读取 assets/sdkconfig.plist，创建并注册其中的各个 SDK，把游戏主界面的事件转给它们。
 */
public class SDKManager {
	private static SDKManager instance = null;
	private static PlayerBean myPlayerBean = null;

	private Activity mainActivity = null;
	private Dict configRoot = null;
	private Handler handler = null;
	private ExitGameListener exitGameListener = null;
	/**
	 * Keyed by SDKSup.getSdkName rather than by the plist key. Because it is a HashMap, lifecycle
	 * calls reach the SDKs in no fixed order, and a later SDK with the same name replaces an
	 * earlier one.
	 */
	private HashMap<String, SDKSup> sdkTab_ = new HashMap<String, SDKSup>();

	public interface ExitGameListener {
		void onExitGame();
	}

	public static synchronized SDKManager getInstance() {
		if (instance == null) {
			instance = new SDKManager();
		}
		return instance;
	}

	/**
	 * 游戏主界面启动时调用
	 */
	public boolean init(Activity activity) {
		mainActivity = activity;
		// Clearing first means a repeated init rebuilds the table from the plist instead of adding
		// to it.
		sdkTab_.clear();
		try {
			InputStream in = activity.getAssets().open("sdkconfig.plist");
			configRoot = Dict.parse(in);
			in.close();
		} catch (Exception e) {
			Log.e("SDKManager", "sdkconfig.plist 读取失败：" + e);
			// Only a missing or unreadable plist makes init return false, and the table is left
			// empty in that case.
			return false;
		}
		Dict sdks = (Dict) configRoot.getConfigurationObject("sdks");
		for (String key : sdks.keys()) {
			// Each entry must hold a class string naming a concrete SDKSup subclass with a
			// no-argument constructor, as newInstance requires.
			String className = ((Dict) sdks.getConfigurationObject(key)).getConfiguration("class").getValue();
			try {
				SDKSup sdk = (SDKSup) Class.forName(className).newInstance();
				// The SDK is registered before initSDK runs, so its name must already be set by
				// its constructor. An SDK whose initSDK throws stays in the table, and initSDK's
				// boolean result is not checked.
				sdkTab_.put(sdk.getSdkName(), sdk);
				sdk.initSDK();
			} catch (Exception e) {
				// The failure is logged and the loop goes on, so one bad entry does not stop the
				// remaining SDKs from loading.
				Log.e("SDKManager", "SDK 创建失败：" + className + " " + e);
			}
		}
		return true;
	}

	public Activity getMainActivity() {
		return mainActivity;
	}

	public void setMainActivity(Activity activity) {
		mainActivity = activity;
	}

	public Application getMainApplication() {
		// Requires mainActivity to have been set by init or setMainActivity first.
		return mainActivity.getApplication();
	}

	public SDKSup getSDKObj(String sdkName) {
		return sdkTab_.get(sdkName);
	}

	public Dict getConfigRoot() {
		return configRoot;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public static void setMyPlayerBean(PlayerBean playerBean) {
		myPlayerBean = playerBean;
	}

	public void setExitGameListener(ExitGameListener listener) {
		exitGameListener = listener;
	}

	/**
	 * 游戏请求退出：有 SDK 接管时交给它，否则直接退出
	 */
	public void requestExitGame() {
		// When a listener is installed, it owns the exit and nothing here finishes the activity.
		if (exitGameListener != null) {
			exitGameListener.onExitGame();
		} else {
			exitGame();
		}
	}

	public void exitGame() {
		mainActivity.finish();
	}

	// 游戏主界面的事件，转给每个 SDK
	public void activityOnCreate() {
		for (SDKSup sdk : sdkTab_.values()) sdk.activityOnCreate();
	}

	public void activityOnStart() {
		for (SDKSup sdk : sdkTab_.values()) sdk.activityOnStart();
	}

	public void activityOnResume() {
		for (SDKSup sdk : sdkTab_.values()) sdk.activityOnResume();
	}

	public void activityOnPause() {
		for (SDKSup sdk : sdkTab_.values()) sdk.activityOnPause();
	}

	public void activityOnStop() {
		for (SDKSup sdk : sdkTab_.values()) sdk.activityOnStop();
	}

	public void activityOnRestart() {
		for (SDKSup sdk : sdkTab_.values()) sdk.activityOnRestart();
	}

	public void activityOnDestroy() {
		for (SDKSup sdk : sdkTab_.values()) sdk.activityOnDestroy();
	}

	public void activityOnNewIntent(Intent intent) {
		for (SDKSup sdk : sdkTab_.values()) sdk.activityOnNewIntent(intent);
	}

	public void activityOnActivityResult(int reqCode, int resultCode, Intent data) {
		// Every SDK receives every result, so each one must ignore request codes it did not start.
		for (SDKSup sdk : sdkTab_.values()) sdk.activityOnActivityResult(reqCode, resultCode, data);
	}
}
