/*
 * Holds everything needed to preview one artwork: IDs for the work, suggested gallery, template
 * and painter, the painter's name and avatar, title and cover, font choices, counters, review
 * state, and an ordered list of content blocks each pairing a photo with text. Both the outer
 * class and the nested ContentBean implement Serializable, so a whole preview including its
 * content list can go through Java serialization, provided the List implementation itself is
 * serializable. Fields are overwritten by setters without checks; ints start at 0 and references
 * at null.
 */
package com.alvono.yw.entity;

import java.io.Serializable;
import java.util.List;

public class PreviewEntity implements Serializable{

    private int ArtID; //		作品ID
    private int CID; //		建议画廊ID
    /**
     * Same name and int type as the template ID in ArtTempEntity; nothing here checks that the ID
     * refers to an existing template.
     */
    private int ATID; //	模板样式
    private int UserID; //		画家ID
    private String UserName;//	画家名称
    private String WxHeadImgUrl; //		画家微信头像
    private String Title; //	标题
    private String PhotoCover; //	封面统缩略图地址
    private int FontType; 	//字体编号
    private int FontSize; 	//字号编号
    private int IsRight; //	是否保护版权
    private int ReadCount;//	阅读数
    private int LikeCount;//	点赞数
    private int CommentCount;//	评论数
    private String TimeCreate;//	创建时间
    /**
     * Held as one String rather than a List; any splitting into separate gallery IDs happens
     * outside this class.
     */
    private String AdminIDCS; //推荐画廊列表
    /**
     * Int flag with no range check; 0 is both the default and whatever value the data gives for
     * the unchecked state.
     */
    private int IsEnable; //	是否审核
    private String TimeCheck;	//审核时间
    private int SortIndex;		//【预留】
    private String Memo;		//【预留】
    /**
     * Null until setContent is called; the list reference is kept as given, and block order is the
     * list order.
     */
    private List<ContentBean> Content; //	模板内容

    public int getArtID() {
        return ArtID;
    }

    public void setArtID(int ArtID) {
        this.ArtID = ArtID;
    }

    public int getCID() {
        return CID;
    }

    public void setCID(int CID) {
        this.CID = CID;
    }

    public int getATID() {
        return ATID;
    }

    public void setATID(int ATID) {
        this.ATID = ATID;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getWxHeadImgUrl() {
        return WxHeadImgUrl;
    }

    public void setWxHeadImgUrl(String WxHeadImgUrl) {
        this.WxHeadImgUrl = WxHeadImgUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getPhotoCover() {
        return PhotoCover;
    }

    public void setPhotoCover(String PhotoCover) {
        this.PhotoCover = PhotoCover;
    }

    public int getFontType() {
        return FontType;
    }

    public void setFontType(int FontType) {
        this.FontType = FontType;
    }

    public int getFontSize() {
        return FontSize;
    }

    public void setFontSize(int FontSize) {
        this.FontSize = FontSize;
    }

    public int getIsRight() {
        return IsRight;
    }

    public void setIsRight(int IsRight) {
        this.IsRight = IsRight;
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

    public String getTimeCreate() {
        return TimeCreate;
    }

    public void setTimeCreate(String TimeCreate) {
        this.TimeCreate = TimeCreate;
    }

    public String getAdminIDCS() {
        return AdminIDCS;
    }

    public void setAdminIDCS(String AdminIDCS) {
        this.AdminIDCS = AdminIDCS;
    }

    public int getIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(int IsEnable) {
        this.IsEnable = IsEnable;
    }

    public String getTimeCheck() {
        return TimeCheck;
    }

    public void setTimeCheck(String TimeCheck) {
        this.TimeCheck = TimeCheck;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int SortIndex) {
        this.SortIndex = SortIndex;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String Memo) {
        this.Memo = Memo;
    }

    public List<ContentBean> getContent() {
        return Content;
    }

    public void setContent(List<ContentBean> Content) {
        this.Content = Content;
    }

    /**
     * Static nested, so blocks can be built without an enclosing PreviewEntity; it must stay
     * Serializable, because serializing a PreviewEntity whose Content list holds a
     * non-serializable element throws NotSerializableException.
     */
    public static class ContentBean implements Serializable {

        /**
         * Either field may be null; nothing requires a block to have both a photo and text.
         */
        private String photo;
        private String text;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
