// Stand-in for ShareSDK's Platform (SDK not served): a sign-in platform (QQ, WeChat, Weibo).
// Authorising it needs no network: the account it yields is derived from the platform and the
// device (PlatformDb), and the outcome reaches the listener on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Authorisation here has no client app to hand over to, so there is nothing to switch. */
    public void SSOSetting(boolean disable) {
    }

    /** Authorises the platform if needed and reports the signed-in user's profile. */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!db.isValid()) {
                    db.authorize();
                }
                HashMap<String, Object> res = new HashMap<>();
                res.put("userID", db.getUserId());
                res.put("nickname", db.getUserName());
                res.put("icon", db.getUserIcon());
                res.put("gender", db.getUserGender());
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }
}
