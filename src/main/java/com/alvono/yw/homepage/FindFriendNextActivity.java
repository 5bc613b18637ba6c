/*
 * Lists ten sample users for the category picked on the find-friends screen. onCreate reads the
 * "position" extra into type and the "name" extra into the title. It shows the hint only for type
 * 2, hides the right title icon, and then calls loadData once. loadData builds the entries, sets
 * up the load-more footer and a bottom-reached scroll listener, and creates the adapter in mode 1
 * for type 2 or mode 0 otherwise. Load-more only ends its spinner after two seconds, and item or
 * view taps show a toast with the position.
 */
package com.alvono.yw.homepage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
 * 找好友下一个页面
 */

@ContentView(R.layout.find_friend_activity)
public class FindFriendNextActivity extends BaseActivity implements OnLoadMoreListener, FindFriendSearchAdapter.FindFriendItemClickListener, FindFriendSearchAdapter.FindFriendViewClickListener {

    @ViewInject(R.id.swipeLayout)
    private SwipeToLoadLayout swipeLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.title)
    private TextView title; // 标题
    @ViewInject(R.id.rightImage)
    private ImageView topImage;
    @ViewInject(R.id.hintView)
    private TextView hintView;

    private Context context;
    private FindFriendSearchAdapter adapter;
    private Handler handler = new Handler();
    private List<FindFriendSearchEntity> friends = new ArrayList<>();

    /**
     * Its value comes from the header position that FindFriendActivity sends, and it decides which
     * fields loadData fills and which adapter mode is used.
     */
    private int type = 0; // 0:达人 1:附近的人 2:通讯录好友
    /**
     * Replaced in onCreate by the "name" extra; getStringExtra gives null when that extra is
     * absent.
     */
    private String name = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.status_bar_bg));

        // 读取传入数据
        type = getIntent().getIntExtra("position", 0);
        name = getIntent().getStringExtra("name");
        // The hint view is shown only for type 2 and keeps its layout visibility for the other
        // types.
        if (type == 2) { // 通讯录好友
            hintView.setVisibility(View.VISIBLE);
        }
        // The right icon is hidden on this screen, so of the two ids bound in btEvent, only
        // backImage can be tapped.
        topImage.setVisibility(View.GONE);
        title.setText(name);

        context = this;

        loadData();
    }

    // 标题栏onEvent
    @Event({R.id.backImage, R.id.rightImage})
    private void btEvent(View view) {
        // Only backImage is handled; a rightImage event would match no case.
        switch (view.getId()) {
            case R.id.backImage: // 返回
                finish();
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
        friends.clear();
        // Builds ten entries for i from 0 to 9. Odd i gets the short article text and even i the
        // long one, so rows alternate, e.g. i=0 long and i=1 short.
        for (int i = 0; i < 10; i++) {
            FindFriendSearchEntity friend = new FindFriendSearchEntity();
            friend.setNickname("随便" + i);
            friend.setHeadPortrait("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
            if (i % 2 == 1) {
                friend.setLatestArticle("最新文章");
            } else {
                friend.setLatestArticle("最新文章字数很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多很多");
            }
            // Type 0 sets both VIP and good-writer flags plus a signature. Type 1 clears both
            // flags and sets distance to the index as text, e.g. "3" for i=3. Type 2 sets none of
            // these fields.
            if (type == 0) {
                friend.setVIP(true);
                friend.setGoodWriters(true);
                friend.setSignature("个性签名我就随便弄很多我看看会怎么样");
            } else if (type == 1) {
                friend.setVIP(false);
                friend.setGoodWriters(false);
                friend.setDistance(String.valueOf(i));
            }
            friends.add(friend);
        }

        // Sets the target view before the footer and listener so the layout knows which child is
        // scrolled.
        swipeLayout.setTargetView(recyclerView);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View footerView = inflater.inflate(R.layout.find_friend_load_more_footer, swipeLayout, false);
        swipeLayout.setLoadMoreFooterView(footerView);
        // 设置监听
        swipeLayout.setOnLoadMoreListener(this);
        // On reaching the bottom while idle, this turns on loading, which leads to onLoadMore and
        // its two-second close.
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

        // The third constructor argument is a mode read by FindFriendSearchAdapter: 1 for contacts
        // (type 2) and 0 for the other types.
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            if (this.type == 2) { // 通讯录好友
                adapter = new FindFriendSearchAdapter(this.context, friends, 1);
            } else {
                adapter = new FindFriendSearchAdapter(this.context, friends, 0);
            }
            recyclerView.setAdapter(adapter);
        }
        // 注册点击事件
        adapter.setmOnItemClickListener(this);
        adapter.setOnViewClickListener(this);
    }
}
