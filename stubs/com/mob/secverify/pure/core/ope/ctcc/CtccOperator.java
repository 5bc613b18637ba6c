// Stand-in for SecVerify's CtccOperator (SDK not served): the one-click service of 中国电信 (CTCC).
package com.mob.secverify.pure.core.ope.ctcc;

import com.mob.secverify.pure.core.ope.BaseOperator;

import java.util.HashMap;

public class CtccOperator extends BaseOperator {
    public CtccOperator(HashMap<String, Object> config) {
        super("CTCC");
    }
}
