// Stand-in for Huawei HMS (not served): plain, only the members this project calls.
package com.huawei.hms.jos.games;

public class BuoyClient {
    private static boolean shown;

    /**
     * Only sets a flag.
     */
    public void showFloatWindow() {
        shown = true;
    }

    public void hideFloatWindow() {
        shown = false;
    }

    /** Test hook. */
    public static boolean isFloatWindowShown() {
        return shown;
    }
}
