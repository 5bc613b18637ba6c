/*
 * Shows a circles screen: a horizontal strip of circle tiles above a vertical feed, with the feed
 * wrapped in a SwipeToLoadLayout for pull-to-refresh and load-more. initView finds the views and
 * registers with EventBus. onFirstVisible uses those views, fills the strip with placeholder
 * entries, wires the swipe layout and puts it into the refreshing state. The feed is only filled
 * inside onRefresh, through loadCircles, after a delay. Both lists are fields the adapters are
 * built on, so refills end in updateData or a notify call, and taps from either list arrive at
 * onItemClick2.
 */
package com.alvono.yw.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.alvono.yw.R;
import com.alvono.yw.circle.EditContentsActivity;
import com.alvono.yw.circle.MoreCircleActivity;
import com.alvono.yw.circle.SearchCircleActivity;
import com.alvono.yw.circle.TopicDetailsActivity;
import com.alvono.yw.config.App;
import com.alvono.yw.entity.CircleEntity;
import com.alvono.yw.entity.CircleHorizontaEntity;
import com.alvono.yw.entity.HomeClick;
import com.alvono.yw.fragment.adapter.CircleAdapter;
import com.alvono.yw.fragment.adapter.CircleHorizontalAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Circle extends BaseLazyLoadFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, CircleAdapter.CircleItemClickListener, CircleHorizontalAdapter.CircleHorizontalItemClickListener {
    private Context context;
    private ImageView searchIcon, moreIcon, editIcon;
    private RecyclerView horizontalRecycler, circleRecycler;
    private SwipeToLoadLayout swipeLayout;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * the delayed refresh and load-more runnables run there and may touch views and adapters.
     */
    private Handler handler = new Handler();
    /**
     * Backing list of the feed: loadCircles clears and refills it, and onRefresh briefly inserts a
     * header entry at index 0 and later removes it.
     */
    private List<CircleEntity> circleEntities = new ArrayList<>();
    /**
     * Backing list of the strip; onItemClick2 reads titles from it by adapter position, so its
     * order must match what the strip shows.
     */
    private List<CircleHorizontaEntity> horizontalEntities = new ArrayList<>();
    /**
     * Reassigned on every loadCircles call but only installed on the RecyclerView the first time,
     * when circleAdapter is still null.
     */
    private LinearLayoutManager layoutManager;
    private CircleAdapter circleAdapter;
    private CircleHorizontalAdapter horizontalAdapter;

    @Override
    public int getLayoutId() {


        return R.layout.fragment_circle;
    }


    @Override
    public void initView(View view) {
        searchIcon = view.findViewById(R.id.circle_search_iv);
        moreIcon = view.findViewById(R.id.circle_more_iv);
        editIcon = view.findViewById(R.id.circle_edit_iv);
        horizontalRecycler = view.findViewById(R.id.circle_horizontal_recycler);
        circleRecycler = view.findViewById(R.id.produtor_recyclerview);
        swipeLayout = view.findViewById(R.id.circle_swipe_layout);
        context = getActivity();
        // The guard keeps a second initView call from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        searchIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        editIcon.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeClick clickEvent) {
        // Only events named "circle" produce a toast; any other name is ignored.
        if (clickEvent.getName().equals("circle"))
            App.showToast( getActivity(), "圈子event");

    }


    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Cleared first so a repeated call rebuilds the ten entries instead of appending another
        // ten.
        horizontalEntities.clear();
        for (int i = 0; i < 10; i++) {
            CircleHorizontaEntity entity = new CircleHorizontaEntity();
            // Index 0 keeps an empty image and no title so it can serve as the default head tile;
            // onItemClick2 maps position 0 to the more-circles screen.
            if (i == 0) {//头部imgae，用来默认布局
                entity.setImage("");
            } else {
                entity.setImage("http://t8.baidu.com/it/u=43196998,3143864694&fm=79&app=86&f=JPEG?w=1280&h=853");
                entity.setTitle("我试试多少个字");
                entity.setType("推荐");
            }
            horizontalEntities.add(entity);
        }
        // This local shadows the field and is only used when the adapter is created; otherwise it
        // is discarded.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        if (horizontalAdapter == null) {
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            horizontalRecycler.setLayoutManager(layoutManager);
            horizontalAdapter = new CircleHorizontalAdapter(context, horizontalEntities);
            horizontalRecycler.setAdapter(horizontalAdapter);
        } else {
            horizontalAdapter.updateData(context, horizontalEntities);
            horizontalAdapter.notifyDataSetChanged();
        }
        // Set after both branches so the listener is in place whether the adapter was just built
        // or reused.
        horizontalAdapter.setmOnItemClickListener(this);

        swipeLayout.setTargetView(circleRecycler);
        swipeLayout.setRefreshHeaderView(LayoutInflater.from(context).inflate(R.layout.refresh_head, swipeLayout, false));
        swipeLayout.setLoadMoreFooterView(LayoutInflater.from(context).inflate(R.layout.layout_footer, swipeLayout, false));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // Puts the layout into its refreshing state on first display; the feed rows come from
        // onRefresh, not from this method.
        swipeLayout.setRefreshing(true);
        //上拉加载
        circleRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                //判断当前onScrollStateChanged滑动到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1))
                    swipeLayout.setLoadingMore(true);

            }
        });
    }

    /**
     * Rebuilds ten placeholder feed entries: odd indices get the short title and counts, even ones
     * the long title. For example, i = 3 gives the short title and nickname suffix 3, and i = 0
     * gives the long one with suffix 0. It then creates the adapter once or pushes the list into
     * the existing one. It touches the adapter, so it runs on the handler's thread.
     */
    private void loadCircles() {
        circleEntities.clear();
        for (int i = 0; i < 10; i++) {
            CircleEntity entity = new CircleEntity();
            if (i % 2 == 1) {
                entity.setImage("http://t8.baidu.com/it/u=43196998,3143864694&fm=79&app=86&f=JPEG?w=1280&h=853");
                entity.setTitle("多个的");
                entity.setComment("15555");
                entity.setRead("100.00万");
                entity.setLike("100");
            } else {
                entity.setImage("http://t7.baidu.com/it/u=428110716,281274085&fm=79&app=86&f=JPEG?w=1500&h=1000");
                entity.setTitle("只有一个，而且名字是超级长的，而且名字是超级长的，而且名字是超级长的，而且名字是超级长的，而且名字是超级长的");
                entity.setComment("10");
                entity.setRead("100");
                entity.setLike("1000");
            }
            entity.setHeadPortrait("http://t7.baidu.com/it/u=428110716,281274085&fm=79&app=86&f=JPEG?w=1500&h=1000");
            entity.setTime("2020-02-25");
            entity.setNickname("如意" + i);
            circleEntities.add(entity);
        }
        layoutManager = new LinearLayoutManager(context);
        if (circleAdapter == null) {
            circleRecycler.setLayoutManager(layoutManager);
            circleAdapter = new CircleAdapter(context, circleEntities, 0);
            circleRecycler.setAdapter(circleAdapter);
        } else {
            circleAdapter.updateData(context, circleEntities, 0);
            circleAdapter.notifyDataSetChanged();
        }
        // Reset on each call so the adapter always reports item clicks back to this fragment.
        circleAdapter.setmOnItemClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Shows "true" or "false" each time the fragment is hidden or shown.
        App.showToast( getActivity(), String.valueOf(hidden));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the fragment stops receiving HomeClick events
        // once destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The more icon is matched but does nothing; edit and search each open their own activity.
        switch (v.getId()) {
            case R.id.circle_edit_iv:
                startActivity(new Intent(context, EditContentsActivity.class));
                break;
            case R.id.circle_more_iv:
                break;
            case R.id.circle_search_iv:
                startActivity(new Intent(context, SearchCircleActivity.class));
                break;
        }
    }


    @Override
    public void onRefresh() {
        // Runs in two steps 2 s apart. First it reloads the feed, which also guarantees
        // circleAdapter is non-null, stops the spinner, and inserts a header entry with the update
        // message at index 0. Then the inner runnable removes whatever is at index 0, which is
        // that header, about 4 s after the pull.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCircles();
                swipeLayout.setRefreshing(false);
                CircleEntity entity = new CircleEntity();
                entity.setHead(true);
                entity.setUpdateNumber("为您推荐了18条新内容");
                circleEntities.add(0, entity);
                circleAdapter.notifyDataSetChanged();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        circleEntities.remove(0);
                        circleAdapter.notifyDataSetChanged();
                    }
                }, 2000);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Only ends the loading state after 2 s; no entries are appended to the feed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setLoadingMore(false);
            }
        }, 2000);
    }

    @Override
    public void onItemClick2(int type, int position) {
        App.showToast(context, "点击了第" + position + "个item");
        if (type == 0) {//圈子
            if (position == 0) {//更多圈子
                startActivity(new Intent(context, MoreCircleActivity.class));
            } else {
                Intent topicIntent = new Intent(context, TopicDetailsActivity.class);
                topicIntent.putExtra("name", horizontalEntities.get(position).getTitle());
                startActivity(topicIntent);
            }


        }
        Log.e("view", String.valueOf(type));
    }

}
