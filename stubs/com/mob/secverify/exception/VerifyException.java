// Stand-in for SecVerify's VerifyException (SDK not served): the failure handed to the app's and
// the core's callbacks; its message is the one the app shows.
package com.mob.secverify.exception;

public class VerifyException extends Exception {
    public VerifyException(String message) {
        super(message);
    }

    public VerifyException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
