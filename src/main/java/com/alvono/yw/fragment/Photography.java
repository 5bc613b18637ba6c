/*
 * Shows a photography feed: an auto-playing banner and a shortcut row in a header, above a
 * RecyclerView inside a SwipeToLoadLayout for pull-to-refresh and load-more. initView fills the
 * banner and binds views. onFirstVisible wires the swipe layout, starts refreshing and calls
 * setupList, which builds sample data, attaches the adapter over hotList and installs scroll
 * listeners. Those listeners share lastScrollDy and headHeight to decide when pull-to-refresh may
 * run, since the inner list and the outer MyNestedScroll scroll in turn. Refresh and load-more are
 * simulated with delayed Handler callbacks.
 */
package com.alvono.yw.fragment;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.alvono.yw.R;
import com.alvono.yw.config.App;
import com.alvono.yw.entity.ArticleEntity;
import com.alvono.yw.entity.HomeClick;
import com.alvono.yw.entity.HotEntity;
import com.alvono.yw.entity.Recommend;
import com.alvono.yw.fragment.adapter.CommomUseAdapter;
import com.alvono.yw.tool.BannerImageLoader;
import com.alvono.yw.widget.MyNestedScroll;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 摄影
 * */
public class Photography extends BaseLazyLoadFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, CommomUseAdapter.CommomUseItemClickListener {
	/**
	 * Set from getActivity() in initView and used by the inflater, layout manager, adapter and
	 * toasts.
	 */
	private Context context;
	//轮播图
	private Banner banner;
	//轮播图
	private List<String> bannerImages = new ArrayList<>();
	private List<String> bannerTitles = new ArrayList<>();
	//加载刷新
	private SwipeToLoadLayout swipeLayout;
	private RecyclerView recyclerView;
	//带头部内部滑动
	private MyNestedScroll nestedScrollView;
	private LinearLayout headerLayout;
	//快捷入口
	private LinearLayout shortcutLayoutOne, shortcutLayoutTwo, shortcutLayoutThree, shortcutLayoutFour,
			shortcutLayoutFive;
	//加载更新的图片
	private List<String> imageUrls = new ArrayList<>();
	//推荐
	private List<Recommend> recommendList = new ArrayList<>();
	//热门
	private List<ArticleEntity> hotList = new ArrayList<>();
	//常用列表适配器
	private CommomUseAdapter adapter;
	//recycler的Manager
	private LinearLayoutManager layoutManager;
	//判断viewTree是否已经生成完毕，防止多次触发观察事件，导致多次计算高度
	private boolean headMeasured;
	//记录列表最近一次的纵向滑动距离
	int lastScrollDy;
	//获取头部高度，此处开始位置为0，确保滑动至零下便不可下拉刷新
	int headHeight;

	//模拟延时刷新用的控制器
	private Handler handler = new Handler();

	public Photography() {}

	Photography(String name) {}

	@Override
	public int getLayoutId() {
		return R.layout.photography_fragment;
	}
	@Override
	public void initView(View view) {
		banner = view.findViewById(R.id.banner);
		//确保无数据
		bannerImages.clear();
		// Clearing first keeps a repeated initView from appending a second copy; the banner pairs
		// images and titles by index, six of each here.
		bannerTitles.clear();
		//添加图片、标题；
		// PS图片数量与标题一样，否则加载是只会显示第一条标题；
		// 标题为空则填 0；
		bannerImages.add("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
		bannerImages.add("http://t8.baidu.com/it/u=3614072755,3977320405&fm=79&app=86&f=JPEG?w=1280&h=720");
		bannerImages.add("http://t8.baidu.com/it/u=43196998,3143864694&fm=79&app=86&f=JPEG?w=1280&h=853");
		bannerImages.add("http://t9.baidu.com/it/u=1514560802,1080799212&fm=79&app=86&f=JPEG?w=1500&h=564");
		bannerImages.add("http://t8.baidu.com/it/u=4269609316,2027584941&fm=79&app=86&f=JPEG?w=1500&h=1000");
		bannerImages.add("http://t7.baidu.com/it/u=428110716,281274085&fm=79&app=86&f=JPEG?w=1500&h=1000");
		bannerTitles.add("随便1");
		bannerTitles.add("的所发生的发大水发斯蒂芬");
		bannerTitles.add("随固定法发大水德萨发斯蒂芬便随固定法发大水德萨发斯蒂芬便1随固定法发大水德萨发斯蒂芬便11");
		bannerTitles.add("随便22222222222221");
		bannerTitles.add("随便第三方士");
		bannerTitles.add("0");
		setupBanner();

		shortcutLayoutOne = view.findViewById(R.id.shortcut_layout_one);
		shortcutLayoutTwo = view.findViewById(R.id.shortcut_layout_two);
		shortcutLayoutThree = view.findViewById(R.id.shortcut_layout_three);
		shortcutLayoutFour = view.findViewById(R.id.shortcut_layout_four);
		shortcutLayoutFive = view.findViewById(R.id.shortcut_layout_five);

		headerLayout = view.findViewById(R.id.header_layout);

		//事件
		shortcutLayoutOne.setOnClickListener(this);
		shortcutLayoutTwo.setOnClickListener(this);
		shortcutLayoutThree.setOnClickListener(this);
		shortcutLayoutFour.setOnClickListener(this);
		shortcutLayoutFive.setOnClickListener(this);

		swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
		recyclerView = view.findViewById(R.id.swipe_target);
		nestedScrollView = view.findViewById(R.id.scrollView);
		context = getActivity();
		// Registered without an isRegistered check, so initView must not run twice before
		// onDestroy or EventBus throws; onDestroy unregisters.
		EventBus.getDefault().register(this);
	}
	@Override
	public void onFirstVisible() {
		super.onFirstVisible();

		//设置target和loadLayout出浓婚后，需要识别target滑动的事件；
		// 因为到达顶部时，target不能滑动，便只有大layout可以滑动，这时只有大layout滑动的事件；
		// 需要判断target到达底部之后和大layout到底部的之后；
		// 到达两个地方时，才是真的到底部，才能开启刷新；
		//关联滑动控件
		swipeLayout.setTargetView(recyclerView);
		//加载刷新样式
		swipeLayout.setRefreshHeaderView(LayoutInflater.from(context).inflate(R.layout.layout_other_swipe_refresh_header, swipeLayout, false));
		// Inflating with the swipe layout as parent but attachToRoot false gives the views its
		// layout params while leaving their placement to the swipe layout.
		swipeLayout.setLoadMoreFooterView(LayoutInflater.from(context).inflate(R.layout.layout_other_swipe_load_more_footer, swipeLayout, false));
		//刷新事件
		swipeLayout.setOnRefreshListener(this);
		//加载事件
		swipeLayout.setOnLoadMoreListener(this);
		//默认下拉刷新一次
		swipeLayout.setRefreshing(true);
		//底部滑动状态监听，
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// canScrollVertically(1) returning false means the list cannot move further toward its
			// end; only when that holds with scrolling at rest is load-more switched on.
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				//当滑动的状态是停止，且底部不能滑动的时候；
				if(newState==RecyclerView.SCROLL_STATE_IDLE&&!recyclerView.canScrollVertically(1)){
					//开启加载
					swipeLayout.setLoadingMore(true);
				}
			}
		});
		setupList();
	}
	private void setupBanner() {
		banner.setBannerStyle(5);
		banner.setIndicatorGravity(6);
		//设置图片加载器
		banner.setImageLoader(new BannerImageLoader());
		//设置图片集合
		banner.setImages(bannerImages);
		banner.setBannerTitles(bannerTitles);
		//设置轮播时间
		banner.setDelayTime(3000);
		banner.start();
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(HomeClick event) {
		if (event.getName().equals("circle")) {
			App.showToast(getActivity(), "圈子event");
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Toasts the hidden flag each time the fragment is shown or hidden.
		App.showToast(getActivity(), String.valueOf(hidden));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			default:
				break;
		}
	}

	//初始化界面状态
	private void setupList() {

		//Modle数据
		recommendList.clear();
		// Ten sample items alternate by parity: odd indexes get three images and short text, even
		// ones a single image and a long title, so i = 3 gets three images.
		for (int i = 0; i < 10; i++) {
			Recommend recommend = new Recommend();
			// A fresh list per item lets each Recommend own its URLs; reusing one list would make
			// every item share a single growing list.
			imageUrls = new ArrayList<>();
			recommend.setName("随便" + i);
			if (i % 2 == 1) {
				imageUrls.add("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
				imageUrls.add("http://t8.baidu.com/it/u=3614072755,3977320405&fm=79&app=86&f=JPEG?w=1280&h=720");
				imageUrls.add("http://t8.baidu.com/it/u=43196998,3143864694&fm=79&app=86&f=JPEG?w=1280&h=853");
				recommend.setImageList(imageUrls);
				recommend.setTitle("多个的");
				recommend.setComment("15555评论");
				recommend.setNum("100图");
			} else {
				imageUrls.add("http://t7.baidu.com/it/u=428110716,281274085&fm=79&app=86&f=JPEG?w=1500&h=1000");
				recommend.setTitle("只有一个，而且名字是超级长的，而且名字是超级长的，而且名字是超级长的，而且名字是超级长的，而且名字是超级长的");
				recommend.setImageList(imageUrls);
				recommend.setComment("6375687评论");
				recommend.setNum("10图");
			}
			recommendList.add(recommend);
		}

		//展示

		layoutManager = new LinearLayoutManager(context);
		// The adapter is built once over hotList; later setupList calls from onRefresh keep it, so
		// changes to hotList show after notifyDataSetChanged.
		if (adapter == null){
			adapter = new CommomUseAdapter(context, hotList);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setAdapter(adapter);
		}
		ViewTreeObserver vto = headerLayout.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The pre-draw callback runs before every frame, so headMeasured limits the header
				// height read to the first pass; returning true lets the frame draw.
				if (!headMeasured){
					//获取pridraw的时候高度还没生成；
					// 这种方式其实执行两次；
					// 获取一次之后，将值赋值一个字段，
					// 所以需要boolean来记录；
					headHeight = headerLayout.getMeasuredHeight();
					nestedScrollView.setHeadHeight(headHeight);
					headMeasured=true;
				}
				return true;
			}
		});


		//下列为记录滑动的值，如果向下滑动(dy<0)且滑动到顶部，则关闭刷新
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				// Scrolling toward the top (dy < 0) while the first item is visible turns refresh
				// off; dy is also stored for the outer scroll listener.
				int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
				lastScrollDy=dy;
				if(pastVisiblesItems==0&&dy<0){
					swipeLayout.setRefreshEnabled(false);
				}
			}
		});

		//监听外层layout的滑动事件，
		// 需要判断是否到达底部了，同时需要判断两个条件，其一是向下滑动的过程中，
		// 假如内层RecyclerView滑到底部之后，他便不在触发滑动事件了，
		// 此时需要开启滑动状态，使外层可以滑动
		nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				// Refresh starts out enabled only when the outer view is scrolled to 0.
				boolean refreshEnabled=nestedScrollView.getScrollY() == 0;
				// Bottom test: with a measured height of 1800 and a header of 600, the outer view
				// counts as at its end from scrollY 1200, and refresh is then also enabled if the
				// list last moved with dy >= 0.
				if (nestedScrollView!=null){
					//如果到底了
					if (nestedScrollView.getMeasuredHeight()<=nestedScrollView.getScrollY()+headHeight){
						//并且底部控件继续到上滑动（向下滑动）
						if (lastScrollDy>=0){
							refreshEnabled = true;
						}
					}
				}
				swipeLayout.setRefreshEnabled(refreshEnabled);
			}
		});
		// Item clicks go to onItemClick, which toasts the tapped position.
		adapter.setmOnItemClickListener(this);
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After 2000 ms the sample data is rebuilt, the refresh spinner stops and a head
				// entry with an update message goes to index 0 of hotList.
				setupList();
				swipeLayout.setRefreshing(false);
				HotEntity hotEntity = new HotEntity();
				hotEntity.setHead(true);
				hotEntity.setUpdateNumber("为您推荐了18条新内容");
				hotList.add(0, hotEntity);
				adapter.notifyDataSetChanged();
				// A second 2000 ms delay removes whatever is at index 0, so the head entry stays
				// visible for about two seconds provided nothing else is inserted there meanwhile.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						hotList.remove(0);
						adapter.notifyDataSetChanged();
					}
				}, 2000);
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Load-more only stops its indicator after 2000 ms; no items are added.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeLayout.setLoadingMore(false);
			}
		}, 2000);
	}

	@Override
	public void onItemClick(View view, int position) {
		App.showToast(context, "点击了第" + position + "个item");
	}
}
