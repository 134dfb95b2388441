/*
 * Drives the SDK registered as huawei end to end under Robolectric. Each test starts the game,
 * looks the SDK up and runs a local SDKServer at the order address, which is stopped afterwards.
 * The sign-in and purchase screens are never shown. Instead the tests take the started intent from
 * the shadow activity and hand a result back through SDKManager.activityOnActivityResult, the same
 * path the game's activity uses. Outcomes are read from heard's events, written as function id and
 * outcome such as 5:success, and also from toasts and from the server's delivered orders.
 */
package com.brivelor.huawei;

import static com.lorviLor.sdk.GameTestSupport.serverUrl;
import static com.lorviLor.sdk.GameTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.games.BuoyClient;
import com.lorviLor.sdk.GameTestSupport;
import com.lorviLor.sdk.GoodsBuyManager;
import com.lorviLor.sdk.SDKManager;
import com.lorviLor.sdk.SDKSup;
import com.lorviLor.sdk.bean.ChannelInfoBean;
import com.lorviLor.sdk.bean.GoodsBean;
import com.lorviLor.sdk.bean.SDKBean;
import com.lorviLor.sdk.bean.SDKPayBean;
import com.lorviLor.sdkserver.SDKServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HuaweiSDKTest {
    private Activity game;
    private SDKSup huawei;
    private SDKServer server;
    private GameTestSupport.Heard heard;

    @Before
    public void startGame() throws Exception {
        game = GameTestSupport.startGame();
        huawei = SDKManager.getInstance().getSDKObj("huawei");
        server = new SDKServer(serverUrl("order?"));
        heard = new GameTestSupport.Heard();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void login(String loginUrlPath) {
        SDKBean bean = new SDKBean();
        bean.getParam().put("loginUrlPath", loginUrlPath);
        // Function id 5 is login, and loginUrlPath is the address the signed-in account is sent
        // to.
        huawei.exeSDKFun(5, bean);
    }

    private void handBackSignIn(String openId) {
        IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
        // The login opens its sign-in page with request code 4001. The result JSON goes back under
        // the same code, in the extra the SDK reads.
        assertEquals(4001, signIn.requestCode);
        String result = "{\"statusCode\":0,\"openId\":\"" + openId + "\",\"displayName\":\"玩家\"}";
        SDKManager.getInstance().activityOnActivityResult(4001, Activity.RESULT_OK,
                new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", result));
    }

    /** Buys goods as a game does; the purchase screen is started and its request returned. */
    private IntentForResult buy() throws Exception {
        GoodsBean goods = new GoodsBean();
        goods.setId("gold_60");
        goods.setPrice("6");
        ChannelInfoBean channel = new ChannelInfoBean();
        channel.setCreateOrderURL(serverUrl("order?"));
        channel.setName("huawei");
        GoodsBuyManager.getInstance().onBugGoods(goods, channel);
        // Order creation and the purchase screen both complete asynchronously, so the test waits
        // for the screen instead of checking at once.
        waitUntil(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        // The order step reports under type 6 before the pay step begins.
        assertTrue(heard.events.contains("6:success"));
        IntentForResult purchase = shadowOf(game).getNextStartedActivityForResult();
        // The request code is above 10000 and ends in 4002; for example, 14002 % 10000 = 4002.
        assertEquals(4002, purchase.requestCode % 10000);
        assertTrue(purchase.requestCode > 10000);
        return purchase;
    }

    private void payAndHandBack(IntentForResult purchase) throws Exception {
        // The intent is marked paid before its result is handed back, as a completed payment would
        // be.
        IapClient.markPaid(game, purchase.intent);
        SDKManager.getInstance().activityOnActivityResult(purchase.requestCode, Activity.RESULT_OK, purchase.intent);
        waitUntil(() -> heard.events.contains("2:success"));
        // After the pay success, the server must show the order number stored by GoodsBuyManager
        // as delivered.
        assertTrue(server.isDelivered(GoodsBuyManager.getInstance().getCurOrderNo()));
    }

    @Test
    public void startShowsBuoyAndAsksBeforeExit() {
        // The buoy is already shown once the game has started, before any other call.
        assertTrue(BuoyClient.isFloatWindowShown());
        SDKManager.getInstance().requestExitGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你确定要离开吗？", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work queued by the click before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void loginThroughSignInScreenGivesServerAccount() throws Exception {
        login(serverUrl("login"));
        handBackSignIn("p1001");
        waitUntil(() -> heard.events.contains("5:success"));
        // The account comes from the login server; open id p1001 yields hw_p1001.
        assertEquals("hw_p1001", heard.request.getUserName());
        assertFalse(heard.request.getUserPw().isEmpty());
    }

    @Test
    public void loginErrorsToastAndFail() throws Exception {
        // An empty loginUrlPath still opens the sign-in page, but after sign-in the login stops
        // with a toast and reports nothing to the listener.
        login("");
        handBackSignIn("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未配置服务器请求地址！", ShadowToast.getTextOfLatestToast());
        assertTrue(heard.events.isEmpty());

        // signed in now, without a player id: the server answers code 0
        login(serverUrl("login"));
        waitUntil(() -> heard.events.contains("5:failed"));
    }

    @Test
    public void loginSendsUnconsumedPurchaseAndConsumesDelivered() throws Exception {
        IntentForResult purchase = buy();
        payAndHandBack(purchase);
        IapClient iap = Iap.getIapClient(game);
        // The purchase has return code 0 right after payment; the login below is what changes it.
        assertEquals(0, iap.parsePurchaseResultInfoFromIntent(purchase.intent).getReturnCode());
        heard.events.clear();

        login(serverUrl("login"));
        // A login alone, with no new purchase, changes the paid purchase's return code, and the
        // listener hears no event from it.
        waitUntil(() -> iap.parsePurchaseResultInfoFromIntent(purchase.intent).getReturnCode() == 60000);
        assertTrue(heard.events.isEmpty());
    }

    @Test
    public void payCancelsUnpaidAndVerifiesPaid() throws Exception {
        IntentForResult unpaid = buy();
        // Handing back a purchase that was never marked paid reports cancel at once, without any
        // waiting.
        SDKManager.getInstance().activityOnActivityResult(unpaid.requestCode, Activity.RESULT_OK, unpaid.intent);
        assertTrue(heard.events.contains("2:cancel"));

        // A fresh order after the cancel still pays through to delivery.
        payAndHandBack(buy());
    }

    @Test
    public void payWithoutNotifyAddressFails() {
        SDKPayBean bean = new SDKPayBean();
        bean.setGoodsID("gold_60");
        bean.setChannelInfo(new ChannelInfoBean());
        // A channel without a notify address makes pay fail immediately: a toast, a failed event,
        // and no purchase screen.
        huawei.exeSDKFun(2, bean);
        assertEquals("回调地址异常，请重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(heard.events.contains("2:failed"));
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void switchAccountPointsToGameCenter() {
        // Function id 7 only shows a toast pointing the player to the game center.
        huawei.exeSDKFun(7, new SDKBean());
        assertEquals("请前往游戏中心切换账号！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buoyFollowsPauseAndResume() {
        // Pausing hides the buoy and resuming shows it again, through SDKManager's lifecycle
        // forwarding.
        SDKManager.getInstance().activityOnPause();
        assertFalse(BuoyClient.isFloatWindowShown());
        SDKManager.getInstance().activityOnResume();
        assertTrue(BuoyClient.isFloatWindowShown());
    }
}
