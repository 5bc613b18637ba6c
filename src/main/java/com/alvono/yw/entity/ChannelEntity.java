package com.alvono.yw.entity;

/**
 * A home channel: its id and name, as the channel list sends them (keys CID and CName).
 */
public class ChannelEntity {
    private int CID;
    private String CName;

    public int getCID() {
        return CID;
    }

    public void setCID(int CID) {
        this.CID = CID;
    }

    public String getCName() {
        return CName;
    }

    public void setCName(String CName) {
        this.CName = CName;
    }
}
