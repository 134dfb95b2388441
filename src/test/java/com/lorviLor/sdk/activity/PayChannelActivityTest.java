/*
 * Drives the channel chooser activity with goods, user and channel extras, against a local
 * SDKServer at the order address. It checks which channels are listed and that confirming needs a
 * chosen channel. It also checks that with isQuickCocos set the screen stays open and starts no
 * purchase. Finally, it checks that a paid channel closes the screen with the order number as its
 * result.
 */
package com.lorviLor.sdk.activity;

import static com.lorviLor.sdk.GameTestSupport.serverUrl;
import static com.lorviLor.sdk.GameTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.ListView;

import com.huawei.hms.iap.IapClient;
import com.lorviLor.sdk.GameTestSupport;
import com.lorviLor.sdk.tools.UtilTools;
import com.lorviLor.sdkmain.R;
import com.lorviLor.sdkserver.SDKServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayChannelActivityTest {
    private static final String USER = "{\"inappid\":\"cp-1\",\"security_key\":\"k\",\"username\":\"u\",\"password\":\"p\",\"nikename\":\"n\"}";
    /**
     * Two channel entries separated by '|', both for the same goods.
     */
    private static final String CHANNELS = "{\"pay\":\"huawei\",\"tname\":\"月卡\",\"price\":\"30\",\"desc\":\"30天\",\"gold\":\"300\",\"id\":\"month_card\"}"
            + "|{\"pay\":\"otherpay\",\"tname\":\"月卡\",\"price\":\"30\",\"desc\":\"30天\",\"gold\":\"300\",\"id\":\"month_card\"}";

    private SDKServer server;

    @Before
    public void startGame() throws Exception {
        GameTestSupport.startGame();
        server = new SDKServer(serverUrl("order?"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private PayChannelActivity open(String goodsinfo) {
        Intent intent = new Intent().putExtra("goodsinfo", goodsinfo).putExtra("userinfo", USER)
                .putExtra("channelinfo", CHANNELS).putExtra("goods_name", "月卡");
        // setup runs the activity's creation and start before the test touches its views.
        return Robolectric.buildActivity(PayChannelActivity.class, intent).setup().get();
    }

    private PayChannelActivity openWithPrice() {
        return open("{\"price\":\"30\",\"goods_name\":\"月卡\",\"goods_desc\":\"30天\"}");
    }

    private static ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.chanel_list);
    }

    @Test
    public void listsRegisteredChannelsOrTheDefaults() {
        // With a price in goodsinfo, one row is listed for the two channel entries; without a
        // price, the list has three rows instead.
        assertEquals(1, list(openWithPrice()).getAdapter().getCount());
        assertEquals(3, list(open("{\"goods_name\":\"月卡\"}")).getAdapter().getCount());
    }

    @Test
    public void sureWithoutChannelAsksToChoose() {
        openWithPrice().findViewById(R.id.sure_pay).performClick();
        assertEquals("请选择支付渠道", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickCocosPayWithoutGoodsConfigStaysOpen() {
        PayChannelActivity screen = openWithPrice();
        ListView list = list(screen);
        // Clicking row 0 selects the first listed channel before confirming.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The flag is static, so it is reset in finally even if the click throws, and later tests
        // see it cleared.
        UtilTools.isQuickCocos = true;
        try {
            screen.findViewById(R.id.sure_pay).performClick();
        } finally {
            UtilTools.isQuickCocos = false;
        }
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void paidChannelFinishesWithOrderNumber() throws Exception {
        PayChannelActivity screen = openWithPrice();
        ListView list = list(screen);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        screen.findViewById(R.id.sure_pay).performClick();
        // The order request runs on a worker thread, so the test waits for the purchase screen to
        // start.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        assertTrue(ShadowToast.showedToast("创建订单成功"));

        IntentForResult purchase = shadowOf(screen).getNextStartedActivityForResult();
        IapClient.markPaid(screen, purchase.intent);
        // The result goes to the chooser itself, because the chooser started the purchase.
        shadowOf(screen).receiveResult(purchase.intent, Activity.RESULT_OK, purchase.intent);
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The info extra carries the order number as Base64 text, and decoding it must give an
        // order that the server marked as delivered.
        String orderNo = new String(Base64.decode(shadowOf(screen).getResultIntent().getStringExtra("info"), Base64.DEFAULT));
        assertTrue(server.isDelivered(orderNo));
    }
}
