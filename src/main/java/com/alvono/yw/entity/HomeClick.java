package com.alvono.yw.entity;

/**
 * EventBus event naming a bottom tab ("home", "circle", "information", "me") or an action.
 */
public class HomeClick {
    private String name;

    public HomeClick(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
