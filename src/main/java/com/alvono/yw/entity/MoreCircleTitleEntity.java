package com.alvono.yw.entity;

/**
 * A category of the more-circles screen; white marks the selected one.
 */
public class MoreCircleTitleEntity {
    private String name;
    private boolean white = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isWhite() {
        return white;
    }

    public void setWhite(boolean white) {
        this.white = white;
    }
}
