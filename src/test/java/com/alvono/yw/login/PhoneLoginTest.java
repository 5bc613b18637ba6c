/*
 * Tests the switch-number route: SecVerify's page, then PhoneLogin for the number, then
 * GetSecurityCode, where the code is typed and submitted. codeSentTo holds the shared steps and
 * keeps the code screen's controller in codeScreen, so tearDown can destroy that screen after each
 * test. The code typed in is derived from SMSSDK.lastIssuedCode, which gives the right code and,
 * shifted by one, a wrong one.
 */
package com.alvono.yw.login;

import static com.alvono.yw.TestSupport.tap;
import static com.alvono.yw.login.Flows.awaitStarted;
import static com.alvono.yw.login.Flows.launch;
import static com.alvono.yw.login.Flows.onAuthPage;
import static com.alvono.yw.login.Flows.simPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvono.yw.R;
import com.alvono.yw.TestSupport;
import com.alvono.yw.TestSupport.Backend;
import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.main.MainActivity;

import cn.smssdk.SMSSDK;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Phone number, then the SMS (or voice) code. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    @Rule
    public final Backend server = new Backend();
    /**
     * Set by codeSentTo; it stays null when a test fails before the code screen exists, which
     * tearDown checks.
     */
    private ActivityController<GetSecurityCode> codeScreen;

    @After
    public void tearDown() {
        if (codeScreen != null) {
            codeScreen.destroy();
        }
    }

    /**
     * From the launcher: the one-click login's switch-number text opens PhoneLogin; types the phone
     * there, goes on, and waits for the SMS code's countdown.
     */
    private GetSecurityCode codeSentTo(String phone) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        simPhone("13900139000");
        Activity login = launch();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.agree_button));
        tap(login.findViewById(R.id.main_login));
        // Tapping the switch-number text on the auth page opens PhoneLogin instead of logging in
        // with the SIM's number.
        onAuthPage(login, "切换其他号码");
        PhoneLogin phoneLogin = Robolectric.buildActivity(PhoneLogin.class, awaitStarted(login, PhoneLogin.class)).setup().get();
        tap(phoneLogin.findViewById(R.id.btn_next));
        // Tapping next with the field still empty must be refused with the invalid-number toast.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) phoneLogin.findViewById(R.id.et_login_phone)).setText(phone);
        tap(phoneLogin.findViewById(R.id.btn_next));
        codeScreen = Robolectric.buildActivity(GetSecurityCode.class, awaitStarted(phoneLogin, GetSecurityCode.class)).setup();
        GetSecurityCode screen = codeScreen.get();
        // The entered number is shown grouped 3-4-4: 13800138000 becomes "138 0013 8000".
        assertEquals("138 0013 8000", ((TextView) screen.findViewById(R.id.text_phone)).getText().toString());
        TextView countdown = screen.findViewById(R.id.text_countdown);
        // The countdown reads a number of seconds followed by fixed text; matching it shows the
        // code was sent and the timer is running.
        TestSupport.await(() -> countdown.getText().toString().matches("\\d+秒后重新获取"));
        return screen;
    }

    @Test
    public void smsResendAndVoiceCodeLogIn() throws Exception {
        GetSecurityCode screen = codeSentTo("13800138000");
        // resend and the voice code show once the minute's countdown (wall clock) has run out
        TestSupport.sleep(45_000);
        TestSupport.await(() -> screen.findViewById(R.id.button_resend).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_button_voice).getVisibility());
        tap(screen.findViewById(R.id.button_resend));
        Dialog loading = ShadowDialog.getLatestDialog();
        // The resend shows a loading dialog, and its dismissal marks the resend as finished.
        TestSupport.await(() -> !loading.isShowing());

        tap(screen.findViewById(R.id.text_voice));
        // The voice code is confirmed in an alert, after which the voice countdown must appear.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> screen.findViewById(R.id.layout_countdown_voice).getVisibility() == View.VISIBLE);

        ((EditText) screen.findViewById(R.id.edit_security_code)).setText(SMSSDK.lastIssuedCode());
        // Submitting the issued code logs in as 1001, the user the test expects for 13800138000.
        tap(screen.findViewById(R.id.button_submit));
        awaitStarted(screen, MainActivity.class);
        assertEquals(1001, UserCache.getUserInfo().getUserID());
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        GetSecurityCode screen = codeSentTo("13800138000");
        // Adds one to the issued code and wraps it to four digits, so it always differs from the
        // real one: 0123 becomes 0124, 9999 becomes 0000.
        String wrong = String.format("%04d", (Integer.parseInt(SMSSDK.lastIssuedCode()) + 1) % 10000);
        ((EditText) screen.findViewById(R.id.edit_security_code)).setText(wrong);
        tap(screen.findViewById(R.id.button_submit));
        TestSupport.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
