/*
 * Test helpers that play the game's side. startGame builds an activity and initializes SDKManager
 * with it, which must happen before any SDK object or config lookup. serverUrl derives endpoint
 * addresses from the loaded config. waitUntil polls a condition while draining the main looper.
 * Heard registers itself as GoodsBuyManager's buy listener when it is constructed and logs each
 * callback.
 */
package com.lorviLor.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lorviLor.sdk.activity.PayChannelActivity;
import com.lorviLor.sdk.bean.SDKRequestBean;
import com.lorviLor.sdk.callCommand.CallSDKCommandBase;
import com.longevitysoft.android.xml.plist.domain.Dict;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** The game's side in tests: its main activity starting the SDK layer, and its listener. */
public class GameTestSupport {
    public static Activity startGame() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().init(game);
        return game;
    }

    /** An address of the SDK server, from sdkconfig.plist's createOrderURL: "order?", "login". */
    public static String serverUrl(String path) {
        // This lookup needs the config loaded by init. If goods or huawei is missing or is not a
        // Dict, it fails with an exception.
        Dict goods = (Dict) SDKManager.getInstance().getConfigRoot().getConfigurationObject("goods");
        // The path replaces the "order?" part of createOrderURL. For example, passing "login"
        // turns a URL ending in "order?" into one ending in "login".
        return ((Dict) goods.getConfigurationObject("huawei")).getConfiguration("createOrderURL").getValue().replace("order?", path);
    }

    /** Runs the main looper until the SDK's HTTP answers have come back. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds, each idling the main looper so posted callbacks run, then sleeping 10
        // ms. That is roughly 5 seconds before the final assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** What the game's BuyGoodsListener hears, as "commandType:event". */
    public static class Heard implements PayChannelActivity.BuyGoodsListener {
        public final List<String> events = new ArrayList<>();
        /**
         * Only the two-argument onSuccess sets this; otherwise it stays null.
         */
        public SDKRequestBean request;

        public Heard() {
            // Construction alone registers the listener, so create it before running a command.
            GoodsBuyManager.getInstance().setBuyGoodsListener(this);
        }

        public boolean onSuccess(CallSDKCommandBase callBase, SDKRequestBean requestBean) {
            request = requestBean;
            // List.add always returns true here, so every callback returns true.
            return events.add(callBase.getNowComndType() + ":success");
        }

        public boolean onSuccess(CallSDKCommandBase callBase) {
            return events.add(callBase.getNowComndType() + ":success");
        }

        public boolean onFailed(CallSDKCommandBase callBase, int code) {
            return events.add(callBase.getNowComndType() + ":failed");
        }

        public boolean onCancel(CallSDKCommandBase callBase, int code) {
            return events.add(callBase.getNowComndType() + ":cancel");
        }
    }
}
