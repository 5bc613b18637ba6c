// Stand-in for SecVerify's CmOperator (SDK not served): the one-click service of 中国移动 (CMCC).
package com.mob.secverify.pure.core.ope.cm;

import com.mob.secverify.pure.core.ope.BaseOperator;

import java.util.HashMap;

public class CmOperator extends BaseOperator {
    public CmOperator(HashMap<String, Object> config) {
        super("CMCC");
    }
}
