/*
 * Shows one channel's article list with pull-to-refresh and load-more, and opens an article's
 * detail screen when a row is tapped. Once the page first becomes visible, both gestures call
 * requestArticles, whose callback parses a code-1 response into fetchedArticles. A refresh
 * replaces the accumulated articles list with that page and briefly shows a summary row at the
 * top. A load-more appends the page to articles and gives the whole list to the adapter. pageNo is
 * shared by these paths and is lowered again when a load-more brings nothing, and the page listens
 * for HomeClick events on the default EventBus while it is alive.
 */
package com.alvono.yw.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.alvono.yw.R;
import com.alvono.yw.api.ApiUrls;
import com.alvono.yw.config.App;
import com.alvono.yw.entity.ArticleEntity;
import com.alvono.yw.entity.HomeClick;
import com.alvono.yw.fragment.adapter.CommomUseAdapter;
import com.alvono.yw.homepage.ArticleDetailsActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 首页——Fragment
 */
public class CommonUse extends BaseLazyLoadFragment implements OnRefreshListener, OnLoadMoreListener, CommomUseAdapter.CommomUseItemClickListener {

    /**
     * Both views are looked up in initView, so onFirstVisible and every request callback depend on
     * initView having run first.
     */
    SwipeToLoadLayout swipeLayout;
    RecyclerView recyclerView;

    /**
     * The host activity, taken in initView; it is the context for toasts, view inflation, the
     * adapter and the detail-screen intent.
     */
    private Context context;
    private CommomUseAdapter adapter;
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Latest page exactly as parsed; each code-1 response replaces this list with a new one, and
     * after a refresh it also holds the temporary summary row.
     */
    private List<ArticleEntity> fetchedArticles = new ArrayList<>();
    /**
     * All articles loaded since the last refresh: a refresh clears it and refills it with page 1,
     * and a load-more appends its page. Item clicks look positions up here.
     */
    private List<ArticleEntity> articles = new ArrayList<>();
    /**
     * Runs the delayed removal of the summary row on the thread that created the fragment.
     */
    private Handler handler = new Handler();
    /**
     * Category id sent with every article request; initView always overwrites this default with the
     * id the constructor kept in the arguments.
     */
    private int catId = 2;
    /**
     * Page most recently requested. Refresh resets it to 1, load-more raises it first, and an
     * empty or failed load-more page lowers it again.
     */
    private int pageNo = 1;

    public CommonUse() {
    }

    /**
     * Only cId is kept, in the arguments, so a page the system recreates keeps it; name is not
     * stored.
     */
    public CommonUse(String name, int cId) {
        Bundle args = new Bundle();
        args.putInt("cId", cId);
        setArguments(args);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Both listeners are attached before refreshing is switched on, so the refresh started
        // here can reach onRefresh and fetch the first page.
        swipeLayout.setTargetView(recyclerView);
        swipeLayout.setRefreshHeaderView(LayoutInflater.from(context).inflate(R.layout.layout_refresh_header, swipeLayout, false));
        swipeLayout.setLoadMoreFooterView(LayoutInflater.from(context).inflate(R.layout.layout_load_more_footer, swipeLayout, false));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setRefreshing(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 means downward, so this fires only when the list is at rest and
                // cannot move further down.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    //滑动停止且已到底部时，自动触发上拉加载
                    swipeLayout.setLoadingMore(true);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_use;
    }

    @Override
    public void initView(View v) {
        swipeLayout = v.findViewById(R.id.swipe_to_load_layout);
        recyclerView = v.findViewById(R.id.swipe_target);
        context = getActivity();
        // The arguments hold cId only when the two-argument constructor created the fragment.
        catId = getArguments().getInt("cId");
        // EventBus rejects a second registration of the same subscriber, so the check lets
        // initView run again for a recreated view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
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
        // Matches the registration in initView, so the bus stops holding and delivering to this
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Page numbering starts at 1, and a refresh always asks for page 1, whatever load-mores
        // came before.
        pageNo = 1;
        requestArticles(1, catId, 0, pageNo);
    }

    /**
     * All four values go unchanged to ApiUrls.articleList. The swipe layout's state, not the page
     * number, decides how the result is used.
     */
    private void requestArticles(int isType, int catId, int hotType, int pageNo) {
        x.http().post(ApiUrls.articleList(isType, catId, hotType, pageNo), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("获取文章", result);
                // An empty body is reported as a server error and nothing is parsed, so the lists
                // and adapter stay as they were.
                if (result.equals("")) {
                    App.showToast(context, "服务器异常，请重新再试");
                } else {
                    JsonObject object = new JsonParser().parse(result).getAsJsonObject();
                    int code = object.get("code").getAsInt();
                    // Every parsed code is posted as an Integer on the default EventBus before it
                    // is checked, so subscribers also see codes other than 1.
                    EventBus.getDefault().post(code);
                    if (code == 1) {
                        JsonArray data = object.get("data").getAsJsonArray();

                        // Gson builds a new list here, so the adapter update and the summary row
                        // below work on this page's own list.
                        fetchedArticles = new Gson().fromJson(data, new TypeToken<List<ArticleEntity>>() {
                        }.getType());
                        // The layout manager and adapter are set up once, on the first code-1
                        // response; later responses only swap the data.
                        if (adapter == null) {

                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            adapter = new CommomUseAdapter(context, fetchedArticles);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setNestedScrollingEnabled(false);
                        } else {
                            adapter.updateData(context, fetchedArticles);
                            adapter.notifyDataSetChanged();
                        }
                        // A refresh replaces articles with this page, so positions in articles
                        // start again at the first row of page 1.
                        if (swipeLayout.isRefreshing()) {
                            articles.clear();
                            articles.addAll(fetchedArticles);
                            swipeLayout.setRefreshing(false);
                            ArticleEntity art = new ArticleEntity();
                            art.setHead(true);
                            // The count is taken before the summary row is inserted and is capped
                            // at 10: a 7-item page reads 7, and a 15-item page reads 10.
                            if (fetchedArticles.size() > 10) {
                                art.setUpdateNumber("为您推荐了10条新内容");
                            } else {
                                art.setUpdateNumber("为您推荐了" + fetchedArticles.size() + "条新内容");
                            }
                            fetchedArticles.add(0, art);
                            adapter.notifyDataSetChanged();

                            // The summary row is taken off again after 1500 ms; a page that replaced
                            // this one by then has no summary row to take off.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchedArticles.remove(art);
                                    adapter.notifyDataSetChanged();
                                }
                            }, 1500);
                        } else if (swipeLayout.isLoadingMore()) {
                            // An empty page means there is nothing further. With pageNo at 3,
                            // load-more raises it to 4; an empty page 4 puts it back to 3, so the
                            // next pull asks for page 4 again.
                            if (fetchedArticles.size() > 0) {
                                articles.addAll(fetchedArticles);
                            } else {
                                CommonUse.this.pageNo = CommonUse.this.pageNo - 1;
                                App.showToast(context, "全部文章已加载");
                            }
                            // After a load-more the adapter gets the accumulated list rather than
                            // the page, so it shows every page since the last refresh.
                            adapter.updateData(context, articles);
                            adapter.notifyDataSetChanged();
                            swipeLayout.setLoadingMore(false);
                        }
                        // The click listener is set again on every code-1 response, including the
                        // one that creates the adapter.
                        adapter.setmOnItemClickListener(CommonUse.this);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The timeout toast appears only for errors that did not come from inside this
                // callback's own code; those show the server error.
                if (!isOnCallback) {
                    App.showToast(context, "网络连接超时，请检查网络是否通畅");
                } else {
                    App.showToast(context, "服务器异常，请重新再试");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the loading indicator always closes. A
                // refresh or load-more that got no page ends here, and a load-more gives its page
                // number back.
                dismissLoading();
                if (swipeLayout.isLoadingMore()) {
                    CommonUse.this.pageNo = CommonUse.this.pageNo - 1;
                }
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }
        });
    }


    @Override
    public void onLoadMore() {
        // Raised before the request, so the new number is the one sent.
        pageNo = pageNo + 1;
        requestArticles(1, catId, 0,pageNo);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(context, ArticleDetailsActivity.class);
        // position is looked up in articles, the list accumulated across pages; while the summary
        // row is shown at the top, the rows below it sit one place further down.
        int index = !fetchedArticles.isEmpty() && fetchedArticles.get(0).isHead() ? position - 1 : position;
        // The detail screen gets only the article's ArtID, under the key "ArtID".
        intent.putExtra("ArtID", articles.get(index).getArtID());
        startActivity(intent);
    }
}
