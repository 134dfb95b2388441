/*
 * Connects the host SDK command framework to Huawei Mobile Services for a game, covering account
 * sign-in, adult checks and in-app payment. exeSDKFun dispatches by command id. Id 5 loads the
 * stored notify URL, checks IAP readiness and then signs in. IAP readiness replays owned
 * purchases. Sign-in tries silentSignIn first and falls back to the sign-in activity; either path
 * reaches getCurrentPlayer, which posts the player signature to login_url via doGetAuth and
 * queries adult status. Id 2 runs queryProducts, then buy, then the purchase activity; owned
 * purchases flow through queryPurchases, consumePurchase and sendToServer, which posts them to
 * notifyUrl, retries on rejection and consumes them on code 2. Instance and static fields
 * (login_url, notifyUrl, consumableProducts, checkTime, payNum) carry state between these
 * asynchronous callbacks.
 */
package com.brivelor.huawei;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lorviLor.sdk.SDKManager;
import com.lorviLor.sdk.SDKSup;
import com.lorviLor.sdk.bean.SDKBean;
import com.lorviLor.sdk.bean.SDKPayBean;
import com.lorviLor.sdk.bean.SDKRequestBean;
import com.lorviLor.sdk.callCommand.CallSDKCommandBase;
import com.lorviLor.sdk.tools.Rsa;
import com.lorviLor.sdk.tools.UtilTools;
import com.hifun.logan.LoganManager;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.brivelor.huawei.common.Constants;
import com.brivelor.huawei.common.IapApiCallback;
import com.brivelor.huawei.common.IapRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles both the login and payment flows, so its fields are shared by every
 * callback it creates.
 */
public class HuaweiCallComd extends CallSDKCommandBase {

    /**
     * Set from the "loginUrlPath" parameter on command 5; doGetAuth refuses to post when it is
     * null or empty.
     */
    private String login_url = "";
    /**
     * Set true when doGetAuth starts a request and reset in both HTTP callbacks; while true,
     * further doGetAuth calls return without posting, so two sign-in paths reaching it together
     * produce one request.
     */
    private boolean isLogin = false;
    /**
     * Counts consecutive rejected or unparsable verification replies in sendToServer; it is reset
     * to 0 on success and after the third failure, and one counter serves every purchase this
     * instance verifies.
     */
    private int checkTime = 0;

    /**
     * Static so it outlives the instance; loadNotifyUrl fills it from preferences at login, buy
     * replaces and persists it from the channel info, and consumePurchase reads it.
     */
    private static String notifyUrl = "";


    /**
     * Replaced wholesale by each queryProducts success, so buy only searches the products returned
     * for the goods id just queried.
     */
    private List<ProductInfo> consumableProducts = new ArrayList<ProductInfo>();

    /**
     * Static counter bumped once per launched purchase intent; it keeps request codes and command
     * registration keys distinct across purchases.
     */
    private static int payNum = 0;


    /**
     * Passed as the status argument for the startup replay of owned purchases; sendToServer sends
     * it as HwPayStatus and suppresses every listener callback when status equals it, so replayed
     * purchases never report to the game.
     */
    private final String QUERY_CODE = "88";

    public HuaweiCallComd(SDKSup sdk) {
        super(sdk);
    }


    /**
     * Casts getSdk() to HuaweiSDK, so the SDKSup given to the constructor must be a HuaweiSDK or
     * every call here throws ClassCastException.
     */
    private HuaweiSDK getSDKHuawei(){
        return (HuaweiSDK)getSdk();
    }



    /**
     * Always returns true, including for ids 6 and unknown ids that do nothing; 7 only shows a
     * toast sending the user to the game center to switch accounts.
     */
    @Override
    public boolean exeSDKFun(int id, SDKBean bean) {
        switch (id) {
            case 5:

                // Cast without a check, so a non-String parameter throws ClassCastException, and a
                // missing key leaves login_url null, which doGetAuth later rejects.
                login_url = (String) bean.getParam().get("loginUrlPath");

                // Runs synchronously before queryIsReady so notifyUrl already holds a value when
                // the asynchronous readiness callback replays owned purchases into
                // consumePurchase.
                loadNotifyUrl();

                // Asynchronous; it proceeds independently of the sign-in started next, so purchase
                // replay and login can interleave.
                queryIsReady();

                // 登陆
                doLogin();

                break;

            case 2:
                // The bean for id 2 must be an SDKPayBean, otherwise this cast throws.
                SDKPayBean payBean = (SDKPayBean) bean;
                onPay(payBean);

                break;

            case 6:
                break;

            case 7: {
                Toast.makeText(getMainActivity(), "请前往游戏中心切换账号！", Toast.LENGTH_LONG).show();
            }
            break;

            default:
                break;
        }
        return true;
    }


    /**
     * Shows the floating window, then attempts silentSignIn. Success goes straight to
     * getCurrentPlayer. Only an ApiException failure opens the interactive sign-in through
     * doLoginHuawei; any other exception type gets no further handling here.
     */
    private void doLogin() {
        getSDKHuawei().showFloatWindowNewWay();

        HuaweiIdAuthParams authParams =
                new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
        HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(getMainActivity(), authParams);
        Task<AuthHuaweiId> task = authService.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId huaweiId) {
                // 获取帐号信息成功，根据huaweiId信息进行登录
                Log.e("SDKManager","signIn success");
                LoganManager.logan("sdkName:"+getSdkName()+"___type:调起自动登陆成功",1);
                getCurrentPlayer();

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    // 自动登录失败，调用前台登录界面
                    Log.e("SDKManager","signIn failed:" + ((ApiException)e).getStatusCode());
                    LoganManager.logan("sdkName:"+getSdkName()+"___type:调起自动登陆失败，重新拉起登陆界面",1);
                    doLoginHuawei();
                }
            }
        });

    }


    /**
     * Registers this command under the key "login" with HuaweiSDK and starts the sign-in activity
     * with request code Constants.REQ_CODE_NOT_LOGIN; the outcome is parsed later by
     * handleSignInResult.
     */
    private void doLoginHuawei()
    {

        getSDKHuawei().regCallCommd("login",this);


        HuaweiIdAuthParams authParams =
                new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
        HuaweiIdAuthService mAuthService = HuaweiIdAuthManager.getService(getMainActivity(), authParams);
        Intent signInIntent = mAuthService.getSignInIntent();

        // The registration above happens first so the command is already on record with HuaweiSDK
        // when the activity result comes back.
        getMainActivity().startActivityForResult(signInIntent, Constants.REQ_CODE_NOT_LOGIN);

    }

    /**
     * Parses the JSON in the "HUAWEIID_SIGNIN_RESULT" extra. Status code 0 continues to
     * getCurrentPlayer; any other code or a JSON parse failure shows a retry toast. A null intent
     * or empty extra returns after logging only, with neither toast nor listener call.
     */
    public void handleSignInResult(Intent data) {

        if(data == null){
            Log.e("SDKManager","signIn inetnt is null");
            return;
        }

        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            Log.e("SDKManager","signIn result is empty");
            return;
        }
        try {
            HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
            if (0 == signInResult.getStatus().getStatusCode()) {
                Log.e("SDKManager","Sign in success.");
                Log.e("SDKManager","Sign in result: " + signInResult.toJson());
                getCurrentPlayer();
            } else {
                Log.e("SDKManager","Sign in failed: " + signInResult.getStatus().getStatusCode());
                Toast.makeText(getMainActivity(), "登录失败，请重试！", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException json) {
            Log.e("SDKManager","Failed to convert json from signInResult.");
            Toast.makeText(getMainActivity(), "登录失败，请重试！", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Fetches the signed-in player from the Games players client. On success with a non-null sign
     * timestamp it starts server authentication and the adult check; on failure it shows a toast
     * and reports onFailed(0). A null timestamp ends the flow silently.
     */
    public void getCurrentPlayer() {
        // The cast assumes Games.getPlayersClient returns a PlayersClientImpl; any other
        // implementation would throw ClassCastException.
        Task<Player> getGamePlayerTask = ((PlayersClientImpl) Games.getPlayersClient(getMainActivity())).getCurrentPlayer();
        getGamePlayerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                String playerInfo = "display:" + player.getDisplayName() + "\n" + "playerId:" + player.getPlayerId()
                        + "\n" + "playerLevel:" + player.getLevel() + "\n" + "timestamp:" + player.getSignTs() + "\n"
                        + "playerSign:" + player.getPlayerSign();
                Log.e("SDKManager","getPlayerInfo Success, player info: " + playerInfo);

                String ts = player.getSignTs();
                String playerId = player.getPlayerId();
                // The int level becomes a string through concatenation, e.g. level 12 gives "12".
                String playerLevel = player.getLevel() + "";
                String playerSSign = player.getPlayerSign();

                Log.e("SDKManager","ts_____" +ts);
                Log.e("SDKManager","playerId_____" +playerId);
                Log.e("SDKManager","playerLevel_____" +playerLevel);
                Log.e("SDKManager","playerSSign_____" +playerSSign);


                // The server request needs the signed timestamp, so without it neither
                // authentication nor the adult check runs.
                if (player.getSignTs() != null) {

                    // doGetAuth runs before checkUserIsAdult, but both finish asynchronously, so
                    // the verify codes may be set before or after the login result reaches the
                    // listener.
                    doGetAuth(ts,playerId,playerLevel,playerSSign);

                    checkUserIsAdult();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    Log.e("SDKManager","getPlayerInfo failed, status: " + ((ApiException)e).getStatusCode());
                }
                showLogin("登录失败，请重新登录！");

                getReqListener().onFailed(0);
            }
        });
    }




    /**
     * Queries certification through the static HuaweiApiClient held by HuaweiSDK. Only a connected
     * client is queried. A disconnected client is asked to connect and the query is not repeated
     * here; a null client does nothing.
     */
    private void checkUserIsAdult(){

        HuaweiApiClient client = HuaweiSDK.getHuaweiApiClient();
        if(client != null && client.isConnected()) {
            HuaweiGame.HuaweiGameApi.getPlayerCertificationInfo(client).setResultCallback(
                    new ResultCallback<PlayerCertificationInfo>() {
                        @Override
                        public void onResult(PlayerCertificationInfo result) {
                            if(result == null) {
                                return;
                            }
                            Status status = result.getStatus();
                            if(status == null) {
                                return;
                            }
                            int rstCode = status.getStatusCode();
                            // hasAdault is the library's own method name; -1, 0 and 1 are the
                            // three values handled below, and any other value changes nothing.
                            int hasAdult = result.hasAdault();
                            Log.e("SDKManager","rstCode____" + rstCode);
                            //获取是否成年												-1：异常 0：未成年用户（实名，未成年人） 		1：成年用户

                            Log.e("SDKManager","hasAdult____"+ hasAdult);

                            // Codes change only when rstCode is 0. -1 sets verify code -1 and
                            // leaves the adult code alone; 0 sets verify 1 and adult -1; 1 sets
                            // verify 1 and adult 1.
                            if (rstCode == 0) {
                                if (hasAdult == -1) {
                                    UtilTools.setUserVerifyCode(-1);
                                }else if (hasAdult == 0) {
                                    UtilTools.setUserVerifyCode(1);
                                    UtilTools.setUserAdultCode(-1);
                                }else if(hasAdult == 1){
                                    UtilTools.setUserVerifyCode(1);
                                    UtilTools.setUserAdultCode(1);
                                }
                            }

                        }
                    }
            );
        }else if (client != null) {
            client.connect( SDKManager.getInstance().getMainActivity());
        }

    }

    /**
     * Builds a JSON body from the player signature fields, app and channel identifiers, device id
     * and a timestamp signature, posts it to login_url, and turns the reply into onSuccess with
     * account and password or onFailed.
     */
    private void doGetAuth(String ts,String playerId,String playerLevel,String playerSSign) {

        if (!isLogin) {
            isLogin = true;
        } else {
            return;
        }

        LoganManager.logan("sdkName:"+getSdkName()+"___type:获取华为登陆参数成功，发起网站通信",1);

        // Checked after isLogin is set, so this early return leaves isLogin true.
        if (login_url == null || login_url.equals("")) {
            Toast.makeText(getMainActivity(), "未配置服务器请求地址！", Toast.LENGTH_LONG).show();
            LoganManager.logan("sdkName:"+getSdkName()+"___type:登陆请求地址配置错误",1);
            return;
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("appId", getAppid()));
        params.add(new BasicNameValuePair("cpId", getKey()));
        params.add(new BasicNameValuePair("ts", ts));
        params.add(new BasicNameValuePair("playerId", playerId));
        params.add(new BasicNameValuePair("playerLevel", playerLevel));
        params.add(new BasicNameValuePair("playerSSign", playerSSign));


        // Seconds since the epoch truncated to int, e.g. currentTimeMillis 1700000000123 gives
        // "1700000000".
        int s = (int) (System.currentTimeMillis() / 1000);
        String timestamp = Integer.toString(s);
        params.add(new BasicNameValuePair("Timestamp", timestamp));
        params.add(new BasicNameValuePair("ChannelCode", UtilTools.getChannelCode()));

        String deviceId = UtilTools.getIMEI();
        params.add(new BasicNameValuePair("Idfa", deviceId));


        // ClientSign covers only the timestamp: MD5 of "Timestamp=" plus the timestamp plus
        // getWebServerMd5(), e.g. "Timestamp=1700000000" followed by that key; the other fields
        // are not part of the signature.
        String sign = "Timestamp=" + timestamp + getWebServerMd5();
        String md5 = Rsa.getMD5(sign);

        JSONObject jsonsub = new JSONObject();
        try {
            // Every name-value pair becomes a top-level JSON string field, so the server receives
            // the same keys the list was built with.
            for(NameValuePair pair : params){
                jsonsub.put(pair.getName(),pair.getValue());
            }
            jsonsub.put("ClientSign",md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String entity_ = jsonsub.toString();
        Log.d("SDKManager", "doauth URL is:" + login_url);
        Log.d("SDKManager", "entity_ is:" + entity_);


        // Shows the given progress text while the POST runs; exactly one of success or failed
        // below resolves the attempt.
        UtilTools.sendHttpRequestPost(getMainActivity(),login_url,entity_,"请求服务器，获取鉴权中..",new UtilTools.HttpResponseCallback() {

            @Override
            public void success(byte[] data) {
                // Cleared first so a later sign-in can post again regardless of how this reply is
                // handled.
                isLogin = false;
                String reqData = new String(data);
                // the response carries account credentials, so its body is not logged
                Log.d("SDKManager", "reqData received, length:" + reqData.length());
                try {
                    JSONObject jsonObject = new JSONObject(reqData);
                    int code = jsonObject.getInt("code");
                    // Only code 1 counts as success; getString and getBoolean throw on a missing
                    // "account", "pwd" or "isReg", which sends the reply to the parameter-error
                    // branch below.
                    if (code == 1) {

                        LoganManager.logan("sdkName:"+getSdkName()+"___type:登陆通信成功",1);

                        String account = jsonObject.getString("account");
                        String pwd = jsonObject.getString("pwd");
                        boolean isReg = jsonObject.getBoolean("isReg");
                        // 返回鉴权成功 回调游戏
                        SDKRequestBean requestBean = new SDKRequestBean();
                        requestBean.setUserName(account);
                        requestBean.setUserPw(pwd);

                        Map<String,String> mapinfo = new HashMap<>();
                        mapinfo.put("isNewUser", Boolean.toString(isReg));

                        // The game listener receives the server-issued account and password as the
                        // login result.
                        getReqListener().onSuccess(requestBean);
                    } else {
                        // A non-1 reply must carry "msg"; without it the JSONException path
                        // reports the failure instead.
                        String errMsg = jsonObject.getString("msg");
                        LoganManager.logan("sdkName:"+getSdkName()+"___type:登陆通信失败，reqData："+reqData,1);

                        showLogin(errMsg);

                        getReqListener().onFailed(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    // Covers both unparsable bodies and missing fields, always reporting
                    // onFailed(0).
                    showLogin("登录参数异常！");
                    LoganManager.logan("sdkName:"+getSdkName()+"___type:登陆通信失败，返回参数异常，reqData："+reqData,1);

                    getReqListener().onFailed(0);
                }
            }

            @Override
            public void failed(final int error) {
                // Network failures also release the guard and forward the transport error code to
                // the listener instead of 0.
                isLogin = false;

                showLogin("网络异常，请重新登录！");
                LoganManager.logan("sdkName:"+getSdkName()+"___type:登陆通信失败，网络异常，errorcode："+error,1);

                getReqListener().onFailed(error);
            }
        });


    }

    /**
     * Only shows msg as a long toast; it does not restart sign-in.
     */
    private void showLogin(String msg) {
        Toast.makeText(getMainActivity(), msg, Toast.LENGTH_LONG).show();

    }

    /**
     * Every payment starts by fetching product info, since buy needs the cached product list.
     */
    private void onPay(final SDKPayBean bean) {
        queryProducts(bean);
    }


    /**
     * Requests product details for the single goods id. A null result or null product list is
     * logged and the flow stops without any listener callback; a request failure is likewise only
     * logged.
     */
    private void queryProducts(final SDKPayBean bean) {
        final String productId = bean.getGoodsID();
        LoganManager.logan("sdkName:"+getSdkName()+"___type:开始拉取华为后台计费点信息，计费点为："+productId,1);

        // Double-brace initialisation builds an anonymous ArrayList holding just productId.
        IapRequestHelper.obtainProductInfo(Iap.getIapClient(getMainActivity()), new ArrayList<String>() {
            {
                add(productId);
            }
        }, 0, new IapApiCallback<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                Log.i("SDKManager", "obtainProductInfo, success");
                if (result == null || result.getProductInfoList() == null) {
                    if(result == null) {

                        LoganManager.logan("sdkName:"+getSdkName()+"___type:拉取华为商品配置信息失败，result is null",1);
                        return;
                    }else{


                        LoganManager.logan("sdkName:"+getSdkName()+"___type:拉取华为商品配置信息成功，但没有配置商品！",1);
                        return;
                    }
                }
                LoganManager.logan("sdkName:"+getSdkName()+"___type:拉取华为商品配置信息成功！",1);
                // Only reached with a non-null list, so buy always receives a fresh product list.
                consumableProducts = result.getProductInfoList();
                buy(bean);
            }

            @Override
            public void onFail(Exception e) {
                Log.e("SDKManager", "obtainProductInfo: " + e.getMessage());

                LoganManager.logan("sdkName:"+getSdkName()+"___type:拉取华为商品配置信息失败！obtainProductInfo: " + e.getMessage(),1);
            }
        });
    }

    /**
     * Validates and persists the notify URL, matches the goods id against the cached products, and
     * asks IAP for a purchase intent carrying the order number. Success launches the purchase
     * screen; failures branch on the IAP status code.
     */
    private void buy(final SDKPayBean bean) {

        // ExURL1 of the channel info is the verification endpoint for this order; an empty value
        // aborts with onFailed(0) before any IAP call.
        notifyUrl = bean.getChannelInfo().getExURL1();
        if(notifyUrl == null || notifyUrl.equals("")){
            Toast.makeText(getMainActivity(), "回调地址异常，请重试！", Toast.LENGTH_LONG).show();
            getReqListener().onFailed(0);
            return;
        }

        // Persisting here lets the next login's loadNotifyUrl restore the endpoint for purchases
        // replayed at startup.
        saveNotifyUrl(notifyUrl);

        final String productId = bean.getGoodsID();
        // The order number travels as the developer payload; sendToServer reads it back from the
        // purchase data as orderCode, linking the IAP purchase to this order.
        String payload = bean.getOrderno();

        LoganManager.logan("sdkName:"+getSdkName()+"___type:开始调起支付，计费点为："+productId,1);

        ProductInfo productInfo = null;

        // Walks the cached list and stops at the entry whose product id equals the goods id.
        for (int i = 0; i < consumableProducts.size(); i++) {
            productInfo = consumableProducts.get(i);

            // it should be the productId you config in AppGallery Connect.
            if (bean.getGoodsID().equals(productInfo.getProductId())) {
                break;
            }
        }

        // productInfo is null here when the cached list holds no entries.
        if (productInfo == null) {
            Log.e("SDKManager","未找到对应计费点！");

            LoganManager.logan("sdkName:"+getSdkName()+"___type:未找到对应计费点！",1);

            getReqListener().onFailed(0);
        }else {
            IapRequestHelper.createPurchaseIntent(Iap.getIapClient(getMainActivity()), productId, payload, 0, new IapApiCallback<PurchaseIntentResult>() {
                @Override
                public void onSuccess(PurchaseIntentResult result) {

                    if (result == null) {
                        Log.e("ContentValues", "result is null");

                        LoganManager.logan("sdkName:"+getSdkName()+"___type:调起支付界面失败，result is null",1);
                        return;
                    }
                    final Status status = result.getStatus();
                    if (status == null) {
                        Log.e("ContentValues", "status is null");

                        LoganManager.logan("sdkName:"+getSdkName()+"___type:调起支付界面失败，status is null",1);
                        return;
                    }

                    LoganManager.logan("sdkName:"+getSdkName()+"___type:成功调起支付界面",1);


                    // Incremented before use, so the first purchase uses 1, e.g. payCode =
                    // REQ_CODE_GO_PAY + 10000, and the second REQ_CODE_GO_PAY + 20000.
                    payNum++;
                    int payCode = Constants.REQ_CODE_GO_PAY+payNum*10000;

                    // Registers this command under the key equal to payNum, e.g. "2" for the
                    // second purchase, the same counter that set the request code.
                    getSDKHuawei().regCallCommd(""+payNum,HuaweiCallComd.this);

                    // Launches the IAP purchase screen from the status's resolution; its result
                    // arrives as an activity result with payCode.
                    IapRequestHelper.startResolutionForResult(getMainActivity(), status, payCode);
                }

                @Override
                public void onFail(Exception e) {
                    String msg = "";
                    if (e instanceof IapApiException) {
                        IapApiException apiException = (IapApiException) e;
                        Status status = apiException.getStatus();
                        int returnCode = apiException.getStatusCode();
                        Log.i("SDKManager", "returnCode: " + returnCode);
                        // The return code as text, e.g. "60051", becomes the status later sent to
                        // the server as HwPayStatus.
                        msg = String.valueOf(returnCode);

                        switch (returnCode){
                            // This branch neither reports to the listener nor retries the
                            // purchase; it only opens the IAP login screen with
                            // Constants.REQ_CODE_NOT_LOGIN.
                            case 60050: {

                                LoganManager.logan("sdkName:"+getSdkName()+"___type:用户未登录，拉起登录界面！",1);

                                // 60050: 用户未登录
                                // 需要使用startResolutionForResult拉起IAP的登录界面
                                IapRequestHelper.startResolutionForResult(getMainActivity(), status, Constants.REQ_CODE_NOT_LOGIN);
                                break;
                            }
                            case 60051: {
                                // 60051: 商品已经拥有
                                // 调用obtainOwnedPurchases查询用户已购买的商品
                                LoganManager.logan("sdkName:"+getSdkName()+"___type:重复购买商品，无法调起支付界面",1);

                                // Starts from the first page of owned purchases with status
                                // "60051", which differs from QUERY_CODE, so verification outcomes
                                // do reach the listener.
                                queryPurchases(null,msg);
                                break;
                            }
                            default: {

                                LoganManager.logan("sdkName:"+getSdkName()+"___type:未知错误，无法调起支付界面，错误码："+returnCode,1);
                                getReqListener().onFailed(0);
                                break;
                            }
                        }
                    }else
                    {
                        LoganManager.logan("sdkName:"+getSdkName()+"___type:扩展类异常，无法调起支付界面！",1);

                        getReqListener().onFailed(0);

                        // The other exception is logged after the listener is told, so the game is
                        // notified first.
                        Log.e("ContentValues", e.getMessage());
                    }


                }
            });
        }
    }

    /**
     * Queries owned purchases and sends each one to the server for verification.
     */
    public void queryPurchases(final String continuationToken, final String status) {
        // Fetches owned purchases for the given continuation token and hands every data entry,
        // with its matching signature, to consumePurchase; the status string is forwarded
        // unchanged.
        IapRequestHelper.obtainOwnedPurchases(Iap.getIapClient(getMainActivity()), 0, continuationToken, new IapApiCallback<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // A null result stops here after logging; no listener callback is made.
                if (result == null) {
                    Log.e("SDKManager", "obtainOwnedPurchases result is null");

                    LoganManager.logan("sdkName:"+getSdkName()+"___type:查询失败！result is null",1);

                    return;
                } else {
                    Log.i("SDKManager", "obtainOwnedPurchases, success");
                }
                if (result.getInAppPurchaseDataList() != null) {

                    List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                    // Signatures are read by index, so the signature list must line up with and be
                    // at least as long as the data list.
                    List<String> inAppSignature = result.getInAppSignature();

                    LoganManager.logan("sdkName:"+getSdkName()+"___type:查询成功，存在未处理数据！num："+inAppPurchaseDataList.size(),1);

                    for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                        String inAppPurchaseData = inAppPurchaseDataList.get(i);
                        String inAppPurchaseSign = inAppSignature.get(i);
                        // Each purchase is verified independently, but all of them share the
                        // single checkTime counter.
                        consumePurchase(inAppPurchaseData, inAppPurchaseSign,status);
                    }
                }else{
                    LoganManager.logan("sdkName:"+getSdkName()+"___type:查询成功，没有未处理数据！",1);

                }
            }

            @Override
            public void onFail(Exception e) {
                // Query failures are only logged, so a 60051 replay that fails to list purchases
                // never reaches the listener.
                Log.e("SDKManager", "obtainOwnedPurchases, type=0, " + e.getMessage());
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();

                    Log.e("SDKManager", "getPurchase, returnCode: " + returnCode);
                }
            }
        });
    }

    /**
     * Sends the purchase data to the notify url for verification.
     *
     * @param inAppPurchaseData   the InAppPurchaseData object in json format
     * @param inAppPurchaseSign   the signature of inAppPurchaseData
     */
    public void consumePurchase(final String inAppPurchaseData, final String inAppPurchaseSign, final String status) {

        // Forwards to sendToServer only when notifyUrl holds a value; an empty URL shows a toast
        // and nothing reaches the listener.
        Log.i("SDKManager", "call consumePurchase，inAppPurchaseData___" + inAppPurchaseData);


        LoganManager.logan("sdkName:"+getSdkName()+"___type:开始和网站校验本次订单信息",1);

        if (notifyUrl == null || notifyUrl.equals("")) {
            Toast.makeText(getMainActivity(), "回调地址异常，请重试！", Toast.LENGTH_LONG).show();
        } else {
            sendToServer(notifyUrl, inAppPurchaseData, status);
        }

    }

    /**
     * Extracts token, product id, payload and order id from the purchase JSON, signs a timestamp
     * and posts the fields to notifyUrl. The reply decides between success, consume-and-success,
     * delayed retry or failure; a network error offers a manual retry dialog.
     */
    private void sendToServer(final String notifyUrl,final String inAppPurchaseData,final String status){

        String purchaseToken = "";
        String productId = "";
        String developerPayload = "";
        String orderId = "";

        // If parsing fails partway, the fields not yet read stay empty strings and the request is
        // still posted with them.
        try {
            JSONObject jsonObject = new JSONObject(inAppPurchaseData);
            purchaseToken = jsonObject.getString("purchaseToken");
            productId = jsonObject.getString("productId");
            developerPayload = jsonObject.getString("developerPayload");
            orderId = jsonObject.getString("orderId");

        }catch (JSONException e){
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("appid", getAppid()));
        params.add(new BasicNameValuePair("purchaseToken", purchaseToken));
        params.add(new BasicNameValuePair("productId", productId));
        // The developer payload is sent as orderCode, matching the order number buy passed into
        // the purchase intent.
        params.add(new BasicNameValuePair("orderCode", developerPayload));
        params.add(new BasicNameValuePair("orderId", orderId));
        params.add(new BasicNameValuePair("Version", "4.0.4"));
        params.add(new BasicNameValuePair("HwPayStatus", status));


        int s = (int) (System.currentTimeMillis() / 1000);
        String timestamp = Integer.toString(s);
        params.add(new BasicNameValuePair("Timestamp", timestamp));
        params.add(new BasicNameValuePair("ChannelCode", UtilTools.getChannelCode()));

        // Same timestamp-only MD5 scheme as the login request.
        String sign = "Timestamp=" + timestamp + getWebServerMd5();
        String md5 = Rsa.getMD5(sign);

        JSONObject jsonsub = new JSONObject();
        try {
            for(NameValuePair pair : params){
                jsonsub.put(pair.getName(),pair.getValue());
            }
            jsonsub.put("ClientSign",md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String entity_ = jsonsub.toString();
        Log.d("SDKManager", "ordURL_ URL is:" + notifyUrl);
        Log.d("SDKManager", "entity_ is:" + entity_);


        UtilTools.sendHttpRequestPostBack(getMainActivity(), notifyUrl, entity_, new UtilTools.HttpResponseCallback() {

            @Override
            public void success(byte[] data) {
                String reqData = new String(data);
                Log.e("SDKManager", "reqData___" + reqData);
                try {
                    JSONObject jsonObject = new JSONObject(reqData);
                    // The verification reply uses a capital "Code", unlike the login reply's
                    // "code".
                    int code = jsonObject.getInt("Code");
                    // Code 1 is treated as verified without consuming the purchase locally; the
                    // game is told only for non-replay calls.
                    if (code == 1) {

                        LoganManager.logan("sdkName:"+getSdkName()+"___type:网站订单信息校验成功，reqData："+reqData,1);

                        checkTime = 0;
                        if(!status.equals(QUERY_CODE))
                            getReqListener().onSuccess();
                    } else if (code == 2) {

                        LoganManager.logan("sdkName:"+getSdkName()+"___type:网站订单信息校验成功，reqData："+reqData,1);

                        checkTime = 0;

                        clearLocalPurchase(getMainActivity(), inAppPurchaseData);

                        if(!status.equals(QUERY_CODE))
                            getReqListener().onSuccess();

                    } else {

                        LoganManager.logan("sdkName:"+getSdkName()+"___type:网站订单信息校验失败，reqData："+reqData,1);

                        // Allows three server answers per purchase: failures 1 and 2 schedule a
                        // retry, the third resets the counter and reports onFailed(0) unless this
                        // is a replay.
                        checkTime++;
                        if(checkTime >= 3){
                            LoganManager.logan("sdkName:"+getSdkName()+"___type:网站订单信息校验失败，连续超过3次",1);

                            checkTime = 0;
                            if(!status.equals(QUERY_CODE))
                                getReqListener().onFailed(0);
                        }else {

                            // The no-argument Handler binds to the calling thread's Looper, so
                            // this callback must run on a thread that has one; the retry repeats
                            // the identical request after 20 seconds.
                            new Handler().postDelayed(new Runnable(){
                                public void run() {
                                    //execute the task
                                    sendToServer(notifyUrl,inAppPurchaseData,status);
                                }
                            }, 20000);
                            return;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    LoganManager.logan("sdkName:"+getSdkName()+"___type:网站订单信息校验失败（数据异常），reqData："+reqData,1);
                    // An unparsable reply counts toward the same three-failure limit as a
                    // rejection.
                    checkTime++;
                    if(checkTime >= 3){
                        LoganManager.logan("sdkName:"+getSdkName()+"___type:网站订单信息校验失败（数据异常），连续超过3次",1);

                        checkTime = 0;
                        if(!status.equals(QUERY_CODE))
                            getReqListener().onFailed(0);
                    }else {

                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                //execute the task
                                sendToServer(notifyUrl,inAppPurchaseData,status);
                            }
                        }, 20000);
                        return;
                    }



                }
            }

            @Override
            public void failed(int error) {
                // Transport failures leave checkTime unchanged and ask the user; "retry" resends
                // the same data at once, while "cancel" only dismisses, with no listener callback.
                LoganManager.logan("sdkName:"+getSdkName()+"___type:网站订单信息校验失败，errorCode："+error,1);
                AlertDialog.Builder builder = new AlertDialog.Builder(SDKManager.getInstance().getMainActivity());
                builder.setTitle("订单查询失败");
                builder.setMessage("请确认您的网络状态，并重试！");
                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendToServer(notifyUrl, inAppPurchaseData, status);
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
    }


    /**
     * consumeOwnedPurchase to consume a product.
     */
    private void clearLocalPurchase(final Context context, String p_inAppPurchaseData) {
        // Consumes a purchase with IAP only when its purchase state is 0, using the purchase token
        // and the developer payload as the challenge. Success and failure are logged but never
        // reported to the listener, which sendToServer has already told.
        IapClient mClient = Iap.getIapClient(context);
        try {
            // parse the InAppPurchaseData content in json format
            InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(p_inAppPurchaseData);
            // only successfully paid purchases are consumed
            if (inAppPurchaseData.getPurchaseState() != 0) {

                // Purchases in any other state are left unconsumed and the early return skips the
                // IAP call.
                LoganManager.logan("sdkName:"+getSdkName()+"___type:通知华为道具消耗失败，状态码异常，status："+inAppPurchaseData.getPurchaseState(),1);

                return;
            }
            // obtain the purchaseToken from InAppPurchaseData
            String purchaseToken = inAppPurchaseData.getPurchaseToken();
            String productId = inAppPurchaseData.getProductId();
            // create an object of consume request
            ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
            req.setPurchaseToken(purchaseToken);
            req.setDeveloperChallenge(inAppPurchaseData.getDeveloperPayload());
            // call consumeOwnedPurchase API to make consumption
            Task<ConsumeOwnedPurchaseResult> task = mClient.consumeOwnedPurchase(req);
            task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                @Override
                public void onSuccess(ConsumeOwnedPurchaseResult result) {
                    // consume success
                    Log.i("SDKManager", "consumeOwnedPurchase success");

                    LoganManager.logan("sdkName:"+getSdkName()+"___type:通知华为道具消耗成功！",1);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof IapApiException) {
                        IapApiException apiException = (IapApiException) e;
                        int returnCode = apiException.getStatusCode();
                        Log.e("SDKManager", "consumeOwnedPurchase fail, IapApiException returnCode: " + returnCode);


                        LoganManager.logan("sdkName:"+getSdkName()+"___type:通知华为道具消耗失败，returnCode："+returnCode,1);
                    } else {
                        Log.e("SDKManager", e.getMessage());

                        LoganManager.logan("sdkName:"+getSdkName()+"___type:通知华为道具消耗失败，扩展异常："+e.getMessage(),1);
                    }
                }
            });
        } catch (JSONException e) {

            // Invalid purchase JSON means nothing is consumed; the error is only logged.
            Log.e("SDKManager", "delivery:" + e.getMessage());


            LoganManager.logan("sdkName:"+getSdkName()+"___type:通知华为道具消耗失败，数据异常："+e.getMessage(),1);
        }
    }



    /**
     * Checks whether IAP is ready and, if so, processes purchases left unhandled.
     */
    private void queryIsReady() {
        // Asks IAP whether the environment is ready; only on success are owned purchases replayed,
        // tagged with QUERY_CODE so their outcomes stay away from the listener. Failure is logged
        // only.
        IapRequestHelper.isEnvReady(Iap.getIapClient(getMainActivity()),new IapApiCallback<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                Log.e("SDKManager", "query success~~~~");
                queryPurchases(null, QUERY_CODE);

            }

            @Override
            public void onFail(Exception e) {
                Log.e("SDKManager", "isEnvReady fail, " + e.getMessage());

            }
        });
    }



    /**
     * Restores the endpoint saved by saveNotifyUrl under the "notifyurl" key; an empty stored
     * value falls back to the built-in default and logs that the saved value was unusable.
     */
    private void loadNotifyUrl() {
        SharedPreferences saveSp = PreferenceManager.getDefaultSharedPreferences(getMainActivity());
        notifyUrl = saveSp.getString("notifyurl", "");

        if (notifyUrl.equals("")){
            notifyUrl = "https://pay.sample-games.example/api/sdk/huawei/paynotify";
            LoganManager.logan("sdkName:"+getSdkName()+"___type:存的notifyUrl无效",1);
        }
    }

    /**
     * Updates the static field and the "notifyurl" preference together so later sessions and
     * startup replays use this endpoint.
     */
    private void saveNotifyUrl(String url) {

        notifyUrl = url;

        // 保存
        SharedPreferences.Editor loginEditor = PreferenceManager.getDefaultSharedPreferences(getMainActivity()).edit();
        loginEditor.putString("notifyurl",notifyUrl);
        // commit writes synchronously, so the value is on disk before buy goes on to request the
        // purchase intent.
        loginEditor.commit();
        loginEditor.apply();
    }


}
