// Stand-in for SecVerify's one-click authorisation page (SDK not served), in its plainest form:
// the masked number, the login button, the switch-number text from the UiSettings the app set
// (LandUiSettings in landscape) and a close. Each closes the page and answers the app's callback.
package com.mob.secverify;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.secverify.datatype.UiSettings;

public class AuthPage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final VerifyCallback callback = SecVerify.pending;
        boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        UiSettings settings = land ? SecVerify.landUiSettings : SecVerify.uiSettings;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView close = text(page, "×");
        text(page, SecVerify.securityPhone);
        Button login = new Button(this);
        login.setText("本机号码一键登录");
        page.addView(login);
        TextView other = text(page, settings.getSwitchAccText());
        close.setOnClickListener(v -> {
            finish();
            callback.onUserCanceled();
        });
        login.setOnClickListener(v -> {
            finish();
            SecVerify.login(callback);
        });
        other.setOnClickListener(v -> {
            finish();
            callback.onOtherLogin();
        });
        setContentView(page);
    }

    private TextView text(LinearLayout page, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        page.addView(view);
        return view;
    }
}
