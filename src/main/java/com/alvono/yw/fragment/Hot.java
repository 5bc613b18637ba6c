/*
 * Shows one category's articles in a pull-to-refresh RecyclerView, with three tabs that pick the
 * list type sent to the server. initView reads the category id from the arguments and wires the
 * tab clicks. onFirstVisible sets up the swipe layout, starts a refresh and turns reaching the
 * bottom of the list into load-more. Tab clicks, onRefresh and onLoadMore all go through
 * requestArticles, whose callback parses the JSON, builds the adapter on the first page or updates
 * it, and reads the swipe layout's refreshing or loading-more state to decide whether
 * cachedArticles is replaced or extended. pageNo, hotType and both lists are shared by all these
 * paths.
 */
package com.alvono.yw.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.alvono.yw.fragment.adapter.HotAdapter;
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
 * 热点页面
 */
public class Hot extends BaseLazyLoadFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, HotAdapter.HotItemClickListener{

    /**
     * The three views of each kind belong to the first, second and third tab; onClick restyles all
     * three of each kind so only the tapped tab is highlighted.
     */
    private TextView tabTextFirst, tabTextSecond, tabTextThird; //标题文字
    private ImageView tabIconFirst, tabIconSecond, tabIconThird; //标题图标
    private LinearLayout tabLayoutFirst, tabLayoutSecond, tabLayoutThird; //线性布局
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Holds the page last parsed from the server, a new list on each code-1 response; after a
     * refresh it also carries the short-lived head item at index 0.
     */
    private List<ArticleEntity> articles = new ArrayList<>(); //文章列表
    /**
     * Every page since the last refresh or tab click; load-more shows this list rather than the
     * single new page, so pages pile up in the view.
     */
    private List<ArticleEntity> cachedArticles = new ArrayList<>();
    private HotAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Used only to take the refresh head item out again after a delay.
     */
    private Handler handler = new Handler();

    /**
     * Starts at 1 to match the first tab and is changed only by onClick; refresh and load-more
     * reuse whatever value it holds.
     */
    private int hotType = 1;            // 文章栏类型
    /**
     * The 2 here is replaced in initView by the id argument.
     */
    private int categoryId = 2;         // 圈子ID
    /**
     * Page of the most recent request: set to 1 by tab clicks and refresh, raised by load-more,
     * and lowered again when a load-more brings nothing back.
     */
    private int pageNo = 1;

    /**
     * Used when the system recreates the fragment; the arguments set by the other constructor are
     * restored with it.
     */
    public Hot() {
    }

    /**
     * Only the id is kept, in the arguments, so a page the system recreates keeps it; it becomes
     * the categoryId sent with every request from this page.
     */
    public Hot(String title, int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        setArguments(args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hot_layout;
    }

    @Override
    public void initView(View rootView) {

        tabTextFirst = rootView.findViewById(R.id.hotTabTextFirst);
        tabTextSecond = rootView.findViewById(R.id.hotTabTextSecond);
        tabTextThird = rootView.findViewById(R.id.hotTabTextThird);

        tabIconFirst = rootView.findViewById(R.id.hotTabIconFirst);
        tabIconSecond = rootView.findViewById(R.id.hotTabIconSecond);
        tabIconThird = rootView.findViewById(R.id.hotTabIconThird);

        tabLayoutFirst = rootView.findViewById(R.id.hotTabLayoutFirst);
        tabLayoutSecond = rootView.findViewById(R.id.hotTabLayoutSecond);
        tabLayoutThird = rootView.findViewById(R.id.hotTabLayoutThird);

        LinearLayout commonHeadMore = rootView.findViewById(R.id.commonHeadMore); //更多

        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // The host activity; all resource lookups, inflation and messages later in this class go
        // through it.
        context = getActivity();
        // Bundle.getInt gives 0 when the key is absent.
        categoryId = getArguments().getInt("id");

        tabLayoutFirst.setOnClickListener(this);
        tabLayoutSecond.setOnClickListener(this);
        tabLayoutThird.setOnClickListener(this);
        // Paired with unregister in onDestroy; while registered, HomeClick events reach onEvent on
        // the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The target, header and footer views are set before the listeners, since the refresh
        // started below needs them in place.
        swipeLayout.setTargetView(recyclerView);
        swipeLayout.setRefreshHeaderView(LayoutInflater.from(context).inflate(R.layout.layout_head, swipeLayout, false));
        swipeLayout.setLoadMoreFooterView(LayoutInflater.from(context).inflate(R.layout.layout_footer, swipeLayout, false));

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        // Starting the refresh here runs onRefresh through the listener set above, which is what
        // loads the first page.
        swipeLayout.setRefreshing(true); // 刷新数据

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load-more is started only once scrolling stops and the list cannot move further
                // down (direction 1); as with refresh, this runs onLoadMore through its listener.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) { // 滚动到底部时加载更多
                        swipeLayout.setLoadingMore(true);
                    }
                }
            }
        });
    }

    /**
     * 点击事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeClick event){
        // HomeClick events are shared with other pages; this one reacts only to the name circle
        // and ignores the rest.
        if (event.getName().equals("circle")){
            App.showMessage(getActivity(), "圈子event");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); // 解除注销
    }

    @Override
    public void onClick(View v) {
        // Each case sets hotType, highlights its own tab's icon, text and background, and reloads
        // from page 1; pageNo = 1 inside the call also resets the field, so a later load-more asks
        // for page 2.
        switch (v.getId()){
            case R.id.hotTabLayoutFirst:
                hotType = 1; // 文章栏
                tabIconFirst.setBackground(context.getResources().getDrawable(R.drawable.hot_chosen_fire));
                tabIconSecond.setBackground(context.getResources().getDrawable(R.drawable.hot_unchoose_hot));
                tabIconThird.setBackground(context.getResources().getDrawable(R.drawable.hot_choose_fine));
                updateTabTextColors(tabTextFirst,tabTextThird,tabTextSecond);
                updateTabBackgrounds(tabLayoutFirst,tabLayoutThird,tabLayoutSecond);
                // This request normally runs while the swipe layout is neither refreshing nor
                // loading more, so its response takes the last branch in onSuccess and restarts
                // cachedArticles with the new page.
                requestArticles(2, categoryId, hotType, pageNo = 1); // 获取对应圈子文章列表
                break;
            case R.id.hotTabLayoutSecond:
                hotType = 2; // 文章栏
                tabIconFirst.setBackground(context.getResources().getDrawable(R.drawable.hot_choose_fire));
                tabIconSecond.setBackground(context.getResources().getDrawable(R.drawable.hot_unchoose_fired));
                tabIconThird.setBackground(context.getResources().getDrawable(R.drawable.hot_choose_fine));
                updateTabTextColors(tabTextSecond,tabTextFirst,tabTextThird);
                updateTabBackgrounds(tabLayoutSecond,tabLayoutThird,tabLayoutFirst);
                requestArticles(2, categoryId, hotType, pageNo = 1); // 获取对应圈子文章列表
                break;
            case R.id.hotTabLayoutThird:
                hotType = 3; // 文章栏
                tabIconFirst.setBackground(context.getResources().getDrawable(R.drawable.hot_choose_fire));
                tabIconSecond.setBackground(context.getResources().getDrawable(R.drawable.hot_unchoose_hot));
                tabIconThird.setBackground(context.getResources().getDrawable(R.drawable.hot_unchoose_refine));
                updateTabTextColors(tabTextThird,tabTextFirst,tabTextSecond);
                updateTabBackgrounds(tabLayoutThird,tabLayoutFirst,tabLayoutSecond);
                requestArticles(2, categoryId, hotType, pageNo = 1); // 获取对应圈子文章列表
                break;
        }
    }

    /**
     *  更新字体颜色
     */
    private void updateTabTextColors(TextView chooseTextView, TextView secondTextView, TextView thirdTextView){
        // The first argument is the selected tab and turns textRed; the other two turn
        // colorAccent, so their order does not matter.
        chooseTextView.setTextColor(context.getResources().getColor(R.color.textRed));
        secondTextView.setTextColor(context.getResources().getColor(R.color.colorAccent));
        thirdTextView.setTextColor(context.getResources().getColor(R.color.colorAccent));
    }

    /**
     * 更新tabLayout背景
     */
    private void updateTabBackgrounds(LinearLayout first, LinearLayout second, LinearLayout third) {
        // Same pattern as the text colors: the first layout gets the bordered circle, the other
        // two the borderless one.
        first.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_border));
        second.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_no_border));
        third.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_no_border));
    }



    @Override
    public void onRefresh() {
        // Starts again from page 1. The response sees isRefreshing() and replaces cachedArticles
        // with that page.
        pageNo = 1;
        requestArticles(2, categoryId, hotType, pageNo);
    }

    @Override
    public void onLoadMore() {
        // pageNo is raised before the request. The response lowers it again when the page comes
        // back empty or the request fails. For example, an empty page 3 puts pageNo back to 2, so
        // the next load-more asks for 3 again.
        pageNo++;
        requestArticles(2, categoryId, hotType, pageNo);
    }

    /**
     *  客户端点击事件
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        App.showMessage(context, "点击了第"+position+"个item");
    }

    /**
     * Every caller passes 2 as IsType; the other values come from the fields at call time. The
     * callback methods read the swipe layout's state when the response arrives, not when the
     * request was sent.
     */
    private void requestArticles(int IsType, int CatID, int HotType, int PageNo){
        x.http().post(ApiUrls.getArticleListParams(IsType, CatID, HotType, PageNo), new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                Log.e("获取文章", result);
                // An empty body only shows a message. The list and the cache are left as they
                // were; onFinished ends any running animation.
                if (result.equals("")){
                    App.showMessage(context, "服务器异常，请重新再试");
                } else{
                    // The body must parse as a JSON object with an integer code; anything else
                    // throws here and ends up in onError with isOnCallback true.
                    JsonObject jsonObj = new JsonParser().parse(result).getAsJsonObject();
                    int code = jsonObj.get("code").getAsInt();
                    // The code is posted as an Integer on the default EventBus before the list is
                    // touched, whatever its value.
                    EventBus.getDefault().post(code);
                    // Only code 1 carries a "data" array. Other codes leave the list as it was.
                    if (code == 1){
                        JsonArray data = jsonObj.get("data").getAsJsonArray();
                        // Gson builds a fresh list, so articles never shares storage with
                        // cachedArticles and the head item added below never enters the cache.
                        articles = new Gson().fromJson(data, new TypeToken<List<ArticleEntity>>(){}.getType());
                        // The layout manager and adapter are made by the first code-1 response
                        // only; every later page goes through updateData.
                        if (adapter == null) {
                            layoutManager = new LinearLayoutManager(context); // 设置布局为线性布局
                            recyclerView.setLayoutManager(layoutManager); // 设置列表为线性布局
                            adapter = new HotAdapter(context, articles); // 设置适配器
                            recyclerView.setAdapter(adapter);
                            recyclerView.setNestedScrollingEnabled(false);
                        } else { // 如果数据存在，则更新数据
                            adapter.updateData(context, articles);
                            adapter.notifyDataSetChanged();
                        }

                        // Refresh is checked before load-more. A response that is neither, such as
                        // one from a tab click, shows the new page and starts cachedArticles over
                        // with it.
                        if (swipeLayout.isRefreshing()){ // 如果调用的是下拉刷新
                            swipeLayout.setRefreshing(false); // 停止刷新动画
                            // The cache is reset to the new page before the head item goes in, so
                            // it holds articles only.
                            cachedArticles.clear();
                            cachedArticles.addAll(articles);
                            ArticleEntity recommend = new ArticleEntity();
                            recommend.setHead(true);
                            // For example, 25 articles still announce 10 new items, while 7
                            // articles announce 7.
                            if (articles.size() > 10) { // 超过10条时只提示10条
                                recommend.setUpdateNumber("为您推荐了10条新内容");
                            } else {
                                recommend.setUpdateNumber("为您推荐了" + articles.size() + "条新内容");
                            }
                            // The head item sits at index 0 and is taken out again after 1500 ms,
                            // leaving only articles; a page that replaced this one by then has no
                            // head item to take out.
                            articles.add(0, recommend);
                            adapter.notifyDataSetChanged();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    articles.remove(recommend);
                                    adapter.notifyDataSetChanged();
                                }
                            },1500);
                        } else if (swipeLayout.isLoadingMore()){
                            if (articles.size() > 0){
                                cachedArticles.addAll(articles);
                            } else{
                                pageNo -= 1;
                                App.showMessage(context, "全部文章已加载");
                            }

                            // The adapter is pointed at the whole cache rather than the single
                            // page it was given earlier in this method; with an empty page it
                            // simply shows the same cache again.
                            adapter.updateData(context, cachedArticles); // 更新列表数据
                            adapter.notifyDataSetChanged();
                            // Clearing load-more here keeps onFinished from lowering pageNo a
                            // second time; on success only the empty-page branch above lowers it.
                            swipeLayout.setLoadingMore(false); // 设置加载动画停止
                        } else {
                            // Reached by tab-click responses: the adapter already shows this page,
                            // and the cache starts over from it so a later load-more appends to
                            // the right list.
                            cachedArticles.clear();
                            cachedArticles.addAll(articles);
                        }
                        // Set on every code-1 response, including the one that created the
                        // adapter, so item clicks reach onItemClick from the first page on.
                        adapter.setmOnItemClickListener(Hot.this); // 点击事件
                    }
                }
            }

            // isOnCallback false means the request itself failed, such as no network or a timeout;
            // true means a callback method threw, for example onSuccess on a body that is not
            // JSON.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 如果不是Callback引起的，如网络不通等，可以试着在此提示链接超时
                if (!isOnCallback){
                    App.showMessage(context, "网络连接超时，请检查网络是否通畅");
                } else {
                    App.showMessage(context, "服务器异常，请重新再试");
                }
            }

            // Cancellation shows nothing; onFinished still hides the loading view and stops both
            // swipe animations.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the loading view is always
                // hidden. A refresh or load-more that got no page ends here, and a load-more gives
                // its page number back.
                dismissLoading(); // 隐藏加载动画
                if (swipeLayout.isLoadingMore()) {
                    pageNo -= 1;
                }
                // Both swipe states are cleared whatever happened, so a failed refresh does not
                // leave its header spinning.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }
        });
    }


}
