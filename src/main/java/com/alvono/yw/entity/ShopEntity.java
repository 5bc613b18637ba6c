/*
 * Describes one product page: page ID, product ID, page number, background choice, photo count,
 * delete permission, a packed data string and two further string fields. It is a plain bean; every
 * setter stores its argument unchanged and no field is derived from another.
 */
package com.alvono.yw.entity;

public class ShopEntity {

    private int PPID; //	页面ID
    private String ProID; //	产品PID
    private int PageMin;//页码
    /**
     * Only 0 has a fixed meaning; other values are positions in the background catalogue order,
     * and the class does not check that they fall inside it.
     */
    private int imageId; //0：代表纯色背景；其它：按“背景目录”顺序
    private int photoNum;//照片数目
    private int delType; //是否允许删除
    /**
     * Several time and info entries are packed into this one String; this class neither splits nor
     * validates the format.
     */
    private String data; //数据样式【时间】{信息\n；时间{信息\n；】
    private String WxOpenID; //	微信ID（暂时）
    private String RootCount; //	【预留】

    public int getPPID() {
        return PPID;
    }

    public void setPPID(int PPID) {
        this.PPID = PPID;
    }

    public String getProID() {
        return ProID;
    }

    public void setProID(String ProID) {
        this.ProID = ProID;
    }

    public int getPageMin() {
        return PageMin;
    }

    public void setPageMin(int PageMin) {
        this.PageMin = PageMin;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getDelType() {
        return delType;
    }

    public void setDelType(int delType) {
        this.delType = delType;
    }

    public int getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(int photoNum) {
        this.photoNum = photoNum;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getWxOpenID() {
        return WxOpenID;
    }

    public void setWxOpenID(String wxOpenID) {
        WxOpenID = wxOpenID;
    }

    public String getRootCount() {
        return RootCount;
    }

    public void setRootCount(String rootCount) {
        RootCount = rootCount;
    }
}
