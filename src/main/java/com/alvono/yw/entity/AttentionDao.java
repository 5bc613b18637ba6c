/*
 * Plain data holder with a getter and setter per field and no logic; one instance is either a head
 * row or a user row, chosen by isHead.
 */
package com.alvono.yw.entity;

import java.util.List;

/**
 * A row of the follow page: a head row (with its pictures) or a user.
 */
public class AttentionDao {
    /**
     * False by default, so a new instance is a user row until setHead(true) is called.
     */
    private boolean isHead;
    /**
     * Stored by reference: the setter keeps the caller's list, so later changes to that list show
     * here.
     */
    private List<String> imageList;
    private String nickname;
    private String signature;
    private String profile;
    private String headPortrait;
    /**
     * VIP and goodWriters are independent flags; both default to false.
     */
    private boolean VIP;
    private boolean goodWriters;

    public boolean isHead() {
        return isHead;
    }

    public void setHead(boolean head) {
        isHead = head;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public boolean isVIP() {
        return VIP;
    }

    public void setVIP(boolean VIP) {
        this.VIP = VIP;
    }

    public boolean isGoodWriters() {
        return goodWriters;
    }

    public void setGoodWriters(boolean goodWriters) {
        this.goodWriters = goodWriters;
    }
}
