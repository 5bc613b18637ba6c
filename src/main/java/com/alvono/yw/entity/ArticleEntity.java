/*
 * Describes one article as listed for display: its IDs, author and head image, title, cover image
 * list, counters, creation time and an optional external link, plus two client-side flags and an
 * update marker. Every field is read and written only through its accessor pair, with no checks.
 * ImgType is the only data field with a non-zero default (1), so an article shows in the
 * large-image style unless setImgType changes it.
 */
package com.alvono.yw.entity;

import java.util.List;

public class ArticleEntity {

    private int ArtID; //	文章ID
    private int UserID; //		用户ID
    private String CName; //	画廊名称
    /**
     * Null until setImgList is called, so callers must handle null rather than expect an empty
     * list; the setter keeps the given list reference, so later changes to that list show through
     * getImgList.
     */
    private List<String> ImgList; //	封面图片
    private String HeadImg; //	头像
    private String Author; //	作者
    private String Title; //	标题
    private int ReadCount;//	阅读量
    private int CommentCount; //	评论数
    private int ImgCount; //		大图数量
    private String LinkUrl;//外联网页地址
    private int LikeCount; //	点赞数
    /**
     * Creation time is kept as a String; this class does no date parsing or formatting.
     */
    private String TimeCreate; //创建时间
    private int ImgType = 1;//首页图片样式(1，大图，0，小图）
    private String updateNumber;//到服务器更新相应数据

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public int getImgType() {
        return ImgType;
    }

    public void setImgType(int imgType) {
        ImgType = imgType;
    }

    public String getUpdateNumber() {
        return updateNumber;
    }

    public void setUpdateNumber(String updateNumber) {
        this.updateNumber = updateNumber;
    }

    /**
     * False by default; only setHead(true) marks the entry as the head image.
     */
    private boolean isHead = false; //是否是云展头图

    public boolean isHead() {
        return isHead;
    }

    public void setHead(boolean head) {
        isHead = head;
    }

    /**
     * The flag marks a removed article while the bean itself stays non-null and keeps its other
     * fields, so lists can still hold and show the entry.
     */
    private boolean isNull = false; //自定义标识，收藏功能中使用，如果选文章删除，该处则为true

    public boolean isNull() {
        return isNull;
    }

    public void setNull(boolean aNull) {
        isNull = aNull;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public int getArtID() {
        return ArtID;
    }

    public void setArtID(int artID) {
        ArtID = artID;
    }

    public String getCName() {
        return CName;
    }

    public void setCName(String CName) {
        this.CName = CName;
    }


    public List<String> getImgList() {
        return ImgList;
    }

    public void setImgList(List<String> imgList) {
        ImgList = imgList;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getReadCount() {
        return ReadCount;
    }

    public void setReadCount(int readCount) {
        ReadCount = readCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public int getImgCount() {
        return ImgCount;
    }

    public void setImgCount(int imgCount) {
        ImgCount = imgCount;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public String getTimeCreate() {
        return TimeCreate;
    }

    public void setTimeCreate(String timeCreate) {
        TimeCreate = timeCreate;
    }
}
