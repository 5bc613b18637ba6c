package com.alvono.yw.entity;

import java.util.Map;

/**
 * EventBus event back to the editor: the title (type 0, from SeniorTitleActivity) or a paragraph's
 * text (types 1-3, from EditTextActivity), new or changed, for the row at pos.
 */
public class SeniorTitleEntity {
    private String content;
    private int pos;
    private int type;
    private boolean isNew;
    private Map<String, Boolean> stringBooleanMap;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public Map<String, Boolean> getStringBooleanMap() {
        return stringBooleanMap;
    }

    public void setStringBooleanMap(Map<String, Boolean> stringBooleanMap) {
        this.stringBooleanMap = stringBooleanMap;
    }
}
