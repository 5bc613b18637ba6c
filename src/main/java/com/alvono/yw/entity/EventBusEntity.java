package com.alvono.yw.entity;

/**
 * EventBus message between screens: a type code with a text (type 0: the new head image URL) or
 * a switch state (type -1: photo backup on or off).
 */
public class EventBusEntity {
    private int type;
    private String str;
    private boolean checked;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
