/*
 * Shows the cached user's profile: a collapsing header with avatar, name, signature and follow,
 * fan and read counts, above three paged tabs. initView binds views, sets click listeners and
 * registers with EventBus. onFirstVisible then builds the tabs, adds the app-bar scroll listener
 * and fills the header from UserCache. EventBus events keep the header current: an avatar event
 * reloads both avatar images, and a matching string event refills the whole header. Clicks either
 * open another activity or post a string on EventBus.
 */
package com.alvono.yw.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bumptech.glide.Glide;
import com.alvono.yw.R;
import com.alvono.yw.config.App;
import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.entity.EventBusEntity;
import com.alvono.yw.entity.HomeClick;
import com.alvono.yw.entity.PersonalData;
import com.alvono.yw.homepage.SearchUsersAndArticlesActivity;
import com.alvono.yw.me.ShopActivity;
import com.alvono.yw.me.UserInfoActivity;
import com.alvono.yw.tool.StringUtils;
import com.alvono.yw.widget.MyCustomViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */

public class Me extends BaseLazyLoadFragment implements View.OnClickListener {
	/**
	 * Set from getActivity() in initView; Glide calls and Intents in this class use it, so it is
	 * null until initView has run.
	 */
	private Context context;
	//个人信息
	private PersonalData personalData = new PersonalData();
	//视图
	private AppBarLayout appBarLayout;
	private RelativeLayout headerLayout;
	private LinearLayout toolbarLayout, printArticleLayout;
	private TabLayout toolbarTabLayout, mainTabLayout;
	private MyCustomViewPager contentPager;
	private ImageView searchIcon, openSidebarIcon;
	private Button editInfoButton;
	private RoundedImageView avatarImage, avatarImageTop;
	private TextView nicknameText, nicknameTextTop, signatureText, followCountText, fansCountText,
			readCountText, printText;
	private LinearLayout sidebarItemOne, sidebarItemTwo, sidebarItemThree;

	//页面列表
	private List<String> pageTitles = new ArrayList<>();
	/**
	 * Built in onFirstVisible with one fragment per title, because the pager adapter reads both
	 * lists at the same position.
	 */
	private List<Fragment> pageFragments;

	@Override
	public int getLayoutId() {
		return R.layout.me_fragment;
	}
	@Override
	public void initView(View rootView) {
		toolbarLayout = rootView.findViewById(R.id.toolbar_layout);
		contentPager = rootView.findViewById(R.id.view_pager);
		appBarLayout = rootView.findViewById(R.id.app_bar_layout);
		toolbarTabLayout = rootView.findViewById(R.id.toolbar_tab_layout);
		mainTabLayout = rootView.findViewById(R.id.main_tab_layout);
		headerLayout = rootView.findViewById(R.id.header_layout);
		//打印文章入口
		printArticleLayout = rootView.findViewById(R.id.print_article_layout);
		printText = rootView.findViewById(R.id.print_text);

		searchIcon = rootView.findViewById(R.id.search_icon);
		editInfoButton = rootView.findViewById(R.id.edit_info_button);
		openSidebarIcon = rootView.findViewById(R.id.open_sidebar_icon);
		avatarImage = rootView.findViewById(R.id.avatar_image);
		avatarImageTop = rootView.findViewById(R.id.avatar_image_top);
		nicknameText = rootView.findViewById(R.id.nickname_text);
		nicknameTextTop = rootView.findViewById(R.id.nickname_text_top);
		signatureText = rootView.findViewById(R.id.signature_text);
		followCountText = rootView.findViewById(R.id.follow_count_text);
		fansCountText = rootView.findViewById(R.id.follow_fans_text);
		readCountText = rootView.findViewById(R.id.read_count_text);
		TextView appVersion = rootView.findViewById(R.id.app_version_number);
		sidebarItemOne = rootView.findViewById(R.id.sidebar_item_one);
		sidebarItemTwo = rootView.findViewById(R.id.sidebar_item_two);
		sidebarItemThree = rootView.findViewById(R.id.sidebar_item_three);

		context = getActivity();

		editInfoButton.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		openSidebarIcon.setOnClickListener(this);
		sidebarItemOne.setOnClickListener(this);
		sidebarItemTwo.setOnClickListener(this);
		sidebarItemThree.setOnClickListener(this);
		printText.setOnClickListener(this);

		//注册当前fragment为事件订阅者
		if (!EventBus.getDefault().isRegistered(this)) {
			// The isRegistered guard keeps a repeated initView from registering twice, which
			// EventBus rejects with an exception.
			EventBus.getDefault().register(this);
		}
		//给本地的用户对象赋值
		UserCache.getUser();
	}

	//初始化界面状态
	private void showUserInfo() {
		//头像
		if (StringUtils.isNotEmpty(UserCache.getUser().getHeadImg())){
			// The large header avatar and the small toolbar avatar always get the same image; an
			// empty head-image URL falls back to the bundled default drawable.
			Glide.with(context).load(UserCache.getUser().getHeadImg()).into(avatarImage);
			Glide.with(context).load(UserCache.getUser().getHeadImg()).into(avatarImageTop);
		}else {
			Glide.with(context).load(R.drawable.default_avatar).into(avatarImage);
			Glide.with(context).load(R.drawable.default_avatar).into(avatarImageTop);
		}
		//用户名
		nicknameText.setText(UserCache.getUser().getUserName());
		nicknameTextTop.setText(UserCache.getUser().getUserName());
		//签名
		signatureText.setText(UserCache.getUser().getSignStr());
		//关注、粉丝、阅读
		followCountText.setText(String.valueOf(UserCache.getUser().getFollowCount()));
		// Counts go through String.valueOf because setText with a bare int would treat it as a
		// string resource id.
		fansCountText.setText(String.valueOf(UserCache.getUser().getFansCount()));
		readCountText.setText(String.valueOf(UserCache.getUser().getReadCount()));
	}
	/**
	 * Type 0 carries a new avatar URL in getStr(), which is loaded straight into both avatars
	 * without re-reading UserCache; other types are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventBusEntity event) {
		if (event.getType() == 0) {
			Glide.with(context).load(event.getStr()).into(avatarImage);
			Glide.with(context).load(event.getStr()).into(avatarImageTop);
		}
	}

	@Override
	public void onFirstVisible() {
		super.onFirstVisible();
		// The first two titles append the cached work and collection counts to fixed text, so a
		// count of 3 ends the title with 3; the third title has no count.
		pageTitles.add("作品"+UserCache.getUser().getArtCount());
		pageTitles.add("作品集"+UserCache.getUser().getColCount());
		pageTitles.add("相册");

		pageFragments = new ArrayList<>();
		// Index 0 and 1 get their own pages and every later index gets an album page, so the
		// fragment list always matches pageTitles in size.
		for (int i = 0; i < pageTitles.size(); i++) {
			if (i == 0) {
				pageFragments.add(new Production());
			} else if (i == 1) {
				pageFragments.add(new SampleReels());
			} else {
				pageFragments.add(new LoadAlbumFragment());
			}
		}

		//监听appbar滑动事件
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// verticalOffset is 0 when fully expanded and goes negative as the bar collapses,
				// so its absolute value is the scrolled distance.
				int scrollY = Math.abs(verticalOffset);
				// The compact toolbar shows once the bar is within two tab heights of fully
				// collapsed: with a 600 px bar and a 50 px tab, from scrollY 500 up.
				if (scrollY>=Me.this.appBarLayout.getHeight()-toolbarTabLayout.getHeight()-toolbarTabLayout.getHeight()){
					toolbarLayout.setVisibility(View.VISIBLE);
				}else {
					toolbarLayout.setVisibility(View.GONE);
				}
				// Past half the header height the print layout appears and printText gets the
				// short label; below it the long label returns. Checking the current visibility
				// first means setText runs only on a change, not on every offset callback.
				if (scrollY>(headerLayout.getHeight()/2)){
					if (printArticleLayout.getVisibility()==View.GONE){
						printArticleLayout.setVisibility(View.VISIBLE);
						printText.setText("印");
					}
				}else {
					if (printArticleLayout.getVisibility()==View.VISIBLE){
						printArticleLayout.setVisibility(View.GONE);
						printText.setText("打印文章");
					}
				}
			}
		});

		// Both TabLayouts below are bound to this same pager, so they always show the same tab
		// selection.
		FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int i) {
				return pageFragments.get(i);
			}

			@Override
			public int getCount() {
				return pageFragments.size();
			}
			@Override
			public CharSequence getPageTitle(int position) {
				return pageTitles.get(position);
			}
		};
		contentPager.setAdapter(pagerAdapter);
		toolbarTabLayout.setupWithViewPager(contentPager);
		mainTabLayout.setupWithViewPager(contentPager);

		showUserInfo();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(HomeClick event) {
		if (event.getName().equals("me")) {
			App.showToast(getActivity(), "我的event");
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(String msgEvent) {
		// EventBus delivers every posted String to this subscriber, including the one posted from
		// onClick, so only this exact text triggers a refresh.
		if (msgEvent.equals("修改成功")){
			//更新个人信息
			showUserInfo();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initView; without it EventBus would keep a reference to
		// the destroyed fragment.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent ;
		switch (v.getId()){
			case R.id.search_icon :
				intent = new Intent(context, SearchUsersAndArticlesActivity.class);
				startActivity(intent);
				break;
			// The sidebar icon and all three sidebar items post the same string event and differ
			// only by view id.
			case R.id.open_sidebar_icon :
				EventBus.getDefault().post("拉开侧边栏");
				break;
			case R.id.sidebar_item_one :
				EventBus.getDefault().post("拉开侧边栏");
				break;
			case R.id.sidebar_item_two :
				EventBus.getDefault().post("拉开侧边栏");
				break;
			case R.id.sidebar_item_three :
				EventBus.getDefault().post("拉开侧边栏");
				break;
			case R.id.edit_info_button :
				intent = new Intent(context, UserInfoActivity.class);
				startActivity(intent);
				break;
			// printText opens the shop activity whichever label the scroll listener has given it.
			case R.id.print_text :
				intent = new Intent(context, ShopActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

}
