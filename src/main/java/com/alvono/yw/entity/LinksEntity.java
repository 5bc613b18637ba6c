/*
 * Holds one bookmark link as an address string and a description string, both null until set and
 * stored without validation.
 */
package com.alvono.yw.entity;

/**
 * 书签外链实体类（书签地址和描述）
 */
public class LinksEntity {

    /**
     * 书签地址
     */
    private String strAddress;
    /**
     * 书签描述
     */
    private String strDescribe;

    public String getStrAddress() {
        return strAddress;
    }

    public void setStrAddress(String strAddress) {
        this.strAddress = strAddress;
    }

    public String getStrDescribe() {
        return strDescribe;
    }

    public void setStrDescribe(String strDescribe) {
        this.strDescribe = strDescribe;
    }
}
