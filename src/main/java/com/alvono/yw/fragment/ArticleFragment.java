/*
 * Shows a list of sample articles, built in code, inside a pull-to-refresh layout, and fills it
 * lazily when the base class first reports the page visible. initView runs once when the view is
 * inflated: it finds the list and the refresh layout and keeps the activity as context.
 * onFirstVisible then connects the refresh layout to this class and loads ten articles. Pull-down
 * and load-more events each wait two seconds on the handler, then replace or extend the shared
 * articles list and tell the adapter.
 */
package com.alvono.yw.fragment;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;
import com.alvono.yw.entity.ArticleEntity;
import com.alvono.yw.fragment.adapter.ArticleAdapter;
import com.alvono.yw.widget.ClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ArticleFragment extends BaseLazyLoadFragment implements OnLoadMoreListener, OnRefreshListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ArticleAdapter adapter;
    /**
     * Created on the fragment's own thread, so the delayed runnables run there and can touch the
     * views and adapter directly.
     */
    private Handler handler = new Handler();
    /**
     * The adapter is given this same list object, which is then cleared or appended in place, so
     * its size is the row count.
     */
    private List<ArticleEntity> articles = new ArrayList<>();
    private Context context;
    private List<String> imageUrls = new ArrayList<>();

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The base class resets its first-load flag when the view is destroyed but keeps the
        // inflated root view, so these setters may run again on the same layout.
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableHeaderTranslationContent(true);
        // With auto load-more on, reaching the end of the list calls onLoadMore without a drag.
        refreshLayout.setEnableAutoLoadMore(true);
        // Clearing first means a repeated first-visible call replaces the rows rather than adding
        // ten more.
        articles.clear();
        for (int i = 0; i < 10; i++) {
            ArticleEntity article_entity = new ArticleEntity();
            article_entity.setAuthor("随便" + i);
            // A fresh list for each article, so no two entities hold the same list object.
            imageUrls = new ArrayList<>();
            imageUrls.add("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
            imageUrls.add("http://t8.baidu.com/it/u=3614072755,3977320405&fm=79&app=86&f=JPEG?w=1280&h=720");
            imageUrls.add("http://t8.baidu.com/it/u=43196998,3143864694&fm=79&app=86&f=JPEG?w=1280&h=853");
            article_entity.setImgList(imageUrls);
            article_entity.setHeadImg("http://t7.baidu.com/it/u=428110716,281274085&fm=79&app=86&f=JPEG?w=1500&h=1000");
            article_entity.setTitle("而且名字是超级长的，而且名字是超级长的，而且名字是超级长的，而且名字是超级长的，");
            article_entity.setCommentCount(444);
            article_entity.setReadCount(933);
            article_entity.setLikeCount(741);
            articles.add(article_entity);
        }
        // When onFirstVisible runs again after the view was recreated, the adapter already exists,
        // so the data is handed over and the whole list redrawn.
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new ArticleAdapter(context, articles);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(context, articles);
            //刷新列表数据
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article;
    }

    @Override
    public void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_article);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        context = getActivity();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // After two seconds, appends ten articles whose authors end in 10 to 19. Every call adds
        // the same ten, so the list grows from 10 to 20, then to 30.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 10; i < 20; i++) {
                    ArticleEntity article_entity = new ArticleEntity();
                    article_entity.setAuthor("随便" + i);
                    imageUrls = new ArrayList<>();
                    imageUrls.add("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
                    imageUrls.add("http://t8.baidu.com/it/u=3614072755,3977320405&fm=79&app=86&f=JPEG?w=1280&h=720");
                    imageUrls.add("http://t8.baidu.com/it/u=43196998,3143864694&fm=79&app=86&f=JPEG?w=1280&h=853");
                    article_entity.setImgList(imageUrls);
                    article_entity.setHeadImg("http://t7.baidu.com/it/u=428110716,281274085&fm=79&app=86&f=JPEG?w=1500&h=1000");
                    article_entity.setTitle("而且名字是超级长的，而且名字是超级长的，而且名字是超级长的，而且名字是超级长的，");
                    article_entity.setCommentCount(444);
                    article_entity.setReadCount(933);
                    article_entity.setLikeCount(741);
                    articles.add(article_entity);
                }
                if (adapter == null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    adapter = new ArticleAdapter(context, articles);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setData(context, articles);
                    //刷新列表数据
                    adapter.notifyDataSetChanged();
                }
                // Names the field explicitly, because plain refreshLayout here would mean the
                // method parameter that shadows it.
                ArticleFragment.this.refreshLayout.finishLoadMore();
            }
        }, 2000);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // After two seconds, clears the list and rebuilds the same ten articles as the first load,
        // so a refresh always leaves exactly ten rows.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                articles.clear();
                for (int i = 0; i < 10; i++) {
                    ArticleEntity article_entity = new ArticleEntity();
                    article_entity.setAuthor("随便" + i);
                    imageUrls = new ArrayList<>();
                    imageUrls.add("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
                    imageUrls.add("http://t8.baidu.com/it/u=3614072755,3977320405&fm=79&app=86&f=JPEG?w=1280&h=720");
                    imageUrls.add("http://t8.baidu.com/it/u=43196998,3143864694&fm=79&app=86&f=JPEG?w=1280&h=853");
                    article_entity.setImgList(imageUrls);
                    article_entity.setHeadImg("http://t7.baidu.com/it/u=428110716,281274085&fm=79&app=86&f=JPEG?w=1500&h=1000");
                    article_entity.setTitle("而且名字是超级长的，而且名字是超级长的，而且名字是超级长的，而且名字是超级长的，");
                    article_entity.setCommentCount(444);
                    article_entity.setReadCount(933);
                    article_entity.setLikeCount(741);
                    articles.add(article_entity);
                }
                if (adapter == null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    adapter = new ArticleAdapter(context, articles);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setData(context, articles);
                    //刷新列表数据
                    adapter.notifyDataSetChanged();
                }
                // Ends the header's refreshing state only after the adapter has been updated.
                ArticleFragment.this.refreshLayout.finishRefresh();
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable on this handler, so a refresh or load-more
        // queued in the last two seconds does not run after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
