/*
 * Shows a list of sample topic entries for the current search keyword, with bottom load-more but
 * no pull-down refresh. setKeyword must be called before the fragment first becomes visible, since
 * every generated entry is stamped with that keyword. initView looks up the views and the activity
 * context that onFirstVisible and onLoadMore use, so it has to run before either of them.
 * onFirstVisible replaces the shared articles list with ten entries and binds it. Each load-more
 * appends ten more entries to that same list after a two-second delay and then rebinds it.
 */
package com.alvono.yw.fragment;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;
import com.alvono.yw.entity.SearchUseAndArticlesEntity;
import com.alvono.yw.fragment.adapter.SearchTopicAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页的相关话题
 */
public class SearchTopicFragment extends BaseLazyLoadFragment implements OnLoadMoreListener {
    /**
     * Created on the first non-empty bind and reused afterwards; both paths hand it the same
     * articles list instance.
     */
    private SearchTopicAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView emptyText;
    private LinearLayout emptyLayout;
    private Context context;
    /**
     * Bound to the looper of the thread that constructs the fragment, which is where the delayed
     * load-more runnable then executes.
     */
    private Handler handler = new Handler();
    /**
     * Copied into each entry's keyword, and into the title of entries whose index leaves remainder
     * 1 mod 4.
     */
    private String keyword;
    /**
     * Backing list shared with the adapter; onFirstVisible clears it and onLoadMore only appends,
     * so it grows by ten per load-more.
     */
    private List<SearchUseAndArticlesEntity> articles = new ArrayList<>();
    /**
     * Scratch list that is reassigned for each generated entry, so the field only ever holds the
     * latest entry's list.
     */
    private List<String> imageUrls = new ArrayList<>();

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Bottom load-more is enabled and routed to onLoadMore, pull-down refresh is disabled, and
        // auto load-more lets the layout start a load when the list reaches its end without a
        // drag.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(true);
        Log.e("ggggg",keyword);
        // Clearing first means a repeated call rebuilds exactly ten entries instead of adding to
        // the old ones.
        articles.clear();
        for (int i = 0; i < 10; i++) {
            // A fresh list for each entry, so one entry's image URLs are never added to another
            // entry's list.
            imageUrls =new ArrayList<>();
            SearchUseAndArticlesEntity entity=new SearchUseAndArticlesEntity();
            entity.setKeyword(keyword);
            entity.setHeadPortrait("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
            entity.setNickname("测试" + i);
            entity.setTime("2020-02-23");
            // The remainder of i mod 4 picks the shape of the entry: 1 gives one image with the
            // keyword as title, 2 gives two images, 3 gives three, and 0 sets no image list at
            // all. Across i = 0..9 that makes three entries each for remainders 0 and 1, and two
            // each for 2 and 3.
            if (i%4==1){
                imageUrls.add("http://img.pconline.com.cn/images/upload/upc/tx/wallpaper/1305/20/c0/21119673_1369022304084.jpg");
                entity.setAllImageList(imageUrls);
                entity.setTitle(keyword);
            }else if (i%4==2){
                entity.setTitle("\u6700\u65b0\u6587\u7ae0\u5b57\u6570\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a");
                imageUrls.add("http://img.pconline.com.cn/images/upload/upc/tx/wallpaper/1305/20/c0/21119673_1369022304084.jpg");
                imageUrls.add("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
                entity.setAllImageList(imageUrls);
            }else if (i%4==3){
                entity.setTitle("\u6700\u65b0\u6587\u7ae0\u5b57\u6570\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a");
                imageUrls.add("http://img.pconline.com.cn/images/upload/upc/tx/wallpaper/1305/20/c0/21119673_1369022304084.jpg");
                imageUrls.add("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
                imageUrls.add("http://img.pconline.com.cn/images/upload/upc/tx/wallpaper/1305/20/c0/21119673_1369022304084.jpg");
                entity.setAllImageList(imageUrls);
            }else {
                entity.setTitle("\u6700\u65b0\u6587\u7ae0\u5b57\u6570\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a");
            }
            articles.add(entity);
        }

        // Chooses between the empty placeholder and the list, so only one of the two layouts is
        // visible at a time.
        if (articles.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // The first bind also installs the layout manager. Later binds hand the adapter the
            // same list again and redraw every row, because the whole list may have changed.
            if (adapter == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                adapter = new SearchTopicAdapter(context, articles);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setData(context, articles);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common;
    }

    @Override
    public void initView(View view) {
        // All four views come from the shared fragment_common layout; the placeholder text is set
        // here, once, for whenever the empty layout is shown.
        recyclerView = view.findViewById(R.id.rv_common);
        refreshLayout = view.findViewById(R.id.srl);
        emptyText = view.findViewById(R.id.empty_text);
        emptyLayout = view.findViewById(R.id.empty_layout);
        emptyText.setText("未找到相关话题");
        // The hosting activity is the context passed to the adapter; the field stays null until
        // initView runs.
        context = getActivity();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // The new page is built 2000 ms later on the handler's thread, and the layout keeps its
        // loading footer until finishLoadMore is called at the end.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Indices 10..19 continue the numbering, so the nickname suffix and the mod-4
                // choice carry on: i = 10 gives two images, 11 gives three, 12 gives none, and 13
                // gives one image with the keyword as title. The loop restarts at 10 on every
                // load-more, so repeated loads append the same ten entries again.
                for (int i = 10; i < 20; i++) {
                    imageUrls =new ArrayList<>();
                    SearchUseAndArticlesEntity entity=new SearchUseAndArticlesEntity();
                    entity.setKeyword(keyword);
                    entity.setHeadPortrait("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
                    entity.setNickname("添加" + i);
                    entity.setTime("2020-02-23");
                    if (i%4==1){
                        imageUrls.add("http://img.pconline.com.cn/images/upload/upc/tx/wallpaper/1305/20/c0/21119673_1369022304084.jpg");
                        entity.setAllImageList(imageUrls);
                        entity.setTitle(keyword);
                    }else if (i%4==2){
                        entity.setTitle("\u6700\u65b0\u6587\u7ae0\u5b57\u6570\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a");
                        imageUrls.add("http://img.pconline.com.cn/images/upload/upc/tx/wallpaper/1305/20/c0/21119673_1369022304084.jpg");
                        imageUrls.add("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
                        entity.setAllImageList(imageUrls);
                    }else if (i%4==3){
                        entity.setTitle("\u6700\u65b0\u6587\u7ae0\u5b57\u6570\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a");
                        imageUrls.add("http://img.pconline.com.cn/images/upload/upc/tx/wallpaper/1305/20/c0/21119673_1369022304084.jpg");
                        imageUrls.add("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
                        imageUrls.add("http://img.pconline.com.cn/images/upload/upc/tx/wallpaper/1305/20/c0/21119673_1369022304084.jpg");
                        entity.setAllImageList(imageUrls);
                    }else {
                        entity.setTitle("\u6700\u65b0\u6587\u7ae0\u5b57\u6570\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a");
                    }
                    articles.add(entity);
                }
                // This is the same bind as in onFirstVisible, but entries here are appended, so
                // the list holds ten more than before, for example 20 after the first load-more.
                if (articles.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    if (adapter == null) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        adapter = new SearchTopicAdapter(context, articles);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.setData(context, articles);
                        adapter.notifyDataSetChanged();
                    }
                }
                // The load-more state is ended only after rebinding, so the footer stays until the
                // new rows are in place.
                refreshLayout.finishLoadMore();
            }
        }, 2000);
    }
}
