/*
 * Tests the in-app login sheet NeedLogin: its one-click path, and its account-and-password path
 * through AccountLogin. The test object subscribes to EventBus around each test and records the
 * names of the HomeClick events it receives. That record lets a test check that a successful login
 * posts the home refresh. accountLogin is the shared route to a submitted AccountLogin screen,
 * which the tests then check for success or refusal.
 */
package com.alvono.yw.login;

import static com.alvono.yw.TestSupport.tap;
import static com.alvono.yw.login.Flows.awaitStarted;
import static com.alvono.yw.login.Flows.onAuthPage;
import static com.alvono.yw.login.Flows.simPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;

import com.alvono.yw.R;
import com.alvono.yw.TestSupport;
import com.alvono.yw.TestSupport.Backend;
import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.entity.HomeClick;
import com.alvono.yw.main.MainActivity;
import com.alvono.yw.tool.UserPrefs;
import com.mob.MobSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The login sheet shown inside the app, and the account login it leads to. */
@RunWith(RobolectricTestRunner.class)
public class NeedLoginTest {
    @Rule
    public final Backend server = new Backend();
    private final List<String> homeClicks = new ArrayList<>();

    /**
     * EventBus calls this for each HomeClick posted while this object is registered; the list is
     * per test because JUnit makes a new instance for each test.
     */
    @Subscribe
    public void onEvent(HomeClick click) {
        homeClicks.add(click.getName());
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus is a static instance, so without unregistering this test object
        // would stay subscribed after the test ends.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void oneClickReturnsToCallerAndRefreshesHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        simPhone("13900139000");
        MobSDK.submitPolicyGrantResult(true);
        // Unlike the launcher, the sheet returns to its caller: after the one-click login it
        // finishes without starting another activity.
        NeedLogin sheet = Robolectric.buildActivity(NeedLogin.class).setup().get();
        tap(sheet.findViewById(R.id.bt_sure));
        onAuthPage(sheet, "本机号码一键登录");
        TestSupport.await(sheet::isFinishing);
        assertEquals(1002, UserCache.getUserInfo().getUserID());
        assertTrue(UserPrefs.isLoggedIn());
        // A successful login from the sheet must post the HomeClick refresh the home page listens
        // for.
        assertTrue(homeClicks.contains("更新条目"));
        assertNull(shadowOf(sheet).getNextStartedActivity());
    }

    private AccountLogin accountLogin(String account, String password) {
        NeedLogin sheet = Robolectric.buildActivity(NeedLogin.class).setup().get();
        // The account login is reached through the More view and then account_login.
        tap(sheet.findViewById(R.id.More));
        tap(sheet.findViewById(R.id.account_login));
        AccountLogin screen = Robolectric.buildActivity(AccountLogin.class,
                awaitStarted(sheet, AccountLogin.class)).setup().get();
        // The login button stays hidden until both fields have text; the two visibility checks
        // around the typing pin that rule.
        assertEquals(View.GONE, screen.findViewById(R.id.button_login).getVisibility());
        ((EditText) screen.findViewById(R.id.edit_account)).setText(account);
        ((EditText) screen.findViewById(R.id.edit_password)).setText(password);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button_login).getVisibility());
        tap(screen.findViewById(R.id.button_login));
        return screen;
    }

    @Test
    public void accountAndPasswordLogIn() {
        AccountLogin screen = accountLogin("shanchuan", "photo2024");
        awaitStarted(screen, MainActivity.class);
        assertEquals(1002, UserCache.getUserInfo().getUserID());
        assertTrue(homeClicks.contains("更新条目"));
    }

    @Test
    public void wrongPasswordKeepsTheScreen() {
        // The password is one character off the right one, so the server refuses the login.
        AccountLogin screen = accountLogin("shanchuan", "photo2023");
        // The wait ends once the app has logged under kkkkkkkkk; the toast, screen and login-state
        // checks all run after that point.
        TestSupport.await(() -> !ShadowLog.getLogsForTag("kkkkkkkkk").isEmpty());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(UserPrefs.isLoggedIn());
    }
}
