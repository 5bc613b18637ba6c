package com.alvono.yw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvono.yw.api.ApiUrl;
import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.entity.PersonalData;
import com.alvono.yw.entity.UserInfo;
import com.alvono.yw.tool.UserPrefs;

import org.junit.rules.ExternalResource;
import org.xutils.x;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

/** What the tests share: the backend, a logged-in user, a user's tap, and waiting for xUtils callbacks. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Waits for what the app does off the main thread (xUtils requests) to reach the screen. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click as a user makes it: xUtils drops an @Event click within 300 ms (wall clock) of the one before. */
    public static void tap(View view) {
        waitOutDoubleTap();
        view.performClick();
    }

    public static void waitOutDoubleTap() {
        sleep(310);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Logs in through the app's account-login request and caches what it returns as AccountLogin
     * does: the account and profile, or only the account while the profile is incomplete (code 111).
     */
    public static void logIn(String account, String password) {
        UserCache.clear();
        JSONObject answer;
        try {
            answer = JSON.parseObject(x.http().postSync(ApiUrl.accountLoginParams(account, password), String.class));
        } catch (Throwable e) {
            throw new AssertionError(e);
        }
        String data = answer.getString("data");
        UserCache.setUserInfo(JSON.parseObject(data, UserInfo.class));
        if (answer.getIntValue("code") == 1) {
            UserCache.setPersonalData(JSON.parseObject(data, PersonalData.class));
            UserPrefs.saveLogin(true);
        }
    }

    /** Enters as a guest, as Login's close button does. */
    public static void enterAsGuest() {
        UserCache.clear();
        UserInfo guest = new UserInfo();
        guest.setUserID(0);
        UserCache.setUserInfo(guest);
    }

    /** The backend stand-in, up for each test; after it, the user cached in memory is dropped. */
    public static final class Backend extends ExternalResource {
        private BackendServer server;

        @Override
        protected void before() throws Throwable {
            server = BackendServer.start();
        }

        @Override
        protected void after() {
            server.stop();
            UserCache.clear();
        }

        public Store store() {
            return server.store();
        }
    }
}
