package com.alvono.yw.config.cache;

import com.alvono.yw.entity.PersonalData;
import com.alvono.yw.entity.UserInfo;
import com.alvono.yw.tool.UserPrefs;

/**
 * 用户信息缓存访问入口
 * 统一管理登录用户信息和个人数据的内存缓存与持久化。
 * 内部维护 UserInfo 和 PersonalData 两份内存缓存：
 *   - getter：首次访问时懒加载，从 UserPrefs 读取并缓存到内存。
 *   - setter：同时更新内存缓存和 UserPrefs 中的持久化数据。
 *   - clear*：仅清除内存缓存（持久化数据保留，下次 getter 会重新加载）。
 */
public class UserCache {

    /**
     * Both caches are static, so one copy is shared by the whole process; null means not loaded
     * yet.
     */
    private static UserInfo userInfo;
    private static PersonalData personalData;

    /**
     * 获取当前登录用户信息
     * 内存缓存已加载则直接返回，否则从 UserPrefs 读取并缓存
     */
    public static UserInfo getUserInfo() {
        // If UserPrefs returns null, the field stays null and every later call reads UserPrefs
        // again.
        if (userInfo == null) {
            userInfo = UserPrefs.getUserInfo();
        }
        return userInfo;
    }

    /** 获取个人数据，懒加载机制同 getUserInfo */
    public static PersonalData getPersonalData() {
        if (personalData == null) {
            personalData = UserPrefs.getPersonalData();
        }
        return personalData;
    }

    /**
     * 当前用户的资料（“我的”页头部与计数）：缓存的个人数据，尚无缓存（如游客）时为一份空资料
     */
    public static PersonalData getUser() {
        PersonalData user = getPersonalData();
        return user != null ? user : new PersonalData();
    }

    /**
     * 更新个人数据缓存
     * 同时刷新内存和持久化数据，传入 null 时忽略
     */
    public static void setPersonalData(PersonalData pd) {
        // Null is ignored, so a setter can never empty the cache; use clearPersonalData for that.
        if (pd == null) return;
        personalData = pd;
        UserPrefs.savePersonalData(pd);
    }

    /**
     * 更新当前登录用户信息
     * 同时持久化到 UserPrefs，传入 null 时忽略
     */
    public static void setUserInfo(UserInfo info) {
        // Same rule as setPersonalData: null leaves both the cache and the saved data unchanged.
        if (info == null) return;
        userInfo = info;
        UserPrefs.saveUserInfo(info);
    }

    /** 清除个人数据内存缓存（持久化数据保留，下次 getter 会重新加载） */
    public static void clearPersonalData() {
        personalData = null;
    }

    /** 清除用户信息内存缓存（持久化数据保留，下次 getter 会重新加载） */
    public static void clearUserInfo() {
        userInfo = null;
    }

    /** 清除所有用户相关内存缓存 */
    public static void clear() {
        clearUserInfo();
        clearPersonalData();
    }
}
