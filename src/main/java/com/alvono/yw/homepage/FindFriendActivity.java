/*
 * Shows the find-friends screen as a pull-to-refresh list, and the setup code starts its first
 * refresh itself. A refresh waits two seconds on the main-thread handler. It then rebuilds a
 * two-entry list, creates the adapter on first use and closes the spinner. Load-more only stops
 * its footer after two seconds, and it is switched off once the list holds two entries. Header
 * taps open FindFriendNextActivity with a position and title, and the search icon opens
 * FindFriendSearchActivity.
 */
package com.alvono.yw.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.alvono.yw.config.App;
import com.alvono.yw.entity.FindFriendEntity;
import com.alvono.yw.homepage.adapter.FindFriendAdapter;
import com.alvono.yw.main.BaseActivity;
import com.githang.statusbar.StatusBarCompat;
import com.alvono.yw.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 找好友发现页面
 */

@ContentView(R.layout.find_friend_activity)
public class FindFriendActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, FindFriendAdapter.OnItemClickListener, FindFriendAdapter.OnViewClickListener {

    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.swipeLayout)
    private SwipeToLoadLayout swipeLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * Set in onCreate before setupViews runs, because setupViews inflates the header and footer
     * from it.
     */
    private Context context;
    private FindFriendAdapter adapter;
    /**
     * The no-argument Handler binds to the main looper because activities are created on the main
     * thread, so the posted runnables can touch views.
     */
    private Handler handler = new Handler();
    /**
     * The adapter receives this one list instance; loadData clears and refills it in place instead
     * of replacing it.
     */
    private List<FindFriendEntity> friends = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before any @ViewInject field is used, and title is read two lines
        // later.
        x.view().inject(this);
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.status_bar_bg));
        title.setText("找好友");
        context = this;

        setupViews();
    }

    private void setupViews() {
        // 设置刷新视图,加载更多视图，下拉刷新监听，上拉加载监听
        swipeLayout.setTargetView(recyclerView);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing the parent with attachToRoot false gives the header proper layout params without
        // attaching it; setRefreshHeaderView does the attaching.
        View headerView = inflater.inflate(R.layout.find_friend_refresh_header, swipeLayout, false);
        swipeLayout.setRefreshHeaderView(headerView);
        View footerView = inflater.inflate(R.layout.find_friend_load_more_footer, swipeLayout, false);
        swipeLayout.setLoadMoreFooterView(footerView);
        // 设置监听
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // 主动调用刷新
        swipeLayout.setRefreshing(true);

        // canScrollVertically(1) returning false means the bottom is reached, so stopping there
        // starts load-more without a pull gesture.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 如果没有向下滑动的趋势时，自动加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    // 加载更多
                    swipeLayout.setLoadingMore(true);
                }
            }
        });
    }

    // 标题栏onEvent
    @Event({R.id.backImage, R.id.rightImage})
    private void btEvent(View view) {
        // backImage closes the screen and rightImage opens the search screen.
        switch (view.getId()) {
            case R.id.backImage: // 返回
                finish();
                break;
            case R.id.rightImage: // 搜索
                startActivity(new Intent(context, FindFriendSearchActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Both steps run after 2000 ms. loadData runs before setRefreshing(false), so the spinner
        // closes over the rebuilt list, and this delayed call is the only place loadData is
        // invoked.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
                // 刷新完成
                swipeLayout.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // No rows are added here; the footer animation simply ends after 2000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 加载完毕
                swipeLayout.setLoadingMore(false);
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Drops a refresh or load-more still pending, so it does not touch a closed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {
        App.showToast(context, "点击了第" + position + "个item");
    }

    @Override
    public void onHeaderClick(int position) {
        // FindFriendNextActivity reads "position" as its type; position 2 shows a hint and uses a
        // different adapter mode. Only positions 0 to 2 add a "name" extra, which becomes the next
        // screen's title.
        Intent intent = new Intent(context, FindFriendNextActivity.class);
        intent.putExtra("position", position);
        switch (position) {
            case 0:
                intent.putExtra("name", "示例达人");
                break;
            case 1: // 附近的人
                intent.putExtra("name", "附近的人");
                break;
            case 2: // 通讯录好友
                intent.putExtra("name", "通讯录好友");
                break;
        }
        startActivity(intent);
    }

    // 加载数据
    private void loadData() {
        // Clearing first stops repeated refreshes from appending, so the list always ends with
        // exactly two entries.
        friends.clear();
        for (int i = 0; i < 2; i++) {
            FindFriendEntity friend = new FindFriendEntity();
            // Entry 0 gets setHead(true) and entry 1 gets setNull(true); FindFriendAdapter decides
            // how each flag is shown.
            if (i == 0) {
                friend.setHead(true);
            } else {
                friend.setNull(true);
            }
            friends.add(friend);
        }

        // The layout manager and adapter are created only on the first load, and later refreshes
        // reuse them with the same list object.
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new FindFriendAdapter(context, friends);
            recyclerView.setAdapter(adapter);
        }
        // The loop always adds two entries, so this branch runs on every load and load-more is off
        // after the first one.
        if (friends.size() == 2) { // 关闭加载更多
            swipeLayout.setLoadMoreEnabled(false);
        }
        // 注册点击事件
        adapter.setmOnItemClickListener(this);
        adapter.setOnViewClickListener(this);
    }
}
