// Stand-in for SecVerify's operator InternalCallback (SDK not served): a carrier's answer.
package com.mob.secverify.pure.core.ope;

import com.mob.secverify.pure.exception.VerifyException;

public interface InternalCallback<T> {
    void onSuccess(T data);

    void onFailure(VerifyException e);
}
