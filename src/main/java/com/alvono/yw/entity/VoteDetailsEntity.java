package com.alvono.yw.entity;

/**
 * One row of a vote: the head row holds the vote's title, every other row one option.
 */
public class VoteDetailsEntity {
    private boolean head;
    private String title;
    private String option;

    public boolean isHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
