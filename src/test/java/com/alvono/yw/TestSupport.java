package com.alvono.yw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvono.yw.api.ApiUrl;
import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.entity.PersonalData;
import com.alvono.yw.entity.UserInfo;
import com.alvono.yw.tool.UserPrefs;
import com.luck.picture.lib.PictureBaseActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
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

    /**
     * In the picker that the caller opened, the user picks these files: each handed to the
     * picker's own result path as its MediaStore loader builds it (path a content:// uri, realPath
     * the file), so what the app gets is what the picker makes of it with the app's options.
     */
    public static void pick(Activity caller, File... files) throws Exception {
        await(() -> shadowOf(caller).peekNextStartedActivity() != null);
        Intent opened = shadowOf(caller).getNextStartedActivity();
        PictureBaseActivity picker = (PictureBaseActivity) Robolectric.buildActivity(
                Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
        List<LocalMedia> picked = new ArrayList<>();
        for (File file : files) {
            long id = ++mediaIds;
            Uri uri = MediaStore.Files.getContentUri("external").buildUpon().appendPath(String.valueOf(id)).build();
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            });
            picked.add(new LocalMedia(id, uri.toString(), file.getPath(), file.getName(), "Camera", 0,
                    PictureMimeType.ofImage(), "image/png", 40, 30, file.length(), 1, System.currentTimeMillis() / 1000));
        }
        Method result = PictureBaseActivity.class.getDeclaredMethod("handlerResult", List.class);
        result.setAccessible(true);
        result.invoke(picker, picked);
        await(picker::isFinishing);
    }

    private static long mediaIds;

    /** Runs step with the backend out of reach, as when the network is down. */
    public static void offline(Runnable step) {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            step.run();
        } finally {
            System.setProperty("http.proxyPort", port);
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
