/*
 * Represents one collection: its ID, owner, name, sort order, article count and cover URL, plus a
 * flag used in favourites when the collection has been dissolved. All fields are set and read
 * through plain accessors with no checks.
 */
package com.alvono.yw.entity;

public class SampleReelsEntity {

    private int ColID;//	画集ID
    private int UserID;//  用户ID
    private String ColName;//	画集名称
    private int SortIndex;//	排序号
    /**
     * A stored count, not computed from any list here, so it changes only through setArtCount.
     */
    private int ArtCount;//	文章数量
    private String ColCover;//	封面图片地址

    /**
     * Defaults to false, so a freshly built entry is treated as a collection that still exists.
     */
    private boolean isNull = false;//自定义标识，收藏功能中使用，如果选画集被解散，该处则为true

    public boolean isNull() {
        return isNull;
    }

    public void setNull(boolean aNull) {
        isNull = aNull;
    }

    public int getColID() {
        return ColID;
    }

    public void setColID(int ColID) {
        this.ColID = ColID;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public String getColName() {
        return ColName;
    }

    public void setColName(String ColName) {
        this.ColName = ColName;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int SortIndex) {
        this.SortIndex = SortIndex;
    }

    public int getArtCount() {
        return ArtCount;
    }

    public void setArtCount(int ArtCount) {
        this.ArtCount = ArtCount;
    }

    public String getColCover() {
        return ColCover;
    }

    public void setColCover(String ColCover) {
        this.ColCover = ColCover;
    }
}
