/*
 * Holds one app update description: version string, update kind, notes, content number, download
 * URL and update time, all set and read through plain accessors without validation.
 */
package com.alvono.yw.entity;

public class UpdataEntity {

    /**
     * The version is a String and this class offers no comparison; plain string order would rank
     * "2.10" below "2.9".
     */
    private String VNum; //版本号
    /**
     * The default 0 means a bean never given this value reads as a prompted rather than forced
     * update; values other than 0 or 1 are stored as given.
     */
    private int IsUpdate; //更新类别(0提示更新,1强制更新)
    private String Memo; //更新说明
    private String Number; //更新内容编号
    private String Url; //下载地址
    private String TimeUpdate; //更新时间

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public int getIsUpdate() {
        return IsUpdate;
    }

    public void setIsUpdate(int IsUpdate) {
        this.IsUpdate = IsUpdate;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String Memo) {
        this.Memo = Memo;
    }

    public String getTimeUpdate() {
        return TimeUpdate;
    }

    public void setTimeUpdate(String TimeUpdate) {
        this.TimeUpdate = TimeUpdate;
    }

    public String getVNum() {
        return VNum;
    }

    public void setVNum(String VNum) {
        this.VNum = VNum;
    }
}
