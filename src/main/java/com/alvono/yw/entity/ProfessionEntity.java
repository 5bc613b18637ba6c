package com.alvono.yw.entity;

/**
 * One row of the profession list: its image, its name, whether it is checked and its index in
 * ProfessionData (the Profession value sent to the server).
 */
public class ProfessionEntity {
    private int image;
    private String title;
    private boolean select;
    private int index;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
