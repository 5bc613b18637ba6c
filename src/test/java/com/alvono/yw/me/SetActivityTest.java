/*
 * Tests SetActivity's clear-cache, logout and close-account items for the user linlu, opening
 * SetActivity as a click on MainActivity's side panel does. Each action goes through its
 * confirmation dialog. The test then checks the screen's result and, for logout and closing, the
 * Backend store and the local cache.
 */
package com.alvono.yw.me;

import static com.alvono.yw.TestSupport.await;
import static com.alvono.yw.TestSupport.logIn;
import static com.alvono.yw.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alvono.yw.R;
import com.alvono.yw.TestSupport.Backend;
import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.login.Login;
import com.alvono.yw.main.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
    @Rule
    public final Backend server = new Backend();

    @Before
    public void setUp() {
        logIn("linlu", "linlu123");
    }

    private SetActivity openFromSidePanel() {
        // Builds MainActivity, clicks side_settings and builds SetActivity from the intent that
        // click started, as the system would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.side_settings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SetActivity.class, intent).setup().get();
    }

    @Test
    public void clearingTheCacheShowsWhatIsLeft() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(
                org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "page.bin"))) {
            // A 2048-byte file makes the cache non-empty, so the label must show a KB value with
            // two decimals.
            out.write(new byte[2048]);
        }
        SetActivity activity = openFromSidePanel();
        TextView size = activity.findViewById(R.id.cache_size_text);
        // the main screen behind it may have cached pages too, so at least the file is counted
        assertTrue(size.getText().toString().matches("\\d+\\.\\d\\dKB"));

        tap(activity.findViewById(R.id.clear_cache_item));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the clear posted, so the label reads 0B afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void logoutGoesBackToLoginWithTheUserDataGone() {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        // Authorises QQ through ShareSDK first, so the test can check that logout also removes
        // that authorisation.
        qq.showUser(null);
        await(qq::isAuthValid);
        // Taken before logout so the server session for this token can be checked as gone
        // afterwards.
        String token = UserCache.getUserInfo().getToken();
        SetActivity activity = openFromSidePanel();

        tap(activity.findViewById(R.id.logout_item));
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(activity::isFinishing);
        // After logout, SetActivity finishes and starts Login.
        assertEquals(Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(UserCache.getUserInfo());
        assertNull(UserCache.getPersonalData());
        assertNull(server.store().session(token));
        assertFalse(qq.isAuthValid());
    }

    @Test
    public void closingTheAccountDeletesItAndGoesBackToLogin() {
        SetActivity activity = openFromSidePanel();
        tap(activity.findViewById(R.id.close_account_item));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(activity::isFinishing);
        assertEquals(Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Closing the account removes user 1001 from the server store, and SetActivity finishes
        // and starts Login.
        assertNull(server.store().user(1001));
    }
}
