/*
 * Shows a list page whose data is ten hard-coded placeholder items, not a server response.
 * initView registers on the default EventBus and calls loadRecommends, which rebuilds recommends
 * and creates the adapter the first time. onRefresh waits, rebuilds the placeholders, shows a
 * summary row at the top for two seconds and then removes it. Tapping an item only shows its
 * position.
 */
package com.alvono.yw.fragment;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;
import com.alvono.yw.config.App;
import com.alvono.yw.entity.HomeClick;
import com.alvono.yw.entity.Recommend;
import com.alvono.yw.fragment.adapter.CommomUseAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页——Fragment
 */
public class CommonUseText extends BaseLazyLoadFragment implements OnRefreshListener,CommomUseAdapter.CommomUseItemClickListener{

    /**
     * Looked up in initView before loadRecommends uses it to attach the adapter.
     */
    RecyclerView recyclerView;

    private Context context;
    private CommomUseAdapter adapter;
    /**
     * Each placeholder item is given a new list here as its image list.
     */
    private List<String> imageUrls;
    /**
     * Placeholder items. loadRecommends clears this list first, so each call leaves exactly ten
     * entries, plus the summary row while a refresh shows it.
     */
    private List<Recommend> recommends = new ArrayList<>();
    /**
     * Runs the removal of the summary row 2000 ms after it is shown.
     */
    private Handler handler = new Handler();

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_use_text;
    }

    @Override
    public void initView(View v) {
        recyclerView = v.findViewById(R.id.swipe_target);
        context = getActivity();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The placeholders are built as soon as the view is set up, not when the page first
        // becomes visible.
        loadRecommends();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeClick homeClick) {
        if (homeClick.getName().equals("circle")) {
            App.showToast(getActivity(), "圈子event");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadRecommends() {
        // Cleared so that repeated refreshes do not keep adding ten more items.
        recommends.clear();
        for (int i = 0; i < 10; i++) {
            Recommend r = new Recommend();
            imageUrls = new ArrayList<>();
            r.setName("随便" + i);
            // Odd indexes get three images and a short title, even ones a single image and a long
            // title: item 0 has one image, item 1 has three.
            if (i % 2 == 1) {
                imageUrls.add("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
                imageUrls.add("http://t8.baidu.com/it/u=3614072755,3977320405&fm=79&app=86&f=JPEG?w=1280&h=720");
                imageUrls.add("http://t8.baidu.com/it/u=43196998,3143864694&fm=79&app=86&f=JPEG?w=1280&h=853");
                r.setImageList(imageUrls);
                r.setTitle("多个的");
                r.setComment("15555评论");
                r.setNum("100图");
            } else {
                imageUrls.add("http://t7.baidu.com/it/u=428110716,281274085&fm=79&app=86&f=JPEG?w=1500&h=1000");
                r.setTitle("只有一个，而且名字是超级长的，而且名字是超级长的，而且名字是超级长的，而且名字是超级长的，而且名字是超级长的");
                r.setImageList(imageUrls);
                r.setComment("6375687评论");
                r.setNum("10图");
            }
            recommends.add(r);
        }
        // The adapter and layout manager are created only on the first call; later calls reuse
        // them.
        if (adapter == null) {
            adapter = new CommomUseAdapter(context, new ArrayList<>());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
        }
        // The click listener is set again on every call, including each refresh.
        adapter.setmOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position is the adapter position, counted from 0.
        App.showToast(context, "点击了第" + position + "个item");
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The whole refresh is delayed 2000 ms on the layout's view before the list is rebuilt and
        // the refresh is finished.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRecommends();
                refreshLayout.finishRefresh();
                Recommend rec = new Recommend();
                rec.setHead(true);
                // The summary text is fixed; it is not computed from the number of items built.
                rec.setUpdateNumber("为您推荐了18条新内容");
                recommends.add(0, rec);

                adapter.notifyDataSetChanged();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Removes whatever is at index 0 when the timer fires, which is where the
                        // summary row was inserted.
                        recommends.remove(0);
                        adapter.notifyDataSetChanged();
                    }
                }, 2000);

            }
        }, 2000);
    }
}
