// Stand-in for MobCommons' PolicyThrowable: the failure handed on while the user has not granted
// the privacy policy (MobSDK.submitPolicyGrantResult).
package com.mob.commons.dialog;

public class PolicyThrowable extends Throwable {
    public PolicyThrowable() {
        super("用户未同意隐私协议");
    }
}
