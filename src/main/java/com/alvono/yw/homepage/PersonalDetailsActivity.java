package com.alvono.yw.homepage;

import android.os.Bundle;
import android.view.View;

import com.alvono.yw.R;
import com.alvono.yw.main.BaseActivity;
import com.githang.statusbar.StatusBarCompat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * A user's page, opened from user rows (no extras): its title bar and the way back.
 */
@ContentView(R.layout.activity_personal_details)
public class PersonalDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bg_status_bar));
    }

    @Event(value = R.id.backButton)
    private void btEvent(View view) {
        finish();
    }
}
