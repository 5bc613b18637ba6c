/*
 * Holds one row of the combined user and article search as plain fields with no logic. isHead
 * picks the head row, which carries a list of found users; other rows use the text, picture and
 * count fields. Rows are Serializable, so a history list can be written to and read back from
 * storage.
 */
package com.alvono.yw.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索用户和文章的一行：历史记录(Content)、好友头部(isHead + 用户列表)或文章搜索结果；
 * 历史记录由 ListCacheUtil 序列化保存
 */
public class SearchUseAndArticlesEntity implements Serializable {

    /**
     * With no serialVersionUID declared, Java derives one from the class shape, so adding,
     * removing or retyping fields can make saved history fail to load.
     */
    private boolean isHead = false;//是否是标题头
    private String Content;//历史记录内容 / 文章摘要
    private String Keyword;//搜索关键字
    private String Nickname;//昵称
    private String Title;//标题
    private String HeadPortrait;//头像（测试数据）
    private String Time;//时间（测试数据）
    private String ImageList;//图片（测试数据）
    private String See;//浏览量（测试数据）
    private String HeadImg;//作者头像
    private String PhotoCover;//封面
    private String TimeCreate;//发布时间
    /**
     * An int, so a missing count reads as 0, unlike the String fields, which stay null.
     */
    private int ReadCount;//阅读量
    /**
     * Independent of the ImageList string above; setting one never changes the other.
     */
    private List<String> allImageList;
    /**
     * Serializing a row writes this list's elements too, and FindFriendSearchEntity is not
     * Serializable, so only rows whose list is null or empty can be saved this way.
     */
    private List<FindFriendSearchEntity> findFriendSearchEntities;//搜索到的用户

    public boolean isHead() {
        return isHead;
    }

    public void setHead(boolean head) {
        isHead = head;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String keyword) {
        Keyword = keyword;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setHeadPortrait(String headPortrait) {
        HeadPortrait = headPortrait;
    }

    public void setTime(String time) {
        Time = time;
    }

    public void setImageList(String imageList) {
        ImageList = imageList;
    }

    public void setSee(String see) {
        See = see;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getPhotoCover() {
        return PhotoCover;
    }

    public void setPhotoCover(String photoCover) {
        PhotoCover = photoCover;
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

    public List<FindFriendSearchEntity> getFindFriendSearchEntities() {
        return findFriendSearchEntities;
    }

    public void setFindFriendSearchEntities(List<FindFriendSearchEntity> findFriendSearchEntities) {
        this.findFriendSearchEntities = findFriendSearchEntities;
    }

    public String getHeadPortrait() {
        return HeadPortrait;
    }

    public String getTime() {
        return Time;
    }

    public String getImageList() {
        return ImageList;
    }

    public List<String> getAllImageList() {
        return allImageList;
    }

    public void setAllImageList(List<String> allImageList) {
        this.allImageList = allImageList;
    }
}
