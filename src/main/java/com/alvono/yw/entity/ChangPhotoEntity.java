package com.alvono.yw.entity;

/**
 * EventBus event back to the editor: the picture of the row at pos replaced (image) or removed
 * (no image).
 */
public class ChangPhotoEntity {
    private int pos;
    private String image;
    private int num;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
