/*
 * Robolectric tests of ShopActivity, whose WebView talks to the native side through a JS bridge.
 * One test follows a picked photo from photo.html to photoEdit.html and back after submit. It
 * feeds bridge messages in by hand and checks the URLs and JavaScript the activity produces. The
 * other test checks which key finishes the activity once the page reports the title 商品列表.
 */
package com.alvono.yw.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.alvono.yw.R;
import com.alvono.yw.TestSupport;
import com.alvono.yw.TestSupport.Backend;
import com.alvono.yw.config.cache.UserCache;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
    @Rule
    public final Backend server = new Backend();

    @Before
    public void setUp() {
        TestSupport.logIn("linlu", "linlu123");
    }

    @Test
    public void pickedPhotosGoToThePageAndAnEditedOneComesBack() throws Exception {
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        BridgeWebView web = activity.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(web);
        // The activity adds UserId and Token to every page it loads. UserId 1001 is written in by
        // hand, so logging in as an account with another id would break every URL check below.
        String session = "UserId=1001&Token=" + UserCache.getUserInfo().getToken();
        assertTrue(page.getLastLoadedUrl().endsWith("/move/pages/index.html?" + session));

        // the page asks for photos; the picker hands one back
        web.flushMessageQueue("{\"handlerName\":\"toPhoto\",\"callbackId\":\"cb_1\",\"data\":"
                + "\"{\\\"PPID\\\":3,\\\"ProID\\\":\\\"P9\\\",\\\"PageMin\\\":2,\\\"WxOpenID\\\":\\\"\\\",\\\"RootCount\\\":\\\"\\\"}\"}");
        // The toPhoto reply goes back through _handleMessageFromNative and carries responseId
        // cb_1, the same id as the callbackId that was sent.
        assertTrue(page.getLastEvaluatedJavascript().matches("WebViewJavascriptBridge._handleMessageFromNative.*responseId.*cb_1.*"));
        // The request fields become query parameters in the order they were sent. The empty
        // WxOpenID and RootCount stay in the URL as empty values, and the session string is
        // appended last.
        assertTrue(page.getLastLoadedUrl().endsWith("/move/pages/photo.html?PPID=3&ProID=P9&PageMin=2&WxOpenID=&RootCount=&" + session));
        File photo = new File(activity.getCacheDir(), "a.png");
        // The real PNG bytes are kept so the expected data URL can be built from exactly what the
        // picker hands over.
        byte[] bytes = Files.readAllBytes(new File("src/main/res/mipmap-xhdpi/career_02.png").toPath());
        Files.write(photo.toPath(), bytes);
        TestSupport.pick(activity, photo);

        // once photo.html has loaded, the picture goes to it as a data URL
        String dataUrl = "data:image/png;base64," + Base64.getEncoder().encodeToString(bytes);
        // Reporting progress 100 by hand makes the activity act as if photo.html has finished
        // loading, and that is when it evaluates respHandle.
        page.getWebChromeClient().onProgressChanged(web, 100);
        // imageSeq is read after the pick, so the picture's key is one below it. For example, a
        // counter of 5 means the picture was stored under "4".
        String key = String.valueOf(ShopActivity.imageSeq - 1);
        // The arguments are the handler name, the picture as a base64 data URL, the key as a
        // string and a trailing numeric 1.
        assertEquals("javascript:respHandle('photo','" + dataUrl + "','" + key + "',1)", page.getLastEvaluatedJavascript());

        // the page edits it on photoEdit.html and submits the edited picture
        web.flushMessageQueue("{\"handlerName\":\"toPhotoEdit\",\"data\":\"{\\\"imageId\\\":" + key + ",\\\"delType\\\":1,\\\"photoNum\\\":1}\"}");
        // toPhotoEdit names the picture by the key from the pick, so photoEdit.html receives that
        // same stored picture.
        assertTrue(page.getLastLoadedUrl().endsWith("/move/pages/photoEdit.html"));
        page.getWebChromeClient().onProgressChanged(web, 100);
        // delType and photoNum come back as quoted strings, unlike the unquoted 1 in the photo
        // call.
        assertEquals("javascript:respHandle('photoEdit','" + dataUrl + "','" + key + "','1','1')", page.getLastEvaluatedJavascript());
        web.flushMessageQueue("{\"handlerName\":\"submitPhoto\",\"data\":\"{\\\"data\\\":\\\"edited\\\",\\\"photoNum\\\":2}\"}");
        page.getWebChromeClient().onProgressChanged(web, 100);
        // The submitted data replaces the data URL, while the key from the first pick is kept and
        // photoNum 2 is passed through.
        assertEquals("javascript:respHandle('submitPhoto','edited','" + key + "','2')", page.getLastEvaluatedJavascript());
    }

    @Test
    public void onTheFirstPageOnlyBackLeaves() {
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        BridgeWebView web = activity.findViewById(R.id.webview);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "商品列表");
        // A volume key is handled without finishing the activity. Only the back key that follows
        // ends it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
