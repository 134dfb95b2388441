// Replacement for com.hifun.logan (not served): writes each line to the log.
package com.hifun.logan;

import android.util.Log;

public class LoganManager {
    public static void logan(String log, int type) {
        Log.i("Logan", type + " " + log);
    }
}
