// Stand-in for SecVerify's CuccOperator (SDK not served): the one-click service of 中国联通 (CUCC).
package com.mob.secverify.pure.core.ope.cucc;

import com.mob.secverify.pure.core.ope.BaseOperator;

import java.util.HashMap;

public class CuccOperator extends BaseOperator {
    public CuccOperator(HashMap<String, Object> config) {
        super("CUCC");
    }
}
