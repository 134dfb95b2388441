/*
 * Connects the game to Huawei Mobile Services. initSDK sets the application, runs init, connects a
 * game API client and replaces the exit handler with a confirmation dialog. init starts the
 * services with an anti-addiction exit dialog, shows the floating buoy and checks for app updates.
 * Commands register in callTab_ under a key, so activityOnActivityResult can route sign-in and
 * payment results back to them and then unregister them. Lifecycle hooks hide the buoy on pause
 * and show it again on resume.
 */
package com.brivelor.huawei;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.lorviLor.sdk.SDKManager;
import com.lorviLor.sdk.SDKSup;
import com.lorviLor.sdk.callCommand.CallSDKCommandBase;
import com.hifun.logan.LoganManager;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.brivelor.huawei.common.Constants;

import java.io.Serializable;
import java.util.HashMap;

/**
 *
 * huawei 国服版
 */
public class HuaweiSDK extends SDKSup {
	/**
	 * Passed to setSdkName in the constructor.
	 */
	public static final String SDK_NAME = "huawei";

	/**
	 * Static so getHuaweiApiClient can return it without an instance; it stays null until initSDK
	 * has run.
	 */
	private static HuaweiApiClient apiClient;
	
	/**
	 * showFloatWindowNewWay reads this to choose between a full init and a plain hide-then-show of
	 * the buoy.
	 */
	private boolean hasInit = false;
	
	/**
	 * Keyed by "login" for sign-in or by a numeric command id string for a payment; an entry is
	 * removed once its activity result has been handled.
	 */
	private HashMap<String, HuaweiCallComd> callTab_ = null;
	
	public HuaweiSDK(){
		this.setSdkName(SDK_NAME);
		callTab_ = new HashMap<String, HuaweiCallComd>();
	}
	
	public static HuaweiApiClient getHuaweiApiClient() {
		return apiClient;
	}

	public CallSDKCommandBase createCallCommand() {
		return new HuaweiCallComd(this);
	}

	/**
	 * Always returns true; the connection callbacks below are empty, so the client's connect
	 * outcome is never reported back.
	 */
	public boolean initSDK() {
		// 初始化
		HuaweiMobileServicesUtil.setApplication(SDKManager.getInstance().getMainApplication());
		init();

		// 连接游戏服务
		apiClient = new HuaweiApiClient.Builder(getMainActivity())
				.addApi(HuaweiGame.GAME_API)
				.addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {

					@Override
					public void onConnected() {
					}

					@Override
					public void onConnectionSuspended(int errorCode) {
					}
				})
				.addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
					@Override
					public void onConnectionFailed(ConnectionResult connectionResult) {
					}
				}).build();
		// The client is connected against the main activity right after it is built.
		apiClient.connect(getMainActivity());

		//重写退出游戏方法
		SDKManager.getInstance().setExitGameListener(new SDKManager.ExitGameListener() {
			@Override
			public void onExitGame() {
				// Confirming calls SDKManager.exitGame; cancelling only dismisses the dialog, so
				// the game keeps running.
				AlertDialog.Builder builder = new AlertDialog.Builder(SDKManager.getInstance().getMainActivity());
				builder.setTitle("你确定要离开吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SDKManager.getInstance().exitGame();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});

		return true;
	}
	
	private void init() {
		/** 1. 设置应用登录的参数，采用默认
		 *      authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME
		 *  2. 创建AppParams实例，调用JosApps.getJosAppsClient完成华为移动服务初始化
		 *  3. 接入防沉迷服务：在AntiAddictionCallback的onExit()函数内完成应用退出动作
		 */
		AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
		// The success and failure listeners are empty, so hasInit below is set as soon as this
		// request is issued, without waiting for its result.
		JosApps.getJosAppsClient(SDKManager.getInstance().getMainActivity()).init(new AppParams(authParams, new AntiAddictionCallback() {
				@Override
				public void onExit() {
					// This dialog has only one button, and it leads to exitGame.
					AlertDialog.Builder builder = new AlertDialog.Builder(SDKManager.getInstance().getMainActivity());
					builder.setTitle("您的账号已经进入防沉迷状态，无法登录游戏！");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							SDKManager.getInstance().exitGame();
						}
					});
					builder.create().show();
				}
			})).addOnSuccessListener(new OnSuccessListener<Void>() {
				@Override
				public void onSuccess(Void v) {
				}
			}).addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
				}
			});
		// Setting hasInit here means later resumes only re-show the buoy instead of repeating
		// init.
		Log.e("SDKManager", "初始化成功 | init success!!!");
		//初始化成功
		hasInit = true;

		// 显示浮标
		Games.getBuoyClient(getMainActivity()).showFloatWindow();

		// 检查新的版本更新
		checkUpdate();
	}

	// 检测应用更新，需要更新时弹框提示用户
	private void checkUpdate() {
		// Only onUpdateInfo acts on the result; the market and update-store errors are just
		// logged.
		JosApps.getAppUpdateClient(getMainActivity())
				.checkAppUpdate(getMainActivity(),
						new CheckUpdateCallBack() {
							@Override
							public void onMarketInstallInfo(Intent intent) {
								Log.i("SDKManager", "AppGallery is not installed");
							}

							@Override
							public void onMarketStoreError(int responseCode) {
								Log.i("SDKManager", "checkupdate failed, onMarketStoreError, status: " + responseCode);
							}

							@Override
							public void onUpdateStoreError(int responseCode) {
								Log.i("SDKManager", "checkupdate failed, onUpdateStoreError, status: " + responseCode);
							}

							@Override
							public void onUpdateInfo(Intent intent) {
								if (intent != null) {
									// The update details come from the "updatesdk_update_info"
									// extra; any other type counts as a failed check, and a null
									// intent is ignored without a log.
									Serializable info = intent.getSerializableExtra("updatesdk_update_info");
									if (info instanceof ApkUpgradeInfo) {
										ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) info;
										Log.i("SDKManager", "checkupdate success");
										// 显示更新提示框
										JosApps.getAppUpdateClient(getMainActivity()).showUpdateDialog(getMainActivity(), upgradeInfo, false);
									} else {
										Log.i("SDKManager", "checkupdate failed");
									}
								}
							}
						});
	}

	/**
	 * Registering a second command under the same name replaces the first one.
	 */
	protected void regCallCommd(String comdName, HuaweiCallComd comd){
		callTab_.put(comdName, comd);
	}
	
	private HuaweiCallComd getCallCommd(String comdName){
		return callTab_.get(comdName);
	}
	
	protected void deleteCallCommd(String comdName){
		callTab_.remove(comdName);
	}
	
	/**
	 * When init has not run yet, calling init shows the buoy itself; otherwise the buoy is hidden
	 * first and then shown again.
	 */
	public void showFloatWindowNewWay() {
		if(!hasInit){
			init();
		}else{
			// 先隐藏一次再展示浮标
			Log.e("SDKManager", "start more hideFloatWindow!!!!!");
			hideFloatWindowNewWay();
			Log.e("SDKManager", "showFloatWindow!!!");
			Games.getBuoyClient(getMainActivity()).showFloatWindow();
		}
	}
	
	private void hideFloatWindowNewWay() {
		Log.e("SDKManager", "hideFloatWindow!!!!!");
		Games.getBuoyClient(getMainActivity()).hideFloatWindow();
	}
	
	@Override
	public void activityOnResume() {
		super.activityOnResume();
		
		// Runs on every resume, so the first resume can also trigger init if initSDK has not set
		// hasInit.
		showFloatWindowNewWay();
	}

	@Override
	public void activityOnCreate() {
		super.activityOnCreate();
	}

	@Override
	public void activityOnStop() {
		super.activityOnStop();
	}

	@Override
	public void activityOnPause() {
		super.activityOnPause();
		
		// Hidden on pause and shown again by activityOnResume.
		hideFloatWindowNewWay();
	}

	@Override
	public void activityOnStart() {
		super.activityOnStart();
		
	}

	@Override
	public void activityOnDestroy() {
		super.activityOnDestroy();
	}

	@Override
	public void activityOnRestart() {
		super.activityOnRestart();
	}

	@Override
	public void activityOnNewIntent(Intent intent) {
		super.activityOnNewIntent(intent);
	}
	
	@Override
	public void activityOnActivityResult(int reqCode, int resultCode, Intent data) {
		super.activityOnActivityResult(reqCode, resultCode, data);
		// 请求码的低四位为请求类型，高位为支付命令的id
		int reqType = reqCode%10000;
		
		// A sign-in result goes to the "login" entry, which is removed after it has handled the
		// intent.
		if(reqType == Constants.REQ_CODE_NOT_LOGIN ){
			HuaweiCallComd callComd = getCallCommd("login");
			callComd.handleSignInResult(data);
			deleteCallCommd("login");

		}else if(reqType == Constants.REQ_CODE_GO_PAY){
			// This return comes before deleteCallCommd, so the entry for this id stays in
			// callTab_.
			if (data == null) {
				Log.e("SDKManager", "data is null");
				LoganManager.logan("sdkName:huawei___type:支付调起异常！data is null", 1);
				return;
			}
			PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(getMainActivity()).parsePurchaseResultInfoFromIntent(data);
			String id = reqCode/10000+"";
			HuaweiCallComd callComd = getCallCommd(id);
			// The numeric return code is also passed on as a string to queryPurchases and
			// consumePurchase.
			int returnCode = purchaseResultInfo.getReturnCode();
			String code = "" + returnCode;
			// 60000 calls onCancel(0), -1 and 60051 call queryPurchases with no purchase data, and
			// 0 calls consumePurchase with the purchase data and signature. Any other code only
			// removes the command.
			switch (returnCode) {
				case 60000:
					// 用户取消支付。
					Log.e("SDKManager", "支付取消！");
					LoganManager.logan("sdkName:huawei___type:支付取消！code："+returnCode, 1);
					callComd.getReqListener().onCancel(0);
					break;
				case -1:
				case 60051:
					// 支付失败或商品已拥有，查询订单
					Log.e("SDKManager", "支付失败，待查询！");
					LoganManager.logan("sdkName:huawei___type:支付失败，待查询！code："+returnCode, 1);
					callComd.queryPurchases(null, code);
					break;
				case 0:
					Log.e("SDKManager", "支付成功！");
					LoganManager.logan("sdkName:huawei___type:支付成功！code："+returnCode, 1);
					callComd.consumePurchase(purchaseResultInfo.getInAppPurchaseData(), purchaseResultInfo.getInAppDataSignature(), code);
					break;
				default:
					break;
			}
			// This runs for every return code, including the default case, so each payment command
			// gets exactly one result.
			deleteCallCommd(id);

		}
	}
}
