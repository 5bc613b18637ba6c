/*
 * Hosts the four tab fragments in one container and switches between them by hiding and showing
 * instead of replacing, so each keeps its state once added. A tab button maps by index across
 * TAB_IDS, TAB_NAMES and tabs, so the three arrays have to stay in the same order. The publish
 * button opens the editor instead of a tab. The settings item closes the side drawer and opens
 * settings. A string posted on EventBus opens the drawer, and the bus registration lasts from
 * onCreate to onDestroy.
 */
package com.alvono.yw.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alvono.yw.R;
import com.alvono.yw.entity.HomeClick;
import com.alvono.yw.fragment.Circle;
import com.alvono.yw.fragment.HomePage;
import com.alvono.yw.fragment.Information;
import com.alvono.yw.fragment.Me;
import com.alvono.yw.me.SetActivity;
import com.alvono.yw.publish.EditActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: the bottom tabs Home, Circle, publish, Information and Me, and the side panel
 * that Me opens.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each name is also the fragment's tag when it is added and the payload of the HomeClick
     * event.
     */
    private static final String[] TAB_NAMES = {"home", "circle", "information", "me"};
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_circle, R.id.tab_information, R.id.tab_me};

    private final Fragment[] tabs = {
            new HomePage(),
            new Circle(),
            new Information(),
            new Me(),
    };
    /**
     * -1 until the first selectTab, so that first call hides nothing.
     */
    private int current = -1;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.tab_publish).setOnClickListener(this);
        findViewById(R.id.side_settings).setOnClickListener(this);
        EventBus.getDefault().register(this);
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_publish) {
            startActivity(new Intent(this, EditActivity.class));
            return;
        }
        if (id == R.id.side_settings) {
            drawerLayout.closeDrawer(GravityCompat.START);
            startActivity(new Intent(this, SetActivity.class));
            return;
        }
        // Example: tapping tab_information matches index 2, shows Information and posts
        // HomeClick("information"). A tap on the tab already shown still posts the event, although
        // selectTab changes nothing.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == id) {
                selectTab(i);
                EventBus.getDefault().post(new HomeClick(TAB_NAMES[i]));
            }
        }
    }

    /** Shows the tab's fragment, adding it the first time, and hides the one shown before. */
    private void selectTab(int index) {
        // Returns early for the tab already shown, so no empty transaction is committed.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(tabs[current]);
            findViewById(TAB_IDS[current]).setSelected(false);
        }
        if (tabs[index].isAdded()) {
            transaction.show(tabs[index]);
        } else {
            transaction.add(R.id.main_container, tabs[index], TAB_NAMES[index]);
        }
        // commitNow applies the change at once, so isAdded is already true on the next tap.
        transaction.commitNow();
        findViewById(TAB_IDS[index]).setSelected(true);
        current = index;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Only this exact string opens the drawer; any other string on the bus is ignored here.
        if ("拉开侧边栏".equals(event)) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
