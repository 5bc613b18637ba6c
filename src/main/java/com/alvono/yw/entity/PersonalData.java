/*
 * Carries the profile fields with one getter and setter each and no logic; text fields stay null
 * and numbers stay 0 when not set.
 */
package com.alvono.yw.entity;

/**
 * The user's profile as the backend returns it in data.
 */
public class PersonalData {
    private String HeadImg;
    private String UserName;
    private int Days;
    private int Sex;
    private String Birthday;
    /**
     * Index into ProfessionData.images and titles, which hold 14 entries each, so valid values are
     * 0 to 13. For example, 3 gives titles[3], 医生, and 0 gives 未设置. A value outside that range
     * would throw if used as an index.
     */
    private int Profession;
    private String Site;
    private String SignStr;
    /**
     * The counters below are plain ints with no range check; an absent value reads as 0.
     */
    private int FollowCount;
    private int FansCount;
    private int ReadCount;
    private int ArtCount;
    private int ColCount;

    public String getHeadImg() { return HeadImg; }
    public void setHeadImg(String headImg) { HeadImg = headImg; }
    public String getUserName() { return UserName; }
    public void setUserName(String userName) { UserName = userName; }
    public int getDays() { return Days; }
    public void setDays(int days) { Days = days; }
    public int getSex() { return Sex; }
    public void setSex(int sex) { Sex = sex; }
    public String getBirthday() { return Birthday; }
    public void setBirthday(String birthday) { Birthday = birthday; }
    public int getProfession() { return Profession; }
    public void setProfession(int profession) { Profession = profession; }
    public String getSite() { return Site; }
    public void setSite(String site) { Site = site; }
    public String getSignStr() { return SignStr; }
    public void setSignStr(String signStr) { SignStr = signStr; }
    public int getFollowCount() { return FollowCount; }
    public void setFollowCount(int followCount) { FollowCount = followCount; }
    public int getFansCount() { return FansCount; }
    public void setFansCount(int fansCount) { FansCount = fansCount; }
    public int getReadCount() { return ReadCount; }
    public void setReadCount(int readCount) { ReadCount = readCount; }
    public int getArtCount() { return ArtCount; }
    public void setArtCount(int artCount) { ArtCount = artCount; }
    public int getColCount() { return ColCount; }
    public void setColCount(int colCount) { ColCount = colCount; }
}
