package com.alvono.yw.entity;

public class ProdutionEntity {

    private int ArtID; //	文章ID
    /**
     * Because 0 is also the int default, a bean whose ColID was never set reads as not belonging
     * to any collection.
     */
    private int ColID; //	画集ID（。0表示非画集）
    private String Title; //	标题
    private String TimeCreate; //	创建时间
    private int ReadCount;//	阅读量
    private int LikeCount;//	点赞数
    private int CommentCount;//	评论数
    private String PhotoCover;//	封面图片
    /**
     * Any int other than 1 or 0 is stored unchanged; the class does not enforce the two documented
     * values.
     */
    private int IsRight; //	是否保护版权，1保护，0不保护
    private int SortIndex;//	排序号
    private String updateNumber;//到服务器更新相应数据

    public String getUpdateNumber() {
        return updateNumber;
    }

    public void setUpdateNumber(String updateNumber) {
        this.updateNumber = updateNumber;
    }

    /**
     * Starts false; only setHead(true) marks the entry as the head image.
     */
    private boolean isHead=false;//是否是云展头图

    public boolean isHead() {
        return isHead;
    }

    public void setHead(boolean head) {
        isHead = head;
    }

    /**
     * The flag marks a deleted article while the bean itself stays non-null and keeps its other
     * fields.
     */
    private boolean isNull=false;//自定义标识，收藏功能中使用，如果选文章删除，该处则为true

    public boolean isNull() {
        return isNull;
    }

    public void setNull(boolean aNull) {
        isNull = aNull;
    }

    public int getArtID() {
        return ArtID;
    }

    public void setArtID(int artID) {
        ArtID = artID;
    }

    public int getColID() {
        return ColID;
    }

    public void setColID(int colID) {
        ColID = colID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTimeCreate() {
        return TimeCreate;
    }

    public void setTimeCreate(String timeCreate) {
        TimeCreate = timeCreate;
    }

    public int getReadCount() {
        return ReadCount;
    }

    public void setReadCount(int readCount) {
        ReadCount = readCount;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public String getPhotoCover() {
        return PhotoCover;
    }

    public void setPhotoCover(String photoCover) {
        PhotoCover = photoCover;
    }

    public int getIsRight() {
        return IsRight;
    }

    public void setIsRight(int isRight) {
        IsRight = isRight;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int sortIndex) {
        SortIndex = sortIndex;
    }
}
