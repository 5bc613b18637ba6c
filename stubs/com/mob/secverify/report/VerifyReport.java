// Stand-in for SecVerify's VerifyReport (SDK not served): the record of one init, pre-verify or
// verify attempt (kind, time taken, device and policy state, error), written to the log on submit
// instead of being sent to MobTech.
package com.mob.secverify.report;

import android.os.Build;

import com.mob.secverify.exception.VerifyException;
import com.mob.secverify.log.VerifyLog;
import com.mob.secverify.pure.util.DeviceUtil;
import com.mob.secverify.pure.util.PolicyUtil;

/**
 * A start method records the kind and start time, the chained methods fill the fields, and submit
 * writes them in one debug line; setException leaves errorCode as it was, 0 unless set before.
 */
public class VerifyReport {
    private String kind;
    private long startTime;
    private long duration;
    private String environment;
    private String state;
    private int errorCode;
    private String errorMessage;
    private boolean policyDenied;

    public void startInit() {
        start("init");
    }

    public void startPreVerify() {
        start("preVerify");
    }

    public void startVerify() {
        start("verify");
    }

    private void start(String kind) {
        this.kind = kind;
        startTime = System.currentTimeMillis();
    }

    public VerifyReport recordTime() {
        duration = System.currentTimeMillis() - startTime;
        return this;
    }

    public VerifyReport attachEnvironment() {
        environment = Build.MANUFACTURER + " " + Build.MODEL + " API " + Build.VERSION.SDK_INT;
        return this;
    }

    public VerifyReport attachState() {
        state = "sim=" + DeviceUtil.getSimOperator() + " policy=" + PolicyUtil.getPolicyState();
        return this;
    }

    public VerifyReport setError(int code, String message) {
        errorCode = code;
        errorMessage = message;
        return this;
    }

    public VerifyReport setException(com.mob.secverify.pure.exception.VerifyException e) {
        errorMessage = e.getMessage();
        return this;
    }

    public VerifyReport setErrorWithCause(int code, VerifyException cause) {
        errorCode = code;
        errorMessage = cause.getMessage();
        return this;
    }

    public VerifyReport markPolicyDenied() {
        policyDenied = true;
        return this;
    }

    public void submit() {
        VerifyLog.getInstance().d("[SecVerify][report] %s %dms env=%s state=%s policyDenied=%s error=%d %s",
                kind, duration, environment, state, policyDenied, errorCode, errorMessage);
    }
}
