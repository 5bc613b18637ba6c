// Stand-in for SecVerify's VerifyLog (SDK not served): writes the SDK's messages to logcat. A
// message whose format does not fit its arguments is written as it stands, never thrown.
package com.mob.secverify.log;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

public class VerifyLog {
    private static final String TAG = "SecVerify";
    private static final VerifyLog INSTANCE = new VerifyLog();

    /** Nothing to set up: the messages go to logcat. */
    public static void prepare() {
    }

    public static VerifyLog getInstance() {
        return INSTANCE;
    }

    public void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public void d(Throwable t, String format, Object... args) {
        Log.d(TAG, format(format, args), t);
    }

    public void i(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public void w(Throwable t, String format, Object... args) {
        Log.w(TAG, format(format, args), t);
    }

    private static String format(String format, Object... args) {
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format + " " + Arrays.toString(args);
        }
    }
}
