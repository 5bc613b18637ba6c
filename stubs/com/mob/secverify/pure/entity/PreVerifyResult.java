// Stand-in for SecVerify's PreVerifyResult (SDK not served): the carrier and the masked number
// that pre-verification found.
package com.mob.secverify.pure.entity;

public class PreVerifyResult {
    private final String operator;
    private final String securityPhone;

    public PreVerifyResult(String operator, String securityPhone) {
        this.operator = operator;
        this.securityPhone = securityPhone;
    }

    public String getOperator() {
        return operator;
    }

    public String getSecurityPhone() {
        return securityPhone;
    }
}
