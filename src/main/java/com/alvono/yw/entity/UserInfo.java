package com.alvono.yw.entity;

/**
 * The logged-in account as the login calls return it in data; UserID 0 is a guest.
 */
public class UserInfo {
    private int UserID;
    private String Token;

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
