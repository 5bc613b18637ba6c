package com.alvono.yw.entity;

/**
 * One paragraph of an article as sent to the server: its text and the uploaded picture's URL.
 */
public class UploadArticleEntity {
    private String text;
    private String photo;

    public void setText(String text) {
        this.text = text;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
