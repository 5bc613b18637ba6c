/*
 * Holds one row of a circle list as display-ready strings, with no logic beyond getters and
 * setters. isHead picks which of the fields apply to the row.
 */
package com.alvono.yw.entity;

/**
 * A post row of a circle list, or (isHead) the head row that only carries updateNumber.
 */
public class CircleEntity {
    private String image;
    private String title;
    /**
     * comment, read and like are counts kept as text, so they are shown as given and any number
     * formatting happens before they are set.
     */
    private String comment;
    private String read;
    private String like;
    private String headPortrait;
    /**
     * time is free text too; nothing here parses or checks a date format.
     */
    private String time;
    private String nickname;
    private String updateNumber;
    /**
     * Set to false explicitly, so every new instance is a post row until setHead(true) is called.
     */
    private boolean isHead = false;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUpdateNumber() {
        return updateNumber;
    }

    public void setUpdateNumber(String updateNumber) {
        this.updateNumber = updateNumber;
    }

    public boolean isHead() {
        return isHead;
    }

    public void setHead(boolean head) {
        isHead = head;
    }
}
