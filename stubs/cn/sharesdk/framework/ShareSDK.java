// Stand-in for ShareSDK's entry class (SDK not served): hands out the QQ, WeChat and Weibo
// platforms. Authorisation here needs no activity, so the one the app sets is not kept.
package cn.sharesdk.framework;

import android.app.Activity;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    /** The platform of that name, or null for a platform the app has not set up. */
    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name) || Wechat.NAME.equals(name) || SinaWeibo.NAME.equals(name)) {
            return new Platform(name);
        }
        return null;
    }

    public static void setActivity(Activity a) {
    }
}
