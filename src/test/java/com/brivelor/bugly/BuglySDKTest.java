/*
 * Checks that once the game has started, the crash reporting library holds the app id
 * bugly-app-id; the value must match what the game's startup hands to that library.
 */
package com.brivelor.bugly;

import static org.junit.Assert.assertEquals;

import com.lorviLor.sdk.GameTestSupport;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuglySDKTest {
    @Test
    public void crashReportStartsWithTheManifestAppId() {
        GameTestSupport.startGame();
        assertEquals("bugly-app-id", CrashReport.getAppID());
    }
}
