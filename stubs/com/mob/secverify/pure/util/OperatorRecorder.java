// Stand-in for SecVerify's OperatorRecorder (SDK not served): remembers the carrier last chosen.
package com.mob.secverify.pure.util;

public class OperatorRecorder {
    private static final OperatorRecorder INSTANCE = new OperatorRecorder();
    private volatile String operator;

    public static OperatorRecorder getInstance() {
        return INSTANCE;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
