// Stand-in for SecVerify's BaseOperator (SDK not served): a carrier's one-click service. The
// carrier knows the number of the SIM it serves; here that is the device's own number
// (TelephonyManager.getLine1Number). Pre-verify yields the masked number, verify the number as the
// carrier's token.
package com.mob.secverify.pure.core.ope;

import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.pure.exception.VerifyErr;
import com.mob.secverify.pure.exception.VerifyException;
import com.mob.secverify.pure.util.DeviceUtil;

public abstract class BaseOperator {
    private final String operator;

    protected BaseOperator(String operator) {
        this.operator = operator;
    }

    public void preVerify(InternalCallback<PreVerifyResult> callback) {
        String phone = DeviceUtil.getPhoneNumber();
        if (phone == null) {
            callback.onFailure(new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR));
        } else {
            callback.onSuccess(new PreVerifyResult(operator, mask(phone)));
        }
    }

    public void verify(InternalCallback<VerifyResult> callback) {
        String phone = DeviceUtil.getPhoneNumber();
        if (phone == null) {
            callback.onFailure(new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR));
        } else {
            callback.onSuccess(new VerifyResult(phone, operator));
        }
    }

    private static String mask(String phone) {
        if (phone.length() < 8) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
