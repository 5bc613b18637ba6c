/*
 * Shows a circle's details as two swipeable tabs, information and members, each a fragment in a
 * MyCustomViewPager linked to a TabLayout. xUtils inflates the layout from @ContentView and fills
 * the @ViewInject fields during inject. After that, onCreate styles the status bar and wires the
 * pager, and the back button finishes the screen.
 */
package com.alvono.yw.circle;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alvono.yw.R;
import com.alvono.yw.fragment.CircleInformationFragment;
import com.alvono.yw.fragment.CircleMemberFragment;
import com.alvono.yw.main.BaseActivity;
import com.alvono.yw.widget.MyCustomViewPager;
import com.githang.statusbar.StatusBarCompat;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_circle_details)
public class CircleDetailsActivity extends BaseActivity {

    /**
     * The literal "id" is what both fragments receive through setTitle; no circle id value is read
     * here.
     */
    private String circleIdKey = "id";

    @ViewInject(R.id.tab_layout)
    private TabLayout tabLayout;
    // view pager
    @ViewInject(R.id.view_pager)
    private MyCustomViewPager viewPager;

    private List<Fragment> fragments;
    private List<String> tabTitles = new ArrayList<>();

    // 信息，详情
    private CircleInformationFragment informationFragment = new CircleInformationFragment();
    // 圈子成员
    private CircleMemberFragment memberFragment = new CircleMemberFragment();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupViewPager, which dereferences tabLayout and viewPager.
        x.view().inject(this);

        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTab));

        setupViewPager();
    }

    private void setupViewPager() {
        // fragments and tabTitles are parallel lists: the adapter uses fragments.size() as the
        // page count and indexes tabTitles with the same position, so a fragment added without a
        // matching title throws when its tab title is read.
        fragments = new ArrayList<>();
        fragments.add(informationFragment);
        fragments.add(memberFragment);

        informationFragment.setTitle(circleIdKey);
        memberFragment.setTitle(circleIdKey);

        tabTitles.add("信息");
        tabTitles.add("成员");

        //设置适配器
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Event(R.id.bt_back)
    private void btEvent(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
            default:
                break;
        }
    }
}
