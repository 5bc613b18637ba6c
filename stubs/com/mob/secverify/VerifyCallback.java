// Stand-in for SecVerify's VerifyCallback (SDK not served): the outcome of SecVerify.verify, and
// the authorisation page's "other number" and close events.
package com.mob.secverify;

import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;

public interface VerifyCallback {
    void onOtherLogin();

    void onUserCanceled();

    void onComplete(VerifyResult data);

    void onFailure(VerifyException e);
}
