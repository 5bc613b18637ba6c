/*
 * Drives the login screen as a user would, using Flows' helpers: each test starts the manifest's
 * launcher, and each activity the app starts is built from the intent awaitStarted returns. Most
 * tests then check both the app side (UserCache, UserPrefs, MobSDK's policy flag) and the Backend
 * rule's store. That way a login only counts when the server holds the matching user or session.
 * Tests that skip the privacy dialog submit MobSDK's policy grant directly, and setUp grants the
 * phone-state permission for every test.
 */
package com.alvono.yw.login;

import static com.alvono.yw.TestSupport.tap;
import static com.alvono.yw.fragment.HomePageTest.titles;
import static com.alvono.yw.login.Flows.awaitStarted;
import static com.alvono.yw.login.Flows.grantWhenAsked;
import static com.alvono.yw.login.Flows.onAuthPage;
import static com.alvono.yw.login.Flows.permissionBridgeBound;
import static com.alvono.yw.login.Flows.simPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alvono.yw.R;
import com.alvono.yw.TestSupport;
import com.alvono.yw.TestSupport.Backend;
import com.alvono.yw.api.ApiUrls;
import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.entity.ChannelEntity;
import com.alvono.yw.entity.UserInfo;
import com.alvono.yw.main.MainActivity;
import com.alvono.yw.main.WebViewActivity;
import com.alvono.yw.me.SetActivity;
import com.alvono.yw.tool.UserPrefs;
import com.alvono.yw.widget.PrivacyDialog;
import com.mob.MobSDK;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Backend is a JUnit rule on an instance field, and JUnit makes a new test instance per test,
     * so each test gets its own server whose store() is read for users and sessions.
     */
    @Rule
    public final Backend server = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Granted by default so the one-click path goes straight to SecVerify's page; the
        // first-time-user test denies it again to exercise the permission ask.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The manifest's launcher, as the system starts it, for a logged-out user. */
    private Login launch() throws Exception {
        // The cast holds because the manifest's launcher is Login; with a saved login it is still
        // a Login, which then starts MainActivity itself.
        return (Login) Flows.launch();
    }


    @Test
    public void launcherShowsLoginAndAsksPrivacyOnlyUntilAgreed() throws Exception {
        Login login = launch();
        assertEquals(View.VISIBLE, login.findViewById(R.id.main_login).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.weChatLogo).getVisibility());
        // On a first start the latest dialog must be the privacy dialog, and agreeing to it must
        // set MobSDK's policy grant.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
        tap(privacy.findViewById(R.id.agree_button));
        assertTrue(MobSDK.isPolicyGranted());

        // Without the reset, getLatestDialog would still return the first launch's dialog, and the
        // null check could not tell whether the second launch showed one.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void guestEntersMainAsUserZero() throws Exception {
        Login login = launch();
        // left_close_layout is the guest route: MainActivity starts with user ID 0 and Login
        // finishes itself.
        tap(login.findViewById(R.id.left_close_layout));
        awaitStarted(login, MainActivity.class);
        assertEquals(0, UserCache.getUserInfo().getUserID());
        assertTrue(login.isFinishing());
    }

    @Test
    public void firstTimeUserIsAskedForThePhoneStateAndReachesMain() throws Exception {
        // With the permission denied, the one-click tap must first go through AndPermission's ask.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        simPhone("13800138000");
        Login login = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_button).performClick();
        // Must run before the tap, so that the bind AndPermission makes reaches its bridge
        // service; grantWhenAsked then plays the user granting in the ask screen.
        permissionBridgeBound();
        tap(login.findViewById(R.id.main_login));
        grantWhenAsked(login);
        onAuthPage(login, "本机号码一键登录");
        awaitStarted(login, MainActivity.class);
        assertEquals(1001, UserCache.getUserInfo().getUserID());
        // The session check ties the cached token to user 1001 on the server, not just in the
        // app's cache.
        assertEquals(Integer.valueOf(1001), server.store().session(UserCache.getUserInfo().getToken()));
        assertTrue(UserPrefs.isLoggedIn());
        assertEquals("林间小鹿", UserCache.getPersonalData().getUserName());
    }

    @Test
    public void oneClickOnANumberTheServerRefusesSaysSoAndDropsTheLoading() throws Exception {
        // The server refuses this number, so the login must fail visibly instead of reaching
        // MainActivity.
        simPhone("1064812345678");   // a data-only SIM's 13-digit number
        // Submitting the grant directly means launch shows no privacy dialog, so main_login can be
        // tapped at once.
        MobSDK.submitPolicyGrantResult(true);
        Login login = launch();
        tap(login.findViewById(R.id.main_login));
        onAuthPage(login, "本机号码一键登录");
        TestSupport.await(() -> "本机号码认证失败".equals(ShadowToast.getTextOfLatestToast()));
        // The privacy dialog was never shown here, so the latest dialog is the login's loading
        // dialog, which must be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void platformLoginsReachMainAndDropTheLoading() throws Exception {
        // The first launch only agrees to the privacy dialog, so the loop's launches all start
        // with the policy already granted.
        launch();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.agree_button));
        Set<Integer> users = new HashSet<>();
        for (int button : new int[]{R.id.weChatLogo, R.id.main_qq, R.id.main_wb}) {
            UserPrefs.clearUserData();   // logged out in between, as SetActivity's logout leaves it
            Login login = launch();
            // main_tab_fl is tapped before each platform button; the loop logs in with weChatLogo,
            // main_qq and main_wb in turn.
            tap(login.findViewById(R.id.main_tab_fl));
            tap(login.findViewById(button));
            // Captured right after the tap, so it is this login's loading dialog; the await below
            // checks it is dismissed once MainActivity has started.
            Dialog shown = ShadowDialog.getLatestDialog();
            awaitStarted(login, MainActivity.class);
            TestSupport.await(() -> !shown.isShowing());
            users.add(UserCache.getUserInfo().getUserID());
            assertNotNull(server.store().user(UserCache.getUserInfo().getUserID()).getJSONArray("Platforms"));
        }
        // Three distinct IDs mean each platform login landed on a different server user.
        assertEquals(3, users.size());
    }

    @Test
    public void newUserCompletesProfileThenMain() throws Exception {
        // The one-click login for this number leads to PerfectInformation instead of MainActivity;
        // saving a nickname must write it to the server's user 1004 and to the local cache.
        simPhone("13600136000");
        MobSDK.submitPolicyGrantResult(true);
        Login login = launch();
        tap(login.findViewById(R.id.main_login));
        onAuthPage(login, "本机号码一键登录");
        Intent next = awaitStarted(login, PerfectInformation.class);

        PerfectInformation info = Robolectric.buildActivity(PerfectInformation.class, next).setup().get();
        ((EditText) info.findViewById(R.id.edit_nickname)).setText("新人小王");
        tap(info.findViewById(R.id.button_save));
        awaitStarted(info, MainActivity.class);
        assertEquals("新人小王", server.store().user(1004).getString("UserName"));
        assertEquals("新人小王", UserCache.getPersonalData().getUserName());
        assertTrue(UserPrefs.isLoggedIn());
    }

    @Test
    public void aSavedLoginStartsInMainAndAfterLogoutTheStartShowsLoginWhoseCloseEntersAsGuest() throws Throwable {
        TestSupport.logIn("linlu", "linlu123");
        // The logged-in user's own channel names, read synchronously through xUtils before the app
        // starts, so the home tabs can be compared with them.
        List<String> mine = JSON.parseObject(x.http().postSync(ApiUrls.channelList(), String.class)).getJSONObject("data")
                .getJSONArray("ChannelUser").toJavaList(ChannelEntity.class).stream().map(ChannelEntity::getCName).toList();
        // If the launch still found the user in memory, the test would not show that the saved
        // login is read back.
        UserCache.clear();   // a fresh start: only what was saved is left
        Login start = launch();
        // With a saved login, the launcher Login starts MainActivity directly.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, awaitStarted(start, MainActivity.class)).setup().get();
        // The tabs fill in asynchronously, so the test waits until their titles equal the user's
        // channel list.
        TestSupport.await(() -> titles(main).equals(mine));
        assertEquals(1001, UserCache.getUserInfo().getUserID());

        tap(main.findViewById(R.id.side_settings));
        SetActivity settings = Robolectric.buildActivity(SetActivity.class, awaitStarted(main, SetActivity.class)).setup().get();
        tap(settings.findViewById(R.id.logout_item));
        // Logout takes two confirmations: logout_button in the first dialog, then the positive
        // button of the AlertDialog that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(settings::isFinishing);

        Login login = launch();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.agree_button));
        tap(login.findViewById(R.id.left_close_layout));
        MainActivity guest = Robolectric.buildActivity(MainActivity.class, awaitStarted(login, MainActivity.class)).setup().get();
        // After logout and a guest entry, the tabs are the three titles the test expects for a
        // guest, not the user's channels.
        assertEquals("[关注, 推荐, 热门]", titles(guest).toString());
    }

    @Test
    public void saveWithBadTokenStaysAndSaysSo() {
        // A cached user whose token the Backend does not accept, so saving the profile must fail
        // on the server side.
        UserInfo stale = new UserInfo();
        stale.setUserID(1004);
        stale.setToken("expired");
        UserCache.setUserInfo(stale);
        PerfectInformation info = Robolectric.buildActivity(PerfectInformation.class).setup().get();
        ((EditText) info.findViewById(R.id.edit_nickname)).setText("新人小王");
        tap(info.findViewById(R.id.button_save));
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // On the refused save the screen starts nothing and the user is not marked as logged in.
        assertNull(shadowOf(info).getNextStartedActivity());
        assertFalse(UserPrefs.isLoggedIn());
    }

    @Test
    public void agreementOpensWebViewWithItsUrl() throws Exception {
        Login login = launch();
        // otherStyle1 opens the agreement in WebViewActivity.
        tap(login.findViewById(R.id.otherStyle1));
        Intent next = awaitStarted(login, WebViewActivity.class);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        // The WebView is the first child of the activity's content view; its last loaded URL must
        // be the agreement's address.
        WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.privacy-site.example/conceal_new.html", shadowOf(view).getLastLoadedUrl());
    }
}
