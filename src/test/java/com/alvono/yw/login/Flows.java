package com.alvono.yw.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.alvono.yw.TestSupport;

import org.robolectric.RuntimeEnvironment;

/** What the login tests do as a user: wait for the next screen, have a SIM. */
final class Flows {
    private Flows() {
    }

    /** The phone in the SIM: the one-click login's number. */
    static void simPhone(String phone) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator("46000");
        shadowOf(tm).setLine1Number(phone);
    }

    static Intent awaitStarted(Activity activity, Class<?> cls) {
        Intent[] next = new Intent[1];
        TestSupport.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
