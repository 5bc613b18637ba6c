/*
 * Plain holder for a circle's name, image and counts, with a getter and setter each and no logic.
 */
package com.alvono.yw.entity;

/**
 * A circle row of the circle lists and the circle search.
 */
public class SearchCircleEntity {
    private String name;
    private String image;
    /**
     * member and topic are text, so they are shown as given; nothing here parses or checks them as
     * numbers.
     */
    private String member;
    private String topic;
    private String details;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
