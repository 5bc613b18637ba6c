// Stand-in for SecVerify's core InternalCallback (SDK not served): the answer of the config loader
// and of the token fetcher.
package com.mob.secverify.core;

import com.mob.secverify.exception.VerifyException;

public interface InternalCallback<T> {
    void onSuccess(T data);

    void onFailure(VerifyException e);
}
