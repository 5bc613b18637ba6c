// Stand-in for SecVerify's VerifyErr (SDK not served): the failures PureImpl reports, with the
// message the user sees.
package com.mob.secverify.pure.exception;

public enum VerifyErr {
    C_NO_SIM("未检测到SIM卡"),
    C_CELLULAR_DISABLED("移动数据网络未开启"),
    C_UNSUPPORTED_OPERATOR("不支持当前运营商"),
    C_RESPONSE_DATA_ABNORMAL("服务器返回数据异常"),
    C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR("获取运营商配置失败"),
    C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR("获取运营商token失败");

    private final String message;

    VerifyErr(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
