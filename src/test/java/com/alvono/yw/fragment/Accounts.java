package com.alvono.yw.fragment;

import com.alibaba.fastjson.JSON;
import com.alvono.yw.TestSupport;
import com.alvono.yw.api.ApiUrl;
import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.entity.UserInfo;
import com.alvono.yw.tool.UserPrefs;

import org.xutils.common.Callback;
import org.xutils.x;

/** Logs a test in as the app does after an account login, or enters as a guest as Login's close button does. */
public final class Accounts {
    private Accounts() {
    }

    public static void logIn(String account, String password) {
        UserCache.clear();
        final String[] data = new String[1];
        x.http().post(ApiUrl.accountLoginParams(account, password), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                data[0] = JSON.parseObject(result).getString("data");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                throw new AssertionError(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
        TestSupport.await(() -> data[0] != null);
        UserCache.setUserInfo(JSON.parseObject(data[0], UserInfo.class));
        UserPrefs.saveLogin(true);
    }

    public static void enterAsGuest() {
        UserCache.clear();
        UserInfo guest = new UserInfo();
        guest.setUserID(0);
        UserCache.setUserInfo(guest);
    }
}
