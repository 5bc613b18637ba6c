// Stand-in for NewbieGuide's LogUtil (library not served): writes to the Android log.
package com.app.hubert.guide.util;

import android.util.Log;

public class LogUtil {
    public static void log(String message) {
        Log.d("NewbieGuide", message);
    }
}
