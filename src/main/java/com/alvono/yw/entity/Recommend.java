/*
 * Plain data holder for one sample row, with no logic; isHead decides whether the row shows the
 * head content or a title, pictures and counts. Every value is a String or a List, so numbers
 * arrive already formatted for display.
 */
package com.alvono.yw.entity;

import java.util.List;

/**
 * A sample row of the photography, text and circle-member lists: a title with pictures, or a
 * member (name holds the avatar URL); a head row carries the update text or the admin strip.
 */
public class Recommend {
    private String name;
    private String title;
    /**
     * Both lists are stored by reference: the setters keep the caller's list, so later changes to
     * it show in this row.
     */
    private List<String> imageList;
    private String comment;
    private String num;
    /**
     * False unless setHead(true) is called, so new rows are ordinary rows by default.
     */
    private boolean isHead;
    private String updateNumber;
    private List<CircleHorizontaEntity> circleHorizontaEntities;
    /**
     * other, now and all are free text with a getter and setter each; nothing here relates them.
     */
    private String other;
    private String now;
    private String all;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isHead() {
        return isHead;
    }

    public void setHead(boolean head) {
        isHead = head;
    }

    public void setUpdateNumber(String updateNumber) {
        this.updateNumber = updateNumber;
    }

    public List<CircleHorizontaEntity> getCircleHorizontaEntities() {
        return circleHorizontaEntities;
    }

    public void setCircleHorizontaEntities(List<CircleHorizontaEntity> circleHorizontaEntities) {
        this.circleHorizontaEntities = circleHorizontaEntities;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }
}
