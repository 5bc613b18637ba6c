// Stand-in for SecVerify's pure VerifyException (SDK not served): a failure of PureImpl, from a
// VerifyErr or from another Throwable.
package com.mob.secverify.pure.exception;

public class VerifyException extends Exception {
    public VerifyException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public VerifyException(VerifyErr err) {
        super(err.getMessage());
    }

    public VerifyException(VerifyErr err, Throwable cause) {
        super(err.getMessage(), cause);
    }
}
