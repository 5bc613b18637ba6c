/*
 * Shows a sample list of circle posts whose first row is a header with the current sort label,
 * using two-second delays for both pull-down refresh and bottom load-more. loadCircles fills the
 * shared circles list with ten rows and binds it to one CircleAdapter, and every caller clears the
 * list first so the header sits at position 0. Load-more appends ten rows with no header, refresh
 * discards appended pages and rebuilds the first ten, and an item click flips sortOrder and
 * rebuilds. initView must run before any of these, since they use the views it finds.
 */
package com.alvono.yw.fragment;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;
import com.alvono.yw.entity.CircleEntity;
import com.alvono.yw.fragment.adapter.CircleAdapter;
import com.alvono.yw.widget.ClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
* 话题
*/
public class TopicFragment extends BaseLazyLoadFragment implements OnLoadMoreListener, OnRefreshListener, CircleAdapter.CircleItemClickListener, CircleAdapter.CircleViewClickListener {
    private Context context;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private CircleAdapter adapter;
    private Handler handler = new Handler();
    /**
     * Backing list shared with the adapter; refreshes and sort changes clear it, while load-more
     * only appends to it.
     */
    private List<CircleEntity> circles = new ArrayList<>();
    /**
     * Sort label shown in the header row; onItemClick toggles it, and every loadCircles call
     * receives it.
     */
    private String sortOrder = "最新回复";

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableAutoLoadMore(true);
        circles.clear();
        // The title passed here goes only into the odd-indexed rows.
        loadCircles("第一次进来的回复", sortOrder);

    }

    /**
     * Appends ten rows to circles and binds them. Index 0 is the header carrying sort; odd indices
     * 1, 3, 5, 7 and 9 get the given title and one set of counts; even indices 2, 4, 6 and 8 get a
     * fixed long title and another set. It does not clear the list, so callers clear it first to
     * keep the header at position 0.
     */
    private void loadCircles(String title, String sort) {
        for (int i = 0; i < 10; i++) {
            CircleEntity circleEntity = new CircleEntity();
            if (i == 0) {
                circleEntity.setHead(true);
                circleEntity.setUpdateNumber(sort);
            } else {
                circleEntity.setHead(false);
                if (i % 2 == 1) {
                    circleEntity.setImage("http://t8.baidu.com/it/u=43196998,3143864694&fm=79&app=86&f=JPEG?w=1280&h=853");
                    circleEntity.setTitle(title);
                    circleEntity.setComment("15555");
                    circleEntity.setRead("100.00万");
                    circleEntity.setLike("100");
                } else {
                    circleEntity.setImage("http://t7.baidu.com/it/u=428110716,281274085&fm=79&app=86&f=JPEG?w=1500&h=1000");
                    circleEntity.setTitle("只有一个，而且名字是超级长的，而且名字是超级长的，而且名字是超级长的，而且名字是超级长的，而且名字是超级长的");
                    circleEntity.setComment("10");
                    circleEntity.setRead("100");
                    circleEntity.setLike("1000");
                }
                circleEntity.setHeadPortrait("http://t7.baidu.com/it/u=428110716,281274085&fm=79&app=86&f=JPEG?w=1500&h=1000");
                circleEntity.setTime("2020-02-25");
                circleEntity.setNickname("如意" + i);
            }
            circles.add(circleEntity);
        }
        // A new layout manager is built on every call, but it is installed only on the first bind,
        // when no adapter exists yet.
        layoutManager = new LinearLayoutManager(context);
        if (adapter == null) {
            recyclerView.setLayoutManager(layoutManager);
            adapter = new CircleAdapter(context, circles, 1);
            recyclerView.setAdapter(adapter);
        } else {
            // Later calls pass the same list back to the adapter and redraw every row.
            adapter.updateData(context, circles, 1);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        // The listeners are set on every call, so after the first bind they are just reassigned to
        // this fragment.
        adapter.setmOnItemClickListener(this);
        adapter.setmOnViewClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common;
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_common);
        refreshLayout = view.findViewById(R.id.srl);
        context = getActivity();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Rows 10..19 have no header entry and use the same odd/even split, so rows 11,
                // 13, 15, 17 and 19 get the short title. The loop restarts at 10 on each load, so
                // every load-more appends the same ten rows: 10 rows become 20, then 30.
                for (int i = 10; i < 20; i++) {
                    CircleEntity circleEntity = new CircleEntity();
                    if (i % 2 == 1) {
                        circleEntity.setImage("http://t8.baidu.com/it/u=43196998,3143864694&fm=79&app=86&f=JPEG?w=1280&h=853");
                        circleEntity.setTitle("加载过后的");
                        circleEntity.setComment("15555");
                        circleEntity.setRead("100.00万");
                        circleEntity.setLike("100");
                    } else {
                        circleEntity.setImage("http://t7.baidu.com/it/u=428110716,281274085&fm=79&app=86&f=JPEG?w=1500&h=1000");
                        circleEntity.setTitle("只有一个，而且名字是超级长的，而且名字是超级长的，而且名字是超级长的，而且名字是超级长的，而且名字是超级长的");
                        circleEntity.setComment("10");
                        circleEntity.setRead("100");
                        circleEntity.setLike("1000");
                    }
                    circleEntity.setHeadPortrait("http://t7.baidu.com/it/u=428110716,281274085&fm=79&app=86&f=JPEG?w=1500&h=1000");
                    circleEntity.setTime("2020-02-25");
                    circleEntity.setNickname("如意" + i);
                    circles.add(circleEntity);
                }
                layoutManager = new LinearLayoutManager(context);
                if (adapter == null) {
                    recyclerView.setLayoutManager(layoutManager);
                    adapter = new CircleAdapter(context, circles, 1);
                    recyclerView.setAdapter(adapter);
                } else {
                    // Unlike loadCircles, this path does not reattach the adapter or reset its
                    // click listeners; it only updates the data and redraws.
                    adapter.updateData(context, circles, 1);
                    adapter.notifyDataSetChanged();
                }
                // The loading footer is ended only after the new rows are bound.
                refreshLayout.finishLoadMore();
            }
        }, 2000);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing before loadCircles drops any load-more pages, so a refresh leaves
                // exactly ten rows with the header first.
                circles.clear();
                loadCircles("刷新之后的", sortOrder);
                refreshLayout.finishRefresh();
            }
        }, 2000);
    }

    @Override
    public void onItemClick2(int type, int pos) {

    }

    @Override
    public void onItemClick(int position) {
        // The click position is ignored, so any item click flips the sort. Starting from the
        // default label, the first click switches to the other label and rebuilds ten rows whose
        // header shows it; a second click switches back.
        circles.clear();
        if (sortOrder.equals("最新回复")) {
            sortOrder = "最新发布";
            loadCircles("最新发布排序", sortOrder);
        } else {
            sortOrder = "最新回复";
            loadCircles("最新回复排序", sortOrder);
        }
    }

}
