/*
 * Stores the signed-in user's profile and session flags in shared preferences through SPUtils,
 * each under a fixed string key, using the context held by ContextHolder. The two profile objects
 * are stored as JSON strings and parsed back on read. The day marker and the login, sync and
 * backup flags are stored as raw values. clearUserData removes every key this class writes plus
 * user_token and access_token, so afterwards each getter returns its default: null, an empty
 * string or false.
 */
package com.alvono.yw.tool;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortaria.android.library.base.ContextHolder;
import com.dortaria.android.library.utils.JsonUtils;
import com.dortaria.android.library.utils.SPUtils;
import com.alvono.yw.entity.PersonalData;
import com.alvono.yw.entity.UserInfo;

public class UserPrefs {

    public static void saveUserInfo(@NonNull UserInfo userInfo) {
        SPUtils.put(ContextHolder.getContext(), "user_info", JsonUtils.toJson(userInfo));
    }

    /**
     * The stored default is an empty string, so a missing key returns null rather than an empty
     * UserInfo; otherwise the JSON is parsed back into a UserInfo.
     */
    public static UserInfo getUserInfo() {
        String info = (String) SPUtils.get(ContextHolder.getContext(), "user_info", "");
        if (TextUtils.isEmpty(info)) {
            return null;
        } else {
            return JsonUtils.fromJson(info, UserInfo.class);
        }

    }

    public static void savePersonalData(@NonNull PersonalData personalData) {
        SPUtils.put(ContextHolder.getContext(), "personal_data", JsonUtils.toJson(personalData));
    }

    /**
     * Same rule as getUserInfo: a missing key gives null, otherwise the stored JSON is parsed into
     * a PersonalData.
     */
    public static PersonalData getPersonalData() {
        String info = (String) SPUtils.get(ContextHolder.getContext(), "personal_data", "");
        if (TextUtils.isEmpty(info)) {
            return null;
        } else {
            return JsonUtils.fromJson(info, PersonalData.class);
        }

    }

    /**
     * Also removes user_token and access_token, which this class never writes, so one call resets
     * the whole login session.
     */
    public static void clearUserData() {
        SPUtils.remove(ContextHolder.getContext(), "user_token");
        SPUtils.remove(ContextHolder.getContext(), "access_token");
        SPUtils.remove(ContextHolder.getContext(), "islogin");
        SPUtils.remove(ContextHolder.getContext(), "user_info");
        SPUtils.remove(ContextHolder.getContext(), "personal_data");
        SPUtils.remove(ContextHolder.getContext(),"isToday");
        SPUtils.remove(ContextHolder.getContext(),"isBackUp");
        SPUtils.remove(ContextHolder.getContext(),"isSync");
    }

    public static void saveToday(String isToday){
        SPUtils.put(ContextHolder.getContext(),"isToday",isToday);
    }

    /**
     * Returns an empty string until saveToday has been called, and again after clearUserData.
     */
    public static String getToday(){
        return (String) SPUtils.get(ContextHolder.getContext(),"isToday","");
    }

    public static void saveLogin(boolean isLogin) {
        SPUtils.put(ContextHolder.getContext(), "islogin", isLogin);
    }

    /**
     * The stored value is cast to boolean and defaults to false when absent, so a fresh install
     * reads as logged out.
     */
    public static boolean isLoggedIn() {
        return (boolean) SPUtils.get(ContextHolder.getContext(), "islogin", false);
    }

    public static void saveSync(boolean isSync) {
        SPUtils.put(ContextHolder.getContext(), "isSync", isSync);
    }

    public static boolean isSync() {
        return (boolean) SPUtils.get(ContextHolder.getContext(), "isSync", false);
    }

    public static void saveBackUp(boolean isBackUp) {
        SPUtils.put(ContextHolder.getContext(), "isBackUp", isBackUp);
    }

    public static boolean isBackUp() {
        return (boolean) SPUtils.get(ContextHolder.getContext(), "isBackUp", false);
    }

}
