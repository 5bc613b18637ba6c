/*
 * Builds article search results on the client, with no request, and places the keyword in title or
 * content by index. onFirstVisible resets articles to ten entries and binds them. onLoadMore adds
 * ten more after a two-second delay and then ends the load-more state. Both paths switch between
 * the list and an empty view by list size, and reuse one adapter over the shared articles list.
 * setKeyword has to be called before either runs, because entries read the keyword when they are
 * built.
 */
package com.alvono.yw.fragment;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;
import com.alvono.yw.entity.SearchUseAndArticlesEntity;
import com.alvono.yw.fragment.adapter.SearchArticlesAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows article search results built locally from the keyword. Each call to onLoadMore below
 * appends another batch.
 */
public class SearchArticleFragment extends BaseLazyLoadFragment implements OnLoadMoreListener {

    private String keyword;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * fragment. The delayed batch in onLoadMore runs there.
     */
    private Handler handler = new Handler();
    private SearchArticlesAdapter adapter;
    private List<SearchUseAndArticlesEntity> users = new ArrayList<>();
    private List<SearchUseAndArticlesEntity> articles = new ArrayList<>();
    private Context context;
    /**
     * Shown in place of the refresh layout whenever articles is empty.
     */
    private LinearLayout emptyView;

    public SearchArticleFragment() {
    }

    public void setKeyword(String keyword) {
        // Read only when entities are built, so changing it later leaves existing entries as they
        // are.
        this.keyword = keyword;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(false);
        // Lets the layout start load-more on reaching the end of the list without a pull gesture.
        refreshLayout.setEnableAutoLoadMore(true);

        // Cleared first, so running this again starts from ten entries.
        articles.clear();
        for (int i = 0; i < 10; i++) {
            SearchUseAndArticlesEntity entity = new SearchUseAndArticlesEntity();
            entity.setKeyword(keyword);
            entity.setHeadPortrait("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
            entity.setNickname("测试" + i);
            entity.setTime("2020-02-23");
            entity.setImageList("http://img.pconline.com.cn/images/upload/upc/tx/wallpaper/1305/20/c0/21119673_1369022304084.jpg");
            // The keyword goes into the title for i 1, 4, 7 and into the content for i 2, 5, 8.
            // For i 0, 3, 6, 9 it goes in neither, and content is empty.
            if (i % 3 == 1) {
                entity.setTitle(keyword);
                entity.setContent("最新文章字数很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多");
            } else if (i % 3 == 2) {
                entity.setTitle("最新文章字数很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多");
                entity.setContent(keyword);
            } else {
                entity.setTitle("最新文章字数很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多");
                entity.setContent("");
            }
            entity.setSee("100");
            articles.add(entity);
        }
        // Switches between the empty view and the list, so only one of them is visible.
        if (articles.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The first pass creates the layout manager and adapter over articles. Later passes
            // hand the same list back through setData.
            if (adapter == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                adapter = new SearchArticlesAdapter(context, articles);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setData(context, articles);
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_article;
    }

    @Override
    public void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_search_article);
        refreshLayout = rootView.findViewById(R.id.layout_article_search);
        emptyView = rootView.findViewById(R.id.empty);
        context = getActivity();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Runs 2000 ms later on the handler's thread. The entities are added only then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each call adds indexes 10 to 19, so nicknames repeat across calls. After two
                // load-mores the list holds 10 + 10 + 10 = 30 entries.
                for (int i = 10; i < 20; i++) {
                    SearchUseAndArticlesEntity entity = new SearchUseAndArticlesEntity();
                    entity.setKeyword(keyword);
                    entity.setHeadPortrait("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
                    entity.setNickname("测试" + i);
                    entity.setTime("2020-02-23");
                    entity.setImageList("http://img.pconline.com.cn/images/upload/upc/tx/wallpaper/1305/20/c0/21119673_1369022304084.jpg");
                    // The same modulo rule as the first batch: 10 puts the keyword in the title,
                    // 11 in the content, and 12 in neither.
                    if (i % 3 == 1) {
                        entity.setTitle(keyword);
                        entity.setContent("最新文章字数很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多");
                    } else if (i % 3 == 2) {
                        entity.setTitle("最新文章字数很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多");
                        entity.setContent(keyword);
                    } else {
                        entity.setTitle("最新文章字数很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多");
                        entity.setContent("");
                    }
                    entity.setSee("100");
                    articles.add(entity);
                }
                if (articles.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    SearchArticleFragment.this.refreshLayout.setVisibility(View.GONE);
                } else {
                    SearchArticleFragment.this.refreshLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // The adapter normally exists by now because onFirstVisible built it. This
                    // branch covers a load-more that arrives first.
                    if (adapter == null) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        adapter = new SearchArticlesAdapter(context, articles);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.setData(context, articles);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Ends the load-more state so the layout can trigger the next batch.
                SearchArticleFragment.this.refreshLayout.finishLoadMore();
            }
        }, 2000);
    }

}
