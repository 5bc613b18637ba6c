package com.alvono.yw.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvono.yw.R;
import com.alvono.yw.main.BaseActivity;
import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * A user's page: the head image and name of the user a row hands on (extras "HeadImg" and
 * "UserName"; rows of sample users hand on none), its title bar and the way back.
 */
@ContentView(R.layout.activity_personal_details)
public class PersonalDetailsActivity extends BaseActivity {
    @ViewInject(R.id.personal_head_image)
    private ImageView headImage;
    @ViewInject(R.id.personal_name)
    private TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bg_status_bar));
        nameView.setText(getIntent().getStringExtra("UserName"));
        Glide.with(this).load(getIntent().getStringExtra("HeadImg")).into(headImage);
    }

    @Event(value = R.id.backButton)
    private void btEvent(View view) {
        finish();
    }
}
