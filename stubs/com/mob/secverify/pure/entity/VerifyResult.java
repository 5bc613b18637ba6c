// Stand-in for SecVerify's pure VerifyResult (SDK not served): the carrier's token and name, and
// the token the fetcher adds.
package com.mob.secverify.pure.entity;

public class VerifyResult {
    private final String opToken;
    private final String operator;
    private String token;

    public VerifyResult(String opToken, String operator) {
        this.opToken = opToken;
        this.operator = operator;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getOperator() {
        return operator;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
