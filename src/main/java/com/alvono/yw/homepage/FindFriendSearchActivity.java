/*
 * Searches for friends. Typing shows a result panel that echoes the keyword, along with a clear
 * button, and both hide again when the input is empty. Tapping the panel or pressing the
 * keyboard's search action hides the keyboard and calls loadData. loadData refills the shared list
 * with the same ten sample entries, sets up the load-more footer and scroll listener, creates or
 * updates the adapter, and then hides the panel. Cancel empties non-empty text and closes the
 * screen only when the input is already empty.
 */
package com.alvono.yw.homepage;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.alvono.yw.config.App;
import com.alvono.yw.entity.FindFriendSearchEntity;
import com.alvono.yw.homepage.adapter.FindFriendSearchAdapter;
import com.alvono.yw.main.BaseActivity;
import com.githang.statusbar.StatusBarCompat;
import com.alvono.yw.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 找好友搜索页面
 */


@ContentView(R.layout.find_friend_search_activity)
public class FindFriendSearchActivity extends BaseActivity implements OnLoadMoreListener, FindFriendSearchAdapter.FindFriendItemClickListener, FindFriendSearchAdapter.FindFriendViewClickListener, TextView.OnEditorActionListener {

    @ViewInject(R.id.searchInput)
    private EditText searchInput;
    @ViewInject(R.id.resultPanel)
    private RelativeLayout resultPanel;
    @ViewInject(R.id.keywordView)
    private TextView keywordView;
    @ViewInject(R.id.clearButton)
    private ImageView clearButton;
    @ViewInject(R.id.swipeLayout)
    private SwipeToLoadLayout swipeLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private Context context;
    /**
     * Created on the first search; later searches pass the refilled list to update instead of
     * building a new adapter.
     */
    private FindFriendSearchAdapter adapter;
    private Handler handler = new Handler();
    /**
     * The adapter holds this same instance, and each search clears and refills it.
     */
    private List<FindFriendSearchEntity> friends = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.status_bar_bg));
        context = this;

        // Only listeners are set up here; the list stays empty until the first search.
        setupListeners();
    }

    private void setupListeners() {
        // 搜索事件设置
        searchInput.setOnEditorActionListener(this);
        // 输入框编辑事件
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText("") from the clear and cancel
                // buttons, so those buttons hide the panel through this path.
                String content = s.toString();
                // Only length is checked, so whitespace-only text still shows the panel. For
                // example, "  " is shown as the keyword, while the editor action trims it and
                // refuses.
                if (content.length() == 0) {
                    resultPanel.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                } else {
                    resultPanel.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.VISIBLE);
                    keywordView.setText(content);
                }
            }
        });
    }

    // 标题onEvent
    @Event({R.id.clearButton, R.id.cancelButton, R.id.resultPanel})
    private void btEvent(View view) {
        switch (view.getId()) {
            case R.id.clearButton:
                // Emptying the text fires afterTextChanged, which hides the panel and this button
                // itself.
                searchInput.setText("");
                break;
            case R.id.cancelButton:
                // Cancel works in two steps: the first tap empties a non-empty input, and a tap on
                // an empty input closes the screen.
                if (TextUtils.isEmpty(searchInput.getText())) {
                    finish();
                } else {
                    searchInput.setText("");
                }
                break;
            case R.id.resultPanel:
                // Unlike the editor action, the panel tap skips the empty-text check; the panel is
                // only visible while the input has text.
                hideKeyboard(); // 隐藏键盘
                loadData(); // 加载数据
                break;
        }
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 加载完毕
                swipeLayout.setLoadingMore(false);
            }
        }, 2000);
    }

    @Override
    public void onItemClick(View view, int position) {
        App.showToast(context, "点击了第" + position + "个item");
    }

    @Override
    public void onViewClick(int position) {
        App.showToast(context, "点击了第" + position);
    }

    // 加载数据
    private void loadData() {
        // Clearing keeps repeated searches at ten entries instead of letting the list grow by ten
        // each time.
        friends.clear();
        for (int i = 0; i < 10; i++) {
            FindFriendSearchEntity friend = new FindFriendSearchEntity();
            friend.setNickname("随便" + i);
            friend.setSignature("个性签名我就随便弄很多我看看会怎么样");
            friend.setHeadPortrait("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
            // Odd indexes get the short article text and even indexes the long one, e.g. i=0 long
            // and i=1 short.
            if (i % 2 == 1) {
                friend.setLatestArticle("最新文章");
            } else {
                friend.setLatestArticle("最新文章字数很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多");
            }
            friends.add(friend);
        }

        // The target view, footer, load-more listener and scroll listener are set up again on each
        // search.
        swipeLayout.setTargetView(recyclerView);
        LayoutInflater inflater = LayoutInflater.from(context);
        View footerView = inflater.inflate(R.layout.find_friend_load_more_footer, swipeLayout, false);
        swipeLayout.setLoadMoreFooterView(footerView);
        // 设置监听
        swipeLayout.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 如果没有向下滑动的趋势时，自动加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    // 加载更多
                    swipeLayout.setLoadingMore(true);
                }
            }
        });

        // The first search creates the layout manager and adapter. Later searches hand over the
        // list and call notifyDataSetChanged so the rows rebind to the new contents.
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new FindFriendSearchAdapter(context, friends, 0);
            recyclerView.setAdapter(adapter);
        } else { // 更新操作
            adapter.update(context, friends, 0);
            adapter.notifyDataSetChanged();
        }
        // The panel is hidden once results load, and the next keystroke shows it again through the
        // text watcher.
        resultPanel.setVisibility(View.GONE);
        // 注册点击事件
        adapter.setmOnItemClickListener(this);
        adapter.setOnViewClickListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search IME action is consumed by returning true; other actions return false so
        // the default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The text is trimmed, so input of only spaces gets the prompt toast instead of a
            // load.
            String content = searchInput.getText().toString().trim();
            // 判断搜索内容是否为空
            if (TextUtils.isEmpty(content)) {
                App.showToast(context, "请输入搜索内容");
            } else {
                // 隐藏键盘 加载数据
                hideKeyboard();
                loadData();
                // The toast shows the trimmed keyword once the load has run.
                App.showToast(context, content);
            }
            return true;
        }
        return false;
    }
}
