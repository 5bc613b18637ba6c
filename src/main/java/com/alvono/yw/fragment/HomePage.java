/*
 * Hosts the home screen's channel tabs: a tab strip bound to a ViewPager with one page per
 * channel, plus buttons for channel management and search. When the page first becomes visible, a
 * logged-in user's channels are fetched from the server and a guest gets three fixed channels. In
 * both cases each channel name picks the page type, and the pager, tab strip and selected tab are
 * rebuilt from the channels list. A HomeClick named "更新条目" on the default EventBus fetches the
 * channels again.
 */
package com.alvono.yw.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvono.yw.R;
import com.alvono.yw.api.ApiUrls;
import com.alvono.yw.config.App;
import com.alvono.yw.entity.ChannelEntity;
import com.alvono.yw.entity.HomeClick;
import com.alvono.yw.fragment.adapter.TabFragmentPagerAdapter;
import com.alvono.yw.homepage.ChannelActivity;
import com.alvono.yw.homepage.SearchUsersAndArticlesActivity;
import com.alvono.yw.login.NeedLogin;
import com.alvono.yw.tool.ScaleTransitionPagerTitleView;
import com.alvono.yw.tool.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 首页——Fragment
 */
public class HomePage extends BaseLazyLoadFragment implements View.OnClickListener {

    private MagicIndicator indicator;
    private ViewPager viewPager;
    private ImageView channelButton;
    /**
     * Rebuilt as a new list on each channel load, in the same order as channels, so tab index i
     * shows page i.
     */
    private List<Fragment> fragments;
    private TabFragmentPagerAdapter pagerAdapter;
    /**
     * Shared by the pager build and the tab adapter; it is cleared and refilled on each load.
     */
    private List<ChannelEntity> channels = new ArrayList<>();
    private Context context;
    private ImageView searchButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homepage;
    }

    @Override
    public void initView(View v) {
        indicator = v.findViewById(R.id.mi_title_indicator);
        viewPager = v.findViewById(R.id.vp_personal_center);
        channelButton = v.findViewById(R.id.iv_homepage_channel);
        searchButton = v.findViewById(R.id.iv_search);
        channelButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        context = getActivity();
        // EventBus would throw on a second registration of the same object, so this guard lets
        // initView run again safely.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void fetchChannels() {
        // Nothing below changes state unless the body is non-empty with code 1; that case replaces
        // the channels, pages and tabs.
        x.http().post(ApiUrls.channelList(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("获取频道", result);
                if (result.equals("")) {
                    App.showToast(context, "服务器异常，请重新再试");
                } else {
                    JSONObject object = JSON.parseObject(result);
                    // The code is posted as an Integer on the default EventBus before it is
                    // checked.
                    EventBus.getDefault().post(object.getInteger("code"));
                    if (object.getInteger("code") == 1) {
                        // data is read back as text and parsed again to reach the ChannelUser
                        // array.
                        JSONObject data = JSON.parseObject(object.getString("data"));
                        JSONArray array = data.getJSONArray("ChannelUser");
                        // Cleared first, so a repeated fetch replaces the channels instead of
                        // adding to them.
                        channels.clear();
                        for (int i = 0; i < array.size(); i++) {
                            ChannelEntity channelEntity = JSON.toJavaObject(array.getJSONObject(i), ChannelEntity.class);
                            channels.add(channelEntity);
                        }
                        fragments = new ArrayList<Fragment>();
                        for (int i = 0; i < channels.size(); i++) {
                            // Channel names, not ids, choose the page type; any name outside the
                            // three listed gets a CommonUse page for its id.
                            if (channels.get(i).getCName().equals("关注")) {
                                fragments.add(new Attention("关注"));
                            } else if (channels.get(i).getCName().equals("热门")) {
                                fragments.add(new Hot("热门", channels.get(i).getCID()));
                            } else if (channels.get(i).getCName().equals("摄影")){
                                fragments.add(new Photography( "摄影"));
                            } else {
                                fragments.add(new CommonUse(channels.get(i).getCName(), channels.get(i).getCID()));
                            }
                        }
                        // A new adapter is built each time, on the child fragment manager because
                        // these pages live inside this fragment.
                        pagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments);
                        viewPager.setAdapter(pagerAdapter);
                        // An offscreen limit equal to the channel count keeps every created
                        // channel page alive, since no page is more than that far from the current
                        // one.
                        viewPager.setOffscreenPageLimit(channels.size());
                        // Runs after channels and the pager are set, because the tab adapter takes
                        // its count and titles from channels and binds to the pager.
                        setupIndicator();
                    } else {
                        EventBus.getDefault().post(object.getInteger("code"));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only errors not raised inside this callback get a toast; other errors end
                // silently in onFinished.
                if (!isOnCallback) {
                    App.showToast(context, "网络连接超时，请检查网络是否通畅");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the loading indicator closes in every
                // case.
                dismissLoading();
            }
        });
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Login status decides where the channels come from; the guest branch builds pages the
        // same way a successful fetch does.
        if (UserPrefs.isLoggedIn()) {
            fetchChannels();
        } else {
            channels.clear();
            // Guest channels and their ids: 关注 0 gives an Attention page, 推荐 2 a CommonUse page
            // for category 2, and 热门 3 a Hot page with id 3.
            ChannelEntity followChannel = new ChannelEntity();
            followChannel.setCID(0);
            followChannel.setCName("关注");
            channels.add(followChannel);
            ChannelEntity recommendChannel = new ChannelEntity();
            recommendChannel.setCID(2);
            recommendChannel.setCName("推荐");
            channels.add(recommendChannel);
            ChannelEntity hotChannel = new ChannelEntity();
            hotChannel.setCID(3);
            hotChannel.setCName("热门");
            channels.add(hotChannel);
            fragments = new ArrayList<Fragment>();
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i).getCName().equals("关注")) {
                    fragments.add(new Attention("关注"));
                } else if (channels.get(i).getCName().equals("热门")) {
                    fragments.add(new Hot("热门", channels.get(i).getCID()));
                } else if (channels.get(i).getCName().equals("摄影")){
                    fragments.add(new Photography( "摄影"));
                } else {
                    fragments.add(new CommonUse(channels.get(i).getCName(), channels.get(i).getCID()));
                }
            }
            pagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(channels.size());
            setupIndicator();
        }
    }

    private void setupIndicator() {
        indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null channels list counts as zero tabs.
                return channels == null ? 0 : channels.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                // index matches the pager position, so each title comes from the same entry as its
                // page.
                titleView.setText(channels.get(index).getCName());
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.application_text_size_small));
                titleView.setNormalColor(Color.GRAY);

                // Padding is in pixels, because setPadding takes raw pixel values.
                titleView.setPadding(5, 0, 0, 0);
                titleView.setMinimumWidth((int) getResources().getDimension(R.dimen.divider_height_middle_larger));
                titleView.setSelectedColor(getResources().getColor(R.color.colorAccent));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager to that page; ViewPagerHelper.bind
                        // keeps the strip following swipes.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed line width set below, not at the
                // width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(getResources().getDimension(R.dimen.divider_height_largest_large));
                indicator.setLineHeight(getResources().getDimension(R.dimen.divider_height_larger_100));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3.0));
                indicator.setColors(getResources().getColor(R.color.colorAccent));

                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
        // Opens on the second tab; for a guest that is 推荐, the CommonUse page for category 2.
        viewPager.setCurrentItem(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeClick homeClick) {
        // Delivered on the main thread. "home" only shows a toast, while "更新条目" fetches from the
        // server without the login check that onFirstVisible makes.
        if (homeClick.getName().equals("home")) {
            App.showToast(getActivity(), "首页event");
        } else if (homeClick.getName().equals("更新条目")) {
            fetchChannels();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shows "true" or "false" each time this fragment is hidden or shown.
        App.showToast(getActivity(), String.valueOf(hidden));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so the bus stops delivering to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_homepage_channel:
                //频道管理
                if (UserPrefs.isLoggedIn()){
                    startActivity(new Intent(context, ChannelActivity.class));
                } else {
                    startActivity(new Intent(context, NeedLogin.class));
                }
                break;

            case R.id.iv_search:
                // Search opens with no login check.
                startActivity(new Intent(context, SearchUsersAndArticlesActivity.class));
                break;
        }
    }
}
