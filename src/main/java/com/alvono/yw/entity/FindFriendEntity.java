/*
 * Row model whose two flags are the only fields with setters; both default to false, so a new
 * instance is an ordinary friend row.
 */
package com.alvono.yw.entity;

/**
 * 找好友发现页的一行：头部入口行(isHead)、空行(isNull)或好友行
 */
public class FindFriendEntity {

    private boolean isHead = false;//是否是头部入口
    private boolean isNull = false;//是否是空行
    /**
     * The profile fields below have no setters, so Java code outside this class cannot assign
     * them; they stay null or false unless set by reflection.
     */
    private String HeadPortrait;//头像
    private boolean VIP;//是否会员
    private String Nickname;//昵称
    private String Describe;//描述
    private String Profile;//简介

    public boolean isHead() {
        return isHead;
    }

    public void setHead(boolean head) {
        isHead = head;
    }

    public boolean isNull() {
        return isNull;
    }

    public void setNull(boolean aNull) {
        isNull = aNull;
    }

    public String getHeadPortrait() {
        return HeadPortrait;
    }

    public boolean isVIP() {
        return VIP;
    }

    public String getNickname() {
        return Nickname;
    }

    public String getDescribe() {
        return Describe;
    }

    public String getProfile() {
        return Profile;
    }
}
