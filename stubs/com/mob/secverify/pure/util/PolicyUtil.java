// Stand-in for SecVerify's PolicyUtil (SDK not served): 0 once the user has granted the privacy
// policy (MobSDK.submitPolicyGrantResult(true)), 1 otherwise.
package com.mob.secverify.pure.util;

import com.mob.MobSDK;

public class PolicyUtil {
    public static int getPolicyState() {
        return MobSDK.isPolicyGranted() ? 0 : 1;
    }
}
