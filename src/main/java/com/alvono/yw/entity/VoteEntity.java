/*
 * Holds one vote's state for display: the selected item position, time text, option list, single
 * or multiple choice mode, and whether it is new or from history. Both mode flags default to true,
 * so a bean created without calling their setters is a new single-choice vote.
 */
package com.alvono.yw.entity;

import java.util.List;

public class VoteEntity {

    /**
     * Defaults to 0, the same as the first adapter position, so an unset pos cannot be told apart
     * from selecting the first item.
     */
    private int pos;//在适配器里面的选择的Item
    private String time;//时间
    /**
     * Null until setVoteDetailsEntities is called; the list reference is kept as given.
     */
    private List<VoteDetailsEntity> voteDetailsEntities;//投票的数据（圈圈，按钮）
    private boolean isSingle = true;//该投票是单选还是多选 true=单选 false=多选
    private boolean isNew = true;//该投票是新建还是历史数据 true=新建 false=历史数据

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public List<VoteDetailsEntity> getVoteDetailsEntities() {
        return voteDetailsEntities;
    }

    public void setVoteDetailsEntities(List<VoteDetailsEntity> voteDetailsEntities) {
        this.voteDetailsEntities = voteDetailsEntities;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

}
