/*
 * Shared helpers for the SDK layer: static flags and user status codes, config and device lookups
 * through SDKManager, and HTTP POST. The POST helpers run each request on a new worker thread and
 * hand the result back on the main thread. The dialog variant also shows a progress dialog until
 * that result arrives.
 */
package com.lorviLor.sdk.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.lorviLor.sdk.SDKManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UtilTools {
	/**
	 * Static and shared across the whole process, so a test that sets it must restore it.
	 */
	public static boolean isQuickCocos = false;

	// 实名状态：-1 异常，1 已实名；成年状态：-1 未成年，1 成年
	private static int userVerifyCode = 0;
	private static int userAdultCode = 0;

	public interface HttpResponseCallback {
		void success(byte[] data);

		void failed(int error);
	}

	public static void setUserVerifyCode(int code) {
		userVerifyCode = code;
	}

	public static void setUserAdultCode(int code) {
		userAdultCode = code;
	}

	/**
	 * sdkconfig.plist 中的渠道号
	 */
	public static String getChannelCode() {
		// Reads the top-level channelCode entry, so SDKManager.init must have loaded the config
		// first.
		return SDKManager.getInstance().getConfigRoot().getConfiguration("channelCode").getValue();
	}

	/**
	 * 设备标识
	 */
	public static String getIMEI() {
		// Returns the device's ANDROID_ID, read through the main activity's content resolver.
		return Settings.Secure.getString(SDKManager.getInstance().getMainActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * POST 请求，请求期间显示进度框
	 */
	public static void sendHttpRequestPost(Context context, String url, String entity, String msg, final HttpResponseCallback callback) {
		// Must be called where a dialog can be shown, which means an activity context on the main
		// thread. The dialog is dismissed before the caller's callback runs, on either outcome.
		final ProgressDialog dialog = ProgressDialog.show(context, null, msg);
		post(url, entity, new HttpResponseCallback() {
			@Override
			public void success(byte[] data) {
				dialog.dismiss();
				callback.success(data);
			}

			@Override
			public void failed(int error) {
				dialog.dismiss();
				callback.failed(error);
			}
		});
	}

	/**
	 * Sends the same request with the same callbacks but shows no progress dialog.
	 */
	public static void sendHttpRequestPostBack(Context context, String url, String entity, HttpResponseCallback callback) {
		post(url, entity, callback);
	}

	/**
	 * 在工作线程发送 JSON，在主线程回调：成功给返回内容，失败给 HTTP 状态码（网络异常为 -1）
	 */
	private static void post(final String url, final String entity, final HttpResponseCallback callback) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				int error = -1;
				byte[] body = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(entity.getBytes("UTF-8"));
					out.close();
					error = conn.getResponseCode();
					// Only status 200 reads a body. Any other status, such as 404, leaves body
					// null and ends in failed(404).
					if (error == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						// A 200 reply with an empty body yields a zero-length array that still
						// goes to success, so callers must handle empty data.
						body = in.readAllBytes();
						in.close();
					}
					conn.disconnect();
				} catch (Exception e) {
					// Any exception, including a 15 second timeout, discards a status that was
					// already read and reports -1.
					error = -1;
					Log.e("SDKManager", "http post failed: " + e);
				}
				final byte[] data = body;
				final int code = error;
				// Posting to the main looper means the callbacks never run on the worker thread.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (data != null) {
							callback.success(data);
						} else {
							callback.failed(code);
						}
					}
				});
			}
		}).start();
	}
}
