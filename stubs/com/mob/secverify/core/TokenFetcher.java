// Stand-in for SecVerify's TokenFetcher (SDK not served): fetches the token the app's backend
// exchanges for the phone number. Here the token carries the device's own number ("sim-" + digits).
package com.mob.secverify.core;

import com.mob.secverify.exception.VerifyException;
import com.mob.secverify.pure.util.DeviceUtil;

public class TokenFetcher {
    public void fetch(boolean refresh, InternalCallback<String> callback) {
        String phone = DeviceUtil.getPhoneNumber();
        if (phone == null) {
            callback.onFailure(new VerifyException("获取token失败"));
        } else {
            callback.onSuccess("sim-" + phone);
        }
    }
}
