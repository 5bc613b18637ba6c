// Stand-in for MobTech's MobSDK (MobCommons, not served): keeps the application context and the
// user's answer to the privacy policy, which the MobTech services (SecVerify) check before working.
package com.mob;

import android.content.Context;
import android.content.SharedPreferences;

public class MobSDK {
    private static final String PREFS = "mob_sdk";
    private static final String KEY_POLICY_GRANTED = "policy_granted";

    private static Context context;
    private static boolean policyGranted;

    /** Called by the app's Application; the answer given on an earlier start is kept. */
    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext();
        policyGranted = prefs().getBoolean(KEY_POLICY_GRANTED, false);
    }

    /** The user's answer to the privacy policy, handed on by the app. */
    public static synchronized void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
        if (context != null) {
            prefs().edit().putBoolean(KEY_POLICY_GRANTED, granted).apply();
        }
    }

    public static synchronized boolean isPolicyGranted() {
        return policyGranted;
    }

    /** Whether the host app is one of MobTech's own apps: this one is not. */
    public static boolean isMob() {
        return false;
    }

    public static Context getContext() {
        return context;
    }

    /** Whether MobTech has barred this app from its services: no bar list here. */
    public static boolean isForb() {
        return false;
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
