/*
 * Shows a fixed column of twelve category titles next to a list of circles that can be pulled down
 * to refresh or pulled up to show a loading footer, and it remembers each title's scroll place.
 * onCreate injects the views, then setupViews builds the title entities, seeds every title's saved
 * position and offset with 0, and enters the refreshing state. onRefresh waits two seconds and
 * calls loadCircles. Clicking a different title moves the highlight, switches currentTitle and
 * calls loadCircles, which refills the list with 15 rows, scrolls to that title's saved place, and
 * swaps in a listener that saves the top visible row under currentTitle whenever scrolling stops.
 * The two maps keyed by title hold the state shared between these steps.
 */
package com.alvono.yw.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.alvono.yw.R;
import com.alvono.yw.circle.adapter.AllCircleAdapter;
import com.alvono.yw.circle.adapter.MoreCircleTitleAdapter;
import com.alvono.yw.entity.MoreCircleTitleEntity;
import com.alvono.yw.entity.SearchCircleEntity;
import com.alvono.yw.main.BaseActivity;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 更多圈子界面
 */
@ContentView(R.layout.activity_more_circle)
public class MoreCircleActivity extends BaseActivity implements
        OnRefreshListener, OnLoadMoreListener, MoreCircleTitleAdapter.OnItemClickListener,
        AllCircleAdapter.OnItemClickListener {

    // 标题分类列表
    @ViewInject(R.id.title_list)
    private RecyclerView titleList;
    /**
     * One entity per title, in the same order as titles; selectedIndex and the title adapter's
     * click positions index into this list.
     */
    private List<MoreCircleTitleEntity> titleEntities = new ArrayList<>();
    private MoreCircleTitleAdapter titleAdapter;
    // 标题分类名称
    private static final String[] titles = {
            "我的", "推荐",
            "摄影", "美文",
            "旅行", "情感",
            "生活", "兴趣",
            "诗词", "美食",
            "影音", "其他"};
    /**
     * Index of the highlighted title; onItemClick clears the flag at this index before it sets the
     * new one.
     */
    private int selectedIndex = 0;

    // 相应标题列表下拉刷新、上拉加载
    @ViewInject(R.id.swipeLayout)
    private SwipeToLoadLayout swipeLayout;
    /**
     * Built on the thread that creates the activity, so the delayed refresh and load-more
     * runnables run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Key into scrollPositions and scrollOffsets; loadCircles also names every row after it.
     */
    private String currentTitle;

    // 某一标题栏下的圈子列表
    @ViewInject(R.id.circle_list)
    private RecyclerView circleList;
    private AllCircleAdapter circleAdapter;
    // The listener that saves the scroll position; loadCircles replaces it on every call.
    private RecyclerView.OnScrollListener positionListener;
    /**
     * Reused list: loadCircles clears it and refills it in place, then hands it to the adapter.
     */
    private List<SearchCircleEntity> circleEntities = new ArrayList<>();
    private Context context;

    // 滑动位置缓存
    private Map<String, Integer> scrollPositions = new HashMap<>();
    /**
     * Pixel distance of the top visible row's top edge from the list's top, per title, paired with
     * scrollPositions.
     */
    private Map<String, Integer> scrollOffsets = new HashMap<>();
    /**
     * Last saved top position and offset; both are still 0 when setupViews seeds the maps, so
     * every title starts at the top.
     */
    private int topPosition = 0;
    private int topOffset = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        context = this;
        // 状态栏样式
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        // 设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this,
                getResources().getColor(R.color.statusBarColor));
        setupViews();
    }

    private void setupViews() {
        // 加载标题列表
        for (int i = 0; i < titles.length; i++) {
            // Only the entity at index 0 gets the highlight flag, matching currentTitle =
            // titles[0] after the loop.
            MoreCircleTitleEntity entity = new MoreCircleTitleEntity();
            entity.setName(titles[i]);
            if (i == 0) {
                entity.setWhite(true);
                selectedIndex = 0;
            } else
                entity.setWhite(false);
            titleEntities.add(entity);
            // Every title is seeded here, so the lookups in loadCircles find an entry; a missing
            // entry would unbox null and throw.
            scrollPositions.put(titles[i], topPosition);
            scrollOffsets.put(titles[i], topOffset);
        }
        currentTitle = titles[0];
        // On the first pass this sets the layout manager and adapter; otherwise the existing
        // adapter gets the list and redraws.
        if (titleAdapter == null) {
            titleList.setLayoutManager(new LinearLayoutManager(context));
            titleAdapter = new MoreCircleTitleAdapter(context, titleEntities);
            titleList.setAdapter(titleAdapter);
        } else {
            titleAdapter.setData(context, titleEntities);
            titleAdapter.notifyDataSetChanged();
        }
        // Title clicks come back to onItemClick with itemType 0.
        titleAdapter.setmOnItemClickListener(this);
        // 初始化下拉刷新\上拉加载控件状态
        swipeLayout.setTargetView(circleList);
        swipeLayout.setRefreshHeaderView(LayoutInflater.from(context)
                .inflate(R.layout.header_my_action, swipeLayout, false));
        swipeLayout.setLoadMoreFooterView(LayoutInflater.from(context)
                .inflate(R.layout.footer_swipe_load_more, swipeLayout, false));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // loadCircles runs only from onRefresh or a title change, so the list stays empty until a
        // refresh finishes.
        swipeLayout.setRefreshing(true);
        // 到底部自动加载更多
        circleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically with direction 1 returning false means the list cannot move
                // further down, so reaching the bottom at rest turns on the load-more footer.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeLayout.setLoadingMore(true);
                }
            }
        });
    }

    /**
     * back closes this screen and search opens SearchCircleActivity; other ids fall through the
     * switch.
     */
    @Event({R.id.back, R.id.search, R.id.suggest_layout})
    private void btEvent(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                startActivity(new Intent(context, SearchCircleActivity.class));
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Reloads after two seconds and then hides the refresh header; posting through handler
        // lets onDestroy cancel it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCircles();
                swipeLayout.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Drops a refresh still pending, so it does not fill the list of a closed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Only hides the load-more footer after two seconds; no rows are appended.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setLoadingMore(false);
            }
        }, 2000);
    }

    /**
     * 标题栏点击事件
     * @param itemType
     * @param position
     */
    @Override
    public void onItemClick(int itemType,int position) {
        switch (itemType){
            case 0:// 区分标题栏和列表
                // Clicking the highlighted title does nothing. Example: with 推荐 (index 1)
                // selected, clicking index 4 unhighlights 1, highlights 4, sets currentTitle to 旅行
                // and loads 旅行 at its saved place.
                if (selectedIndex != position) {
                    titleEntities.get(selectedIndex).setWhite(false);
                    titleEntities.get(position).setWhite(true);
                    titleAdapter.notifyDataSetChanged();
                    selectedIndex = position;
                    currentTitle = titleEntities.get(selectedIndex).getName();
                    // 拉取新数据
                    loadCircles();
                }
                break;
        }
    }

    /**
     * 加载同一标题栏下的圈子列表
     */
    private void loadCircles() {
        // Rebuilds 15 identical rows named after currentTitle, replacing the previous title's
        // rows.
        circleEntities.clear();
        for (int i = 0; i < 15; i++) {
            SearchCircleEntity entity = new SearchCircleEntity();
            entity.setName(currentTitle);
            entity.setImage("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
            entity.setMember("455454");
            entity.setTopic("12w");
            circleEntities.add(entity);
        }
        if (circleAdapter == null) {
            circleList.setLayoutManager(new LinearLayoutManager(context));
            circleAdapter = new AllCircleAdapter(context, circleEntities);
            circleList.setAdapter(circleAdapter);
        } else {
            circleAdapter.setData(context, circleEntities);
            circleAdapter.notifyDataSetChanged();
        }
        // 恢复滚动状态
        LinearLayoutManager layoutManager = (LinearLayoutManager) circleList.getLayoutManager();
        // Restores the saved place: if 旅行 saved position 6 and offset -40, row 6 is drawn with its
        // top 40 px above the list's top.
        layoutManager.scrollToPositionWithOffset(scrollPositions.get(currentTitle), scrollOffsets.get(currentTitle));

        circleAdapter.setmOnItemClickListener(this);
        // 记录当前第一个可见的ItemView的位置和偏移量
        circleList.removeOnScrollListener(positionListener);
        positionListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Saves only once scrolling stops, not on every scrolled pixel.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && circleList.getLayoutManager() != null) {
                    LinearLayoutManager manager =
                            (LinearLayoutManager) circleList.getLayoutManager();
                    // The first attached child is the top visible row; its getTop is negative when
                    // it is partly scrolled off. Example: row 3 with top -25 is stored as position
                    // 3, offset -25 under currentTitle.
                    View topView = manager.getChildAt(0);
                    // 获取可视的第一个view
                    if (topView != null) {// 获取与该view的顶部的偏移量
                        topOffset = topView.getTop();
                        topPosition = manager.getPosition(topView);
                        scrollPositions.put(currentTitle, topPosition);
                        scrollOffsets.put(currentTitle, topOffset);
                    }
                }
            }
        };
        circleList.addOnScrollListener(positionListener);
    }

}
