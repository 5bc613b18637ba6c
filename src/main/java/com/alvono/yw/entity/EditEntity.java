package com.alvono.yw.entity;

import java.util.Map;

/**
 * One row of the article editor: the head row (title), a text row (type 1), a picture row
 * (type 2) or a vote row (type 4).
 */
public class EditEntity {
    private boolean isHead;//是否是标题行
    private boolean more;
    private boolean isShow;//是否显示底部的插入栏
    private String title;//标题或段落文字
    private int type;//1=文字 2=图片 4=投票
    private String image;//图片路径
    private VoteEntity voteEntity;//投票
    private Map<String, Boolean> stringBooleanMap;//标题样式

    public boolean isHead() {
        return isHead;
    }

    public void setHead(boolean head) {
        isHead = head;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public VoteEntity getVoteEntity() {
        return voteEntity;
    }

    public void setVoteEntity(VoteEntity voteEntity) {
        this.voteEntity = voteEntity;
    }

    public Map<String, Boolean> getStringBooleanMap() {
        return stringBooleanMap;
    }

    public void setStringBooleanMap(Map<String, Boolean> stringBooleanMap) {
        this.stringBooleanMap = stringBooleanMap;
    }
}
