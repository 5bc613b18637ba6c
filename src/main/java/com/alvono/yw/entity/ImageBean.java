package com.alvono.yw.entity;

import java.io.Serializable;
import java.util.Objects;

/**
 * One row of the album grid: the backup switch head (isHead, with the pending count in num), a
 * date title (empty paths) or a backed-up photo (abFilePath the small picture, uilFilePath the
 * big one). Passed to ImageManipulation as the "UilFilePath" extra.
 */
public class ImageBean implements Serializable {
    private boolean isHead;
    private int num;
    private String abFilePath;
    private String uilFilePath;
    private String date;

    public boolean isHead() {
        return isHead;
    }

    public void setHead(boolean head) {
        isHead = head;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getAbFilePath() {
        return abFilePath;
    }

    public void setAbFilePath(String abFilePath) {
        this.abFilePath = abFilePath;
    }

    public String getUilFilePath() {
        return uilFilePath;
    }

    public void setUilFilePath(String uilFilePath) {
        this.uilFilePath = uilFilePath;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** The same picture on the same day is the same row, so the album adds it only once. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageBean)) return false;
        ImageBean other = (ImageBean) o;
        return isHead == other.isHead && Objects.equals(abFilePath, other.abFilePath)
                && Objects.equals(uilFilePath, other.uilFilePath) && Objects.equals(date, other.date);
    }

    @Override
    public int hashCode() {
        return Objects.hash(isHead, abFilePath, uilFilePath, date);
    }
}
