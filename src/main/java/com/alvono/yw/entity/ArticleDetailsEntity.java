package com.alvono.yw.entity;

/**
 * What an article page hands to the app through its JS bridge: the author and counts (sendArt),
 * the user of a comment (ReplyMore), or a bottom-bar action (topControl: "show"/"hide").
 */
public class ArticleDetailsEntity {
    private int UserID;
    private String Nickname;
    private String Headimgurl;
    private int CommentCount;
    private int LikeCount;
    private int IsUser;
    private String UserName;
    private String action;

    public int getUserID() { return UserID; }
    public void setUserID(int userID) { UserID = userID; }
    public String getNickname() { return Nickname; }
    public void setNickname(String nickname) { Nickname = nickname; }
    public String getHeadimgurl() { return Headimgurl; }
    public void setHeadimgurl(String headimgurl) { Headimgurl = headimgurl; }
    public int getCommentCount() { return CommentCount; }
    public void setCommentCount(int commentCount) { CommentCount = commentCount; }
    public int getLikeCount() { return LikeCount; }
    public void setLikeCount(int likeCount) { LikeCount = likeCount; }
    public int getIsUser() { return IsUser; }
    public void setIsUser(int isUser) { IsUser = isUser; }
    public String getUserName() { return UserName; }
    public void setUserName(String userName) { UserName = userName; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
}
