package com.alvono.yw.entity;

import java.util.List;

/**
 * A search result row (article or topic) with the keyword to highlight in it.
 */
public class SearchUseAndArticlesEntity {
    private String keyword;
    private String headPortrait;
    private String nickname;
    private String time;
    private String title;
    private String content;
    private String see;
    /** The cover image of an article row. */
    private String imageList;
    /** The images of a topic row. */
    private List<String> allImageList;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSee(String see) {
        this.see = see;
    }

    public String getImageList() {
        return imageList;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public List<String> getAllImageList() {
        return allImageList;
    }

    public void setAllImageList(List<String> allImageList) {
        this.allImageList = allImageList;
    }
}
