/*
 * Holds one user for the find-friend list and the user search, with a getter and setter per field
 * and no logic. The two sources fill different fields for the same facts, so a reader must check
 * both the avatar pair and the name pair.
 */
package com.alvono.yw.entity;

/**
 * 找好友列表与用户搜索结果的一位用户；用户搜索返回 HeadImg、UserName
 */
public class FindFriendSearchEntity {

    private String Nickname;//昵称
    private String HeadPortrait;//头像
    private String LatestArticle;//最新文章
    private String Signature;//个性签名
    private boolean VIP;//是否会员
    private boolean GoodWriters;//是否优秀作者
    /**
     * Distance is text, not a number, so it is shown as given and cannot be sorted numerically
     * without parsing.
     */
    private String Distance;//距离
    /**
     * Separate from HeadPortrait; setting one never fills the other, so an empty avatar may just
     * mean the data came from the other source.
     */
    private String HeadImg;//头像（搜索结果）
    private String UserName;//用户名（搜索结果）

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public String getHeadPortrait() {
        return HeadPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        HeadPortrait = headPortrait;
    }

    public String getLatestArticle() {
        return LatestArticle;
    }

    public void setLatestArticle(String latestArticle) {
        LatestArticle = latestArticle;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }

    public boolean isVIP() {
        return VIP;
    }

    public void setVIP(boolean VIP) {
        this.VIP = VIP;
    }

    public boolean isGoodWriters() {
        return GoodWriters;
    }

    public void setGoodWriters(boolean goodWriters) {
        GoodWriters = goodWriters;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
