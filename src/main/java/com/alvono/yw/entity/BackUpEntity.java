/*
 * Represents one backed-up image: record ID, owning user, image ID and type, URLs for the large
 * and small versions, pixel width and height, and creation time. All values are set and read
 * through paired accessors, and nothing checks that the stored size matches either URL.
 */
package com.alvono.yw.entity;

/**
 * 备份图片信息实体类：IID,UserID,ImgID，ImgType,ImgUrlBig,ImgUrlSmall，ImgWidth,ImgHeight,CreateTime；
 */

public class BackUpEntity {

    private int IID;
    private int UserID;
    /**
     * Unlike IID and UserID, the image ID is a String, so it is compared and passed around as
     * text.
     */
    private String ImgID;
    private int ImgType;
    private String ImgUrlBig;
    private String ImgUrlSmall;
    /**
     * Pixel dimensions as ints, defaulting to 0 when the source never sets them.
     */
    private int ImgWidth;
    private int ImgHeight;
    private String CreateTime;

    public int getIID() {
        return IID;
    }

    public void setIID(int IID) {
        this.IID = IID;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public String getImgID() {
        return ImgID;
    }

    public void setImgID(String ImgID) {
        this.ImgID = ImgID;
    }

    public int getImgType() {
        return ImgType;
    }

    public void setImgType(int ImgType) {
        this.ImgType = ImgType;
    }

    public String getImgUrlBig() {
        return ImgUrlBig;
    }

    public void setImgUrlBig(String ImgUrlBig) {
        this.ImgUrlBig = ImgUrlBig;
    }

    public String getImgUrlSmall() {
        return ImgUrlSmall;
    }

    public void setImgUrlSmall(String ImgUrlSmall) {
        this.ImgUrlSmall = ImgUrlSmall;
    }

    public int getImgWidth() {
        return ImgWidth;
    }

    public void setImgWidth(int ImgWidth) {
        this.ImgWidth = ImgWidth;
    }

    public int getImgHeight() {
        return ImgHeight;
    }

    public void setImgHeight(int ImgHeight) {
        this.ImgHeight = ImgHeight;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }
}
