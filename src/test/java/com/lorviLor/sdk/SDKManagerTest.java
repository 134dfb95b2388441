/*
 * Checks SDKManager's registry, its exit routing, and what happens to command results when no
 * listener is set; each test starts the game first.
 */
package com.lorviLor.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivelor.bugly.BuglySDK;
import com.brivelor.huawei.HuaweiSDK;
import com.brivelor.share.ShareSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {
    @Test
    public void initCreatesAndRegistersTheConfiguredSdks() {
        GameTestSupport.startGame();
        SDKManager manager = SDKManager.getInstance();
        assertTrue(manager.getSDKObj("huawei") instanceof HuaweiSDK);
        // Names are matched exactly as each SDK reports them, upper case letters included.
        assertTrue(manager.getSDKObj("Bugly") instanceof BuglySDK);
        assertTrue(manager.getSDKObj("commShareSDK") instanceof ShareSDK);
        // A name that was never registered gives null rather than an exception.
        assertNull(manager.getSDKObj("unknown"));
    }

    @Test
    public void exitRequestGoesToTheListenerElseFinishes() {
        Activity game = GameTestSupport.startGame();
        final boolean[] asked = {false};
        SDKManager.getInstance().setExitGameListener(new SDKManager.ExitGameListener() {
            public void onExitGame() {
                asked[0] = true;
            }
        });
        SDKManager.getInstance().requestExitGame();
        // With a listener set, the request only reaches the listener and the activity keeps
        // running.
        assertTrue(asked[0]);
        assertFalse(game.isFinishing());

        // Clearing the listener brings back the direct finish.
        SDKManager.getInstance().setExitGameListener(null);
        SDKManager.getInstance().requestExitGame();
        assertTrue(game.isFinishing());
    }

    @Test
    public void commandResultsWithoutListenerAreDropped() {
        GameTestSupport.startGame();
        GoodsBuyManager.getInstance().setBuyGoodsListener(null);
        // Passes as long as reporting a result with no BuyGoodsListener set does not throw.
        SDKManager.getInstance().getSDKObj("huawei").createCallCommand().getReqListener().onSuccess();
    }
}
