/*
 * Shows a list of followed users in a swipe-to-load layout, filled lazily once the base class
 * reports the page first visible. onFirstVisible sets up the layout's header, footer and
 * listeners, then starts refreshing. Each refresh waits two seconds, then loadData rebuilds the
 * shared list and redraws it: one or two head rows depending on login state, followed by ten
 * sample users. loadData also posts a page request, but its reply is only logged or shown as a
 * toast and never changes the rows. Tapping a row opens another screen chosen by login state and
 * position.
 */
package com.alvono.yw.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.alvono.yw.entity.AttentionDao;
import com.alvono.yw.fragment.adapter.AttentionAdapter;
import com.alvono.yw.homepage.FindFriendActivity;
import com.alvono.yw.homepage.PersonalDetailsActivity;
import com.alvono.yw.tool.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.x;

public class Attention extends BaseLazyLoadFragment implements OnRefreshListener, OnLoadMoreListener, AttentionAdapter.AttentionItemClickListener {

    private Context context;
    private AttentionAdapter adapter;
    private List<String> imageUrls = new ArrayList<>();
    /**
     * The adapter's backing list; loadData clears and refills it in place, so adapter positions
     * map directly onto these entries.
     */
    private List<AttentionDao> attention_list = new ArrayList<>();
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private Handler handler = new Handler();
    private int currentPage = 1;

    public Attention() {
    }

    Attention(String name) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_attention;
    }

    @Override
    public void initView(View rootView) {
        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        recyclerView = rootView.findViewById(R.id.recycler_attention);
        context = getActivity();
    }

    private void loadData() {
        attention_list.clear();
        AttentionDao attention_dao;
        if (!UserPrefs.isLoggedIn()) {
            // Logged out, two head rows lead the list; only the first, at position 0, gets the
            // image list.
            for (int i = 0; i < 2; i++) {
                attention_dao = new AttentionDao();
                attention_dao.setHead(true);
                if (i == 0) {
                    imageUrls.clear();
                    imageUrls.add("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
                    imageUrls.add("http://t8.baidu.com/it/u=3614072755,3977320405&fm=79&app=86&f=JPEG?w=1280&h=720");
                    imageUrls.add("http://t8.baidu.com/it/u=43196998,3143864694&fm=79&app=86&f=JPEG?w=1280&h=853");
                    imageUrls.add("http://t7.baidu.com/it/u=428110716,281274085&fm=79&app=86&f=JPEG?w=1500&h=1000");
                    attention_dao.setImageList(imageUrls);
                }
                attention_list.add(attention_dao);
            }
        } else {
            attention_dao = new AttentionDao();
            attention_dao.setHead(true);
            attention_list.add(attention_dao);
        }
        // The request runs asynchronously, and its callback only logs or shows a toast, so the
        // rows built below do not depend on its reply.
        fetchPage(currentPage);
        // Ten sample users. For i = 3 the profile text holds 3 and 4. Odd indexes are marked VIP
        // and even ones good writers, never both.
        for (int i = 0; i < 10; i++) {
            AttentionDao attention = new AttentionDao();
            attention.setNickname("随便" + i);
            attention.setSignature("个性签名我就随便弄很多我看看会怎么样");
            attention.setProfile(i + " 文章·" + (i + 1) + " 粉丝");
            attention.setHeadPortrait("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
            if (i % 2 == 1) {
                attention.setVIP(true);
                attention.setGoodWriters(false);
            } else {
                attention.setVIP(false);
                attention.setGoodWriters(true);
            }
            attention_list.add(attention);
        }
        // Created only once. Later calls change attention_list in place, which is the same list
        // the adapter was given, and tell the adapter.
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new AttentionAdapter(context, attention_list);
            recyclerView.setAdapter(adapter);
            //禁止嵌套滚动
            recyclerView.setNestedScrollingEnabled(false);
        } else {
            adapter.notifyDataSetChanged();
        }
        //设置Item点击事件
        adapter.setmOnItemClickListener(this);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The swipe layout scrolls the list. Header and footer are inflated with the layout as
        // parent but not attached, so they take its layout params while the setters add them.
        swipeLayout.setTargetView(recyclerView);
        swipeLayout.setRefreshHeaderView(LayoutInflater.from(context).inflate(R.layout.swipe_refresh_header, swipeLayout, false));
        swipeLayout.setLoadMoreFooterView(LayoutInflater.from(context).inflate(R.layout.swipe_load_more_footer, swipeLayout, false));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // loadData is reached only through onRefresh, so the listeners are set before this call
        // starts the refresh that fills the list for the first time.
        swipeLayout.setRefreshing(true);
        //判断是否滚动到底部
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 means downward: once scrolling stops and the list cannot move
                // further down, the footer's load-more state starts.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeLayout.setLoadingMore(true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // After two seconds, rebuilds the list, then ends the header's refreshing state.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
                swipeLayout.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Adds no rows: after two seconds it only ends the footer's loading state.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setLoadingMore(false);
            }
        }, 2000);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The toast shows the raw adapter position, with head rows counted.
        App.showToast(context, "点击了第" + position + "个item");
        // User rows open the details page: from position 1 when logged in (one head row), from
        // position 2 when logged out (head and tip rows).
        if (!UserPrefs.isLoggedIn() && position == 0) {
            // Logged in, position 0 is the single head row and opens nothing.
            startActivity(new Intent(context, FindFriendActivity.class));
        } else if (position > (UserPrefs.isLoggedIn() ? 0 : 1)) {
            startActivity(new Intent(context, PersonalDetailsActivity.class));
        }
    }

    private void fetchPage(int pageNo) {
        x.http().post(ApiUrls.getFansParams(pageNo), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body gets the server-error toast; any other body is only logged.
                Log.e("getFansMore", result);
                if (result.equals("")) {
                    App.showToast(context, "服务器异常，请重新再试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // String.valueOf turns a null message into text, since Log does not accept a null
                // message.
                Log.e("Throwable", String.valueOf(ex.getMessage()));
                // isOnCallback is true when the exception came from this callback's own code
                // rather than from the request, and such errors get no network toast.
                if (!isOnCallback) {
                    App.showToast(context, "网络连接超时，请检查网络是否通畅");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
