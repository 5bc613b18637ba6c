package com.alvono.yw.entity;

/**
 * An entry of a horizontal strip: a circle (image, title, type tag) or a circle admin (vip).
 */
public class CircleHorizontaEntity {
    private String image;
    private String title;
    private String type;
    private boolean vip = false;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
