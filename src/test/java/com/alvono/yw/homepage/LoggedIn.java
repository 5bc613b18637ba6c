package com.alvono.yw.homepage;

import com.alibaba.fastjson.JSON;
import com.alvono.yw.api.ApiUrl;
import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.entity.UserInfo;

import org.xutils.x;

/** Caches the account the backend stand-in issues for an account login, as the login screens do. */
final class LoggedIn {
    private LoggedIn() {
    }

    static void as(String account, String password) throws Throwable {
        String body = x.http().postSync(ApiUrl.accountLoginParams(account, password), String.class);
        UserCache.setUserInfo(JSON.parseObject(JSON.parseObject(body).getString("data"), UserInfo.class));
    }
}
