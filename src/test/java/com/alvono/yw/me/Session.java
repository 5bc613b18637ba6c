package com.alvono.yw.me;

import com.alibaba.fastjson.JSON;
import com.alvono.yw.api.ApiUrl;
import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.entity.UserInfo;

import org.xutils.x;

/** Logs a seed account in through the app's account-login request and caches the session it gets. */
final class Session {
    private Session() {
    }

    static void logIn(String account, String password) throws Throwable {
        UserCache.clear();
        String answer = x.http().postSync(ApiUrl.accountLoginParams(account, password), String.class);
        UserCache.setUserInfo(JSON.parseObject(JSON.parseObject(answer).getString("data"), UserInfo.class));
    }
}
