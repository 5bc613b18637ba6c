// Stand-in for ShareSDK's PlatformDb (SDK not served): a platform's stored authorisation (user id,
// nickname, token...), kept in SharedPreferences like the SDK keeps it. The account is derived
// from the platform's name and an id this install of the SDK gives the device, so one device
// always signs in as the same user of each platform.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.mob.MobSDK;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PlatformDb {
    private static final long EXPIRES_IN_SECONDS = 90L * 24 * 3600;

    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getUserId() {
        return prefs().getString("userID", null);
    }

    public String getUserName() {
        return prefs().getString("nickname", null);
    }

    public String getUserIcon() {
        return prefs().getString("icon", null);
    }

    public String getUserGender() {
        return prefs().getString("gender", null);
    }

    public String getToken() {
        return prefs().getString("token", null);
    }

    /** All stored values as a JSON object string. */
    public String exportData() {
        return new JSONObject(prefs().getAll()).toString();
    }

    boolean isValid() {
        SharedPreferences p = prefs();
        return p.getString("userID", null) != null && p.getString("token", null) != null
                && System.currentTimeMillis() < Long.parseLong(p.getString("expiresTime", "0"));
    }

    void authorize() {
        String userId = UUID.nameUUIDFromBytes((platformName + ":" + deviceId())
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase();
        long now = System.currentTimeMillis();
        prefs().edit()
                .putString("userID", userId)
                .putString("nickname", label() + "用户" + userId.substring(0, 4))
                .putString("icon", "")
                .putString("gender", "")
                .putString("token", UUID.randomUUID().toString().replace("-", ""))
                .putString("expiresIn", String.valueOf(EXPIRES_IN_SECONDS))
                .putString("expiresTime", String.valueOf(now + EXPIRES_IN_SECONDS * 1000))
                .commit();
    }

    void removeAccount() {
        prefs().edit().clear().commit();
    }

    private String label() {
        switch (platformName) {
            case "Wechat":
                return "微信";
            case "SinaWeibo":
                return "微博";
            default:
                return platformName;
        }
    }

    private SharedPreferences prefs() {
        return MobSDK.getContext().getSharedPreferences("sharesdk_db_" + platformName, Context.MODE_PRIVATE);
    }

    private static String deviceId() {
        SharedPreferences p = MobSDK.getContext().getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
        String id = p.getString("duid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            p.edit().putString("duid", id).commit();
        }
        return id;
    }
}
