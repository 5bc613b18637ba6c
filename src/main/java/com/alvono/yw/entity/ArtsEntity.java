package com.alvono.yw.entity;

public class ArtsEntity {

    private int ArtID;
    /**
     * The default 0 is indistinguishable here from an explicit 0, so a record whose ColID was
     * never set reads the same as one set to 0.
     */
    private int ColID;
    private String Title;
    /**
     * Time is stored as a String, unparsed.
     */
    private String TimeCreate;
    private int ReadCount;
    private int LikeCount;
    private int CommentCount;
    private String PhotoCover;
    /**
     * Kept as an int flag with no enforced range; any value passed to setIsRight is stored as is.
     */
    private int IsRight;
    private int SortIndex;

    public int getArtID() {
        return ArtID;
    }

    public void setArtID(int ArtID) {
        this.ArtID = ArtID;
    }

    public int getColID() {
        return ColID;
    }

    public void setColID(int ColID) {
        this.ColID = ColID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getTimeCreate() {
        return TimeCreate;
    }

    public void setTimeCreate(String TimeCreate) {
        this.TimeCreate = TimeCreate;
    }

    public int getReadCount() {
        return ReadCount;
    }

    public void setReadCount(int ReadCount) {
        this.ReadCount = ReadCount;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int LikeCount) {
        this.LikeCount = LikeCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int CommentCount) {
        this.CommentCount = CommentCount;
    }

    public String getPhotoCover() {
        return PhotoCover;
    }

    public void setPhotoCover(String PhotoCover) {
        this.PhotoCover = PhotoCover;
    }

    public int getIsRight() {
        return IsRight;
    }

    public void setIsRight(int IsRight) {
        this.IsRight = IsRight;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int SortIndex) {
        this.SortIndex = SortIndex;
    }
}
