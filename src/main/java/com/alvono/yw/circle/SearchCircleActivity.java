/*
 * Circle search screen on the same layout as the article search: typing shows a suggestion row,
 * and tapping it or pressing the keyboard's search key fills the result list with ten fixed
 * circles shown with the keyword. afterTextChanged keeps keyword equal to the input. loadResults
 * refills entities, sets up the swipe layout's load-more footer, creates the adapter and scroll
 * listener on the first search, and hides the suggestion row. Reaching the bottom shows a
 * load-more footer that onLoadMore clears after two seconds.
 */
package com.alvono.yw.circle;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.alvono.yw.R;
import com.alvono.yw.circle.adapter.SearchCircleAdapter;
import com.alvono.yw.config.App;
import com.alvono.yw.entity.SearchCircleEntity;
import com.alvono.yw.main.BaseActivity;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 搜索圈子界面
 */
@ContentView(R.layout.activity_search)
public class SearchCircleActivity extends BaseActivity implements
        OnLoadMoreListener, SearchCircleAdapter.OnItemClickListener,
        TextView.OnEditorActionListener {

    @ViewInject(R.id.input)
    private EditText searchInput;
    @ViewInject(R.id.suggest_layout)
    private RelativeLayout suggestLayout;
    @ViewInject(R.id.keywordText)
    private TextView keywordText;
    @ViewInject(R.id.clear)
    private ImageView clearButton;
    @ViewInject(R.id.swipeLayout)
    private SwipeToLoadLayout swipeLayout;
    @ViewInject(R.id.result_list)
    private RecyclerView resultList;
    @ViewInject(R.id.search_icon)
    private ImageView searchIcon;

    /**
     * Null until the first loadResults; that null check decides the one-time setup of the scroll
     * listener, layout manager and adapter.
     */
    private SearchCircleAdapter adapter;
    private Context context;
    /**
     * Untrimmed input text, "" once the box is cleared; passed to the adapter on each search.
     */
    private String keyword;
    /**
     * Handler for the delayed end of load-more, running on the thread that created the activity.
     */
    private Handler handler = new Handler();
    /**
     * Reused list: cleared and refilled on every search, then given to the adapter.
     */
    private List<SearchCircleEntity> entities = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        context = this;
        // 状态栏样式
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        // 设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this,
                getResources().getColor(R.color.statusBarColor));
        setupInput();
    }

    /**
     * 搜索框初始化
     */
    private void setupInput() {
        // Keyboard search keys go to onEditorAction; text changes drive the views below.
        searchInput.setHint("搜索圈子");
        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                // Empty input hides the suggestion row and clear button and resets keyword.
                if (content.length() == 0) {// 输入框内无内容
                    suggestLayout.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                    keyword = "";
                } else {
                    // The row is shown on every change, and its text updated to match the input.
                    keyword = content;
                    // 创建联想搜索的初始视图
                    suggestLayout.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.VISIBLE);
                    searchIcon.setVisibility(View.VISIBLE);
                    keywordText.setText(content);
                }
            }
        });
    }

    @Event({R.id.clear, R.id.bt_back, R.id.suggest_layout})
    private void btEvent(View view) {
        switch (view.getId()) {
            case R.id.clear:
                searchInput.setText("");
                keyword = "";
                break;
            case R.id.bt_back:
                // Back first clears a non-empty query; only a press with an empty box closes the
                // screen.
                if (TextUtils.isEmpty(searchInput.getText())) {
                    finish();
                } else {
                    searchInput.setText("");
                    keyword = "";
                }
                break;
            case R.id.suggest_layout:
                hideKeyboard();
                // 搜索
                loadResults();
                break;
        }
    }


    @Override
    public void onLoadMore() {
        // Only hides the footer after two seconds; no rows are appended, so the list stays at ten.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setLoadingMore(false);
            }
        }, 2000);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Shows a toast containing the position the adapter reports for the clicked row.
        App.showToast(context, "点击了第" + position + "个item");
    }

    private void loadResults() {
        // Ten rows: odd indexes get the short detail text and even indexes the longer escaped
        // literal, so the two lengths alternate down the list.
        entities.clear();
        for (int i = 0; i < 10; i++) {
            SearchCircleEntity entity = new SearchCircleEntity();
            entity.setName("我就随便弄很多我看看会怎么样");
            entity.setImage("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
            if (i % 2 == 1) {
                entity.setDetails("最新文章");
            } else {
                entity.setDetails("\u6700\u65b0\u6587\u7ae0\u5b57\u6570\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a");
            }
            entities.add(entity);
        }
        // Points the swipe layout at the result list and attaches the footer and listener, so a
        // load-more at the bottom reaches onLoadMore.
        swipeLayout.setTargetView(resultList);
        swipeLayout.setLoadMoreFooterView(LayoutInflater.from(context)
                .inflate(R.layout.footer_swipe_load_more, swipeLayout, false));
        swipeLayout.setOnLoadMoreListener(this);
        // The first search adds the scroll listener and creates the adapter; later searches hand
        // it the refilled list and the current keyword.
        if (adapter == null) {
            // 到底部自动加载更多
            resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // canScrollVertically with direction 1 returning false means the list is at
                    // its bottom; reaching it at rest starts load-more.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeLayout.setLoadingMore(true);
                    }
                }
            });
            resultList.setLayoutManager(new LinearLayoutManager(context));
            adapter = new SearchCircleAdapter(context, entities, keyword);
            resultList.setAdapter(adapter);
        } else {
            adapter.setData(context, entities, keyword);
            adapter.notifyDataSetChanged();
        }
        // Hiding the suggestion row leaves the results in view.
        suggestLayout.setVisibility(View.GONE);

        // Row clicks come back to onItemClick.
        adapter.setmOnItemClickListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled and consumed; blank or whitespace-only input shows a
        // toast instead of searching.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String content = searchInput.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                App.showToast(context, "请输入搜索内容");
            } else {
                hideKeyboard();
                // 搜索圈子
                loadResults();
            }
            return true;
        }
        return false;
    }

}
