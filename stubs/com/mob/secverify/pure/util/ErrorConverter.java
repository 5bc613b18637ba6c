// Stand-in for SecVerify's ErrorConverter (SDK not served): turns a carrier's failure into the one
// handed to the app. The stand-in carriers already fail with the SDK's own errors, so they pass
// as they are.
package com.mob.secverify.pure.util;

import com.mob.secverify.pure.exception.VerifyException;

public class ErrorConverter {
    public static VerifyException convertPreVerifyError(VerifyException e) {
        return e;
    }

    public static VerifyException convertVerifyError(VerifyException e) {
        return e;
    }
}
