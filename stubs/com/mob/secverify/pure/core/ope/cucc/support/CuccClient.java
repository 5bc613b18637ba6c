// Stand-in for SecVerify's CuccClient (SDK not served): China Unicom's client, which the real SDK
// sets up ahead of use. The stand-in carrier needs no setup.
package com.mob.secverify.pure.core.ope.cucc.support;

import android.content.Context;

public class CuccClient {
    private static final CuccClient INSTANCE = new CuccClient();

    public static CuccClient getInstance(Context context) {
        return INSTANCE;
    }

    public void init() {
    }
}
