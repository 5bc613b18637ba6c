/*
 * Loads a paged list of works over HTTP into a RecyclerView, with pull-up load-more and no
 * pull-to-refresh. initView binds the views and registers on EventBus, onFirstVisible sets up the
 * swipe layout, and onVisible restarts from page 1 each time the fragment shows. Every request
 * goes through loadArticles, whose callback parses code, data and ArtList, swaps the adapter's
 * list and keeps articleList as the list that item clicks index into. The page field is shared:
 * onLoadMore raises it, and the callback or onFinished lowers it when a load-more brings nothing
 * back.
 */
package com.alvono.yw.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.alvono.yw.R;
import com.alvono.yw.api.ProfileRequests;
import com.alvono.yw.config.App;
import com.alvono.yw.entity.HomeClick;
import com.alvono.yw.entity.ProdutionEntity;
import com.alvono.yw.homepage.ArticleDetailsActivity;
import com.alvono.yw.homepage.adapter.ProdutionAdapter;
import com.alvono.yw.widget.MyCustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.x;

public class Production extends BaseLazyLoadFragment implements OnLoadMoreListener, ProdutionAdapter.ProdutionItemClickListener {

    /**
     * Bound only in initView, so initView must run before onFirstVisible or any load callback
     * touches these views.
     */
    SwipeToLoadLayout refreshLayout;
    RecyclerView recyclerView;

    private List<String> imageList = new ArrayList<>();
    private Context context;
    /**
     * Holds the last page parsed from the server. Each successful response replaces it with a new
     * list, so it never holds more than one page.
     */
    private List<ProdutionEntity> fetchedList = new ArrayList<>();
    /**
     * The list that onItemClick indexes into. Positions match what is shown only while the adapter
     * shows this list or the page-1 copy of it.
     */
    private List<ProdutionEntity> articleList = new ArrayList<>();
    /**
     * Starts at 1. onLoadMore raises it before a request, and an empty or failed load-more lowers
     * it again so the same page is asked for next time.
     */
    private int page = 1;
    /**
     * Null until the first successful response creates it. It is reused after that.
     */
    private ProdutionAdapter adapter;

    public Production() {
    }

    public Production(MyCustomViewPager viewPager) {
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        refreshLayout.setTargetView(recyclerView);
        // Inflated with refreshLayout as parent so layout params resolve, but not attached,
        // because the swipe layout attaches the footer itself.
        refreshLayout.setLoadMoreFooterView(LayoutInflater.from(context).inflate(R.layout.layout_loading, refreshLayout, false));
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setRefreshing(false);
        // Refresh is off, so the only gesture is load-more. A fresh page 1 comes from onVisible.
        refreshLayout.setRefreshEnabled(false);
        loadArticles(0,page);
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
        // Pairs with the guarded register in initView, so the bus no longer holds this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent=new Intent(context,ArticleDetailsActivity.class);
        // position indexes articleList. On an empty first page that list holds only the
        // empty-state entity.
        intent.putExtra("ArtID",articleList.get(position).getArtID());
        startActivity(intent);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Reloads from page 1, so the page-1 branch below rebuilds articleList to match what the
        // adapter shows.
        fetchedList.clear();
        page = 1;
        loadArticles(0,page);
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
        // Guarded, so a second initView on the same instance does not register twice.
        if (!EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().register(this);
    }

    /**
     * Callers pass colId 0. The callback decides first-page behaviour from the page field, not
     * from pageNo.
     */
    private void loadArticles(int colId, final int pageNo) {
        x.http().post(ProfileRequests.fetchArts(colId, pageNo), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                Log.e("获取作品",res);
                // An empty body only gets a toast. onFinished still handles a pending load-more.
                if (res.equals("")) {
                    App.showToast(context, "服务器异常，请重新再试");
                } else {
                    JSONObject object = JSON.parseObject(res);//返回的JSON
                    int code = object.getInteger("code");
                    // The code is posted as an Integer event on the default bus before any
                    // branching, so subscribers see refused codes too.
                    EventBus.getDefault().post(code);
                    if (code == 1) {
                        String data= object.getString("data");//得到data数据
                        JSONObject dataObject = JSON.parseObject(data);
                        String artList = dataObject.getString("ArtList");//得到ArtList数据
                        fetchedList = JSON.parseArray(artList, ProdutionEntity.class);//解析数据吧json转化为List

                        // An empty first page becomes one entity with isNull set, so the adapter
                        // can draw an empty state, and load-more is turned off. Any other result
                        // turns load-more back on.
                        if (fetchedList.isEmpty() && page == 1) {
                            ProdutionEntity entity = new ProdutionEntity();
                            entity.setNull(true);
                            fetchedList.add(entity);//实例加入List
                            refreshLayout.setLoadMoreEnabled(false);//禁用上拉加载
                        }else {
                            refreshLayout.setLoadMoreEnabled(true);//启用上拉加载
                        }

                        // The first success builds the layout manager and adapter, and later ones
                        // swap data. For example, on a page-2 load-more the adapter briefly gets
                        // page 2 alone here, then the branch below gives it articleList with pages
                        // 1 and 2.
                        if (adapter == null) {//第一次请求
                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            adapter = new ProdutionAdapter(context, fetchedList, "作品");
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.update(context, fetchedList,"作品");
                            adapter.notifyDataSetChanged();
                        }

                        // Page 1 restarts articleList from this response, so item positions match
                        // the rows.
                        if (page==1){
                            articleList.clear();
                            articleList.addAll(fetchedList);//把所有实体都添加进来
                        }

                        // Only during load-more: a non-empty page is appended. An empty one lowers
                        // page again, so if page 3 comes back empty, page returns to 2 and the
                        // next pull asks for 3 again.
                        if (refreshLayout.isLoadingMore()) {//上拉加载
                            if (fetchedList.size()>0) {
                                articleList.addAll(fetchedList);//把所有实体都添加进来
                            }else {
                                page--;
                                App.showToast(context,"全部文章已加载");
                            }
                            adapter.update(context, articleList, "作品");
                            adapter.notifyDataSetChanged();
                            refreshLayout.setLoadingMore(false);
                        }

                        // Set on every success, which covers the adapter created by the first
                        // response.
                        adapter.setmOnItemClickListener(Production.this);//监听Item点击事件

                    }else {
                        // Any code other than 1 shows the server's msg text.
                        App.showToast(context,object.getString("msg"));
                    }
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Toasts only when isOnCallback is false.
                if (!isOnCallback){
                    App.showToast(context,"网络连接超时，请检查网络是否通畅");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the dialog is always
                // dismissed. A load-more that got no page (an error, a refused code or an empty
                // body) closes its footer here and undoes its page++, so the next load-more asks
                // for the same page again.
                dismissLoading();//消除dialog
                if (refreshLayout.isLoadingMore()) {
                    page--;
                    refreshLayout.setLoadingMore(false);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Raised before the request. The callback or onFinished undoes it when the page is empty
        // or the request fails.
        page++;
        loadArticles(0, page);//加载下一页
    }
}
