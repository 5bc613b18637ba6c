package com.alvono.yw.entity;

/**
 * 文章详情页 JS 桥传来的数据：sendArt 的文章信息、ReplyMore 的被回复用户、topControl 的 action
 */
public class ArticleDetailsEntity {

    private int UserID;//作者或被回复用户ID
    private String UserName;//被回复用户名
    private String Nickname;//作者昵称
    private String Headimgurl;//作者头像
    private int CommentCount;//评论数
    private int LikeCount;//点赞数
    private int IsUser;//0：自己的文章
    private String action;//show/hide 底部栏

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public String getHeadimgurl() {
        return Headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        Headimgurl = headimgurl;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public int getIsUser() {
        return IsUser;
    }

    public void setIsUser(int isUser) {
        IsUser = isUser;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
