/*
 * Fetches one unpaged list of collections and shows it in a two-column grid, or in a single column
 * with one empty-state entity when data is the text "[]". initView binds the views and registers
 * on EventBus. onFirstVisible hands the root view to the pager and turns off both swipe gestures.
 * Each onVisible clears entityList and reloads through loadCollection. A scroll listener puts the
 * footer into its loading state whenever an idle list is at the bottom.
 */
package com.alvono.yw.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.alvono.yw.R;
import com.alvono.yw.api.ProfileRequests;
import com.alvono.yw.config.App;
import com.alvono.yw.entity.HomeClick;
import com.alvono.yw.entity.SampleReelsEntity;
import com.alvono.yw.homepage.adapter.SampleReelsAdapter;
import com.alvono.yw.widget.MyCustomViewPager;
import com.alvono.yw.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.x;

public class SampleReels extends BaseLazyLoadFragment implements SampleReelsAdapter.SampleReelsItemClickListener {
    SwipeToLoadLayout refreshLayout;
    RecyclerView recyclerView;

    private Context context;
    private List<SampleReelsEntity> imageList = new ArrayList<>();
    /**
     * Replaced with a new instance on an empty result and after it, so it is not a single
     * long-lived adapter.
     */
    private SampleReelsAdapter adapter;
    private List<SampleReelsEntity> entityList = new ArrayList<>();
    /**
     * Set only by the one-argument constructor. With the no-argument constructor it stays null and
     * onFirstVisible skips the pager call.
     */
    private MyCustomViewPager viewPager;

    public SampleReels() {
    }

    public SampleReels(MyCustomViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        if (viewPager!=null) {
            // Registers this fragment's root view with the pager for index 1.
            viewPager.setViewForPosition(rootView, 1);
        }
        refreshLayout.setTargetView(recyclerView);
        refreshLayout.setRefreshing(false);
        refreshLayout.setRefreshEnabled(false);
        refreshLayout.setLoadingMore(false);
        // Both gestures are off here. The scroll listener below is the only code in this file that
        // changes the footer state.
        refreshLayout.setLoadMoreEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //recyclerview滑动到最底部的时候，自动启用上拉加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // canScrollVertically with direction 1 is false once the list cannot move
                        // further down, meaning it sits at the bottom.
                        if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                            refreshLayout.setLoadingMore(true);
                        }
                }
            }
        });

    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Cleared before the reload, so the empty-data branch appends its single entity to an
        // empty list.
        entityList.clear();
        loadCollection(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeClick homeClick){
        if (homeClick.getName().equals("circle")){
            App.showToast(getActivity(), "圈子event");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Shows the tapped position only. No screen is opened.
        App.showToast(context, "点击了第"+position+"个item");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_produtions;
    }

    @Override
    public void initView(View rootView) {
        refreshLayout=rootView.findViewById(R.id.refreshLayout);
        recyclerView=rootView.findViewById(R.id.recycler_produtions);
        context=getActivity();
        if (!EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().register(this);
    }

    /**
     * There is no page parameter, so each call fetches the whole collection for colId. onVisible
     * passes 0.
     */
    private void loadCollection(int colId) {
        x.http().post(ProfileRequests.fetchCollections(colId), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                Log.e("作品集",res);
                if (res.equals("")) {
                    App.showToast(context, "服务器异常，请重新再试");
                } else {
                    JSONObject object = JSON.parseObject(res);//返回的JSON
                    int code = object.getInteger("code");
                    // Posted as an Integer on the default bus before the code check, like the
                    // works list does.
                    EventBus.getDefault().post(code);
                    if (code == 1) {
                        String data = object.getString("data");//得到data数据
                        // Compares the raw data text. Only exactly "[]" counts as empty, and
                        // anything else is parsed as an object holding ArtList.
                        if (!data.equals("[]")) {
                            JSONObject dataObject = JSON.parseObject(data);
                            String artList = dataObject.getString("ArtList");//得到ArtList数据
                            entityList = JSON.parseArray(artList, SampleReelsEntity.class);//解析数据吧json转化为List

                            // Also taken when the current layout manager is the single-column one
                            // from an empty result, so the grid comes back when data returns.
                            if (adapter == null || !(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {//第一次请求
                                // Two columns, also after an empty result left the single-column
                                // placeholder layout. The item decoration is added only once,
                                // because each added decoration stacks with the earlier ones.
                                recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
                                adapter = new SampleReelsAdapter(context, entityList, "作品集");
                                recyclerView.setAdapter(adapter);
                                if (recyclerView.getItemDecorationCount() == 0) {
                                    recyclerView.addItemDecoration(new SpaceItemDecoration(2, 20));
                                }
                            } else {
                                // Same grid, so only the data is swapped.
                                adapter.update(context, entityList, "作品集");
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Always builds a new single-column adapter around the empty-state
                            // entity, which is why the grid check above can rebuild afterwards.
                            SampleReelsEntity entity=new SampleReelsEntity();
                            entity.setNull(true);//设置成null
                            entityList.add(entity);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            adapter = new SampleReelsAdapter(context, entityList, "作品集");
                            recyclerView.setAdapter(adapter);
                        }

                        // Set on whichever adapter exists after either branch, because both
                        // branches may create a new one.
                        adapter.setmOnItemClickListener(SampleReels.this);//监听Item点击事件
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Toasts only when isOnCallback is false. A refused code shows nothing in this
                // file.
                if (!isOnCallback) {
                    App.showToast(context, "网络连接超时，请检查网络是否通畅");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the loading dialog closes in every case.
                dismissLoading();//消除dialog
            }
        });
    }
}
