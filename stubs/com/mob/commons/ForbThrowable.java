// Stand-in for MobCommons' ForbThrowable: the failure handed on when MobTech bars the app.
package com.mob.commons;

public class ForbThrowable extends Throwable {
    public ForbThrowable() {
        super("该应用已被禁止使用MobTech服务");
    }
}
