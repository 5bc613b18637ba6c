/*
 * Shows a circle's member list in a RecyclerView inside a SmartRefreshLayout that is set up for
 * load-more only. onFirstVisible rebuilds the members list as one head row holding four admin
 * entries followed by nine ordinary members, then builds or refreshes the adapter. onLoadMore
 * appends ten more members after a delay and ends the loading state. Row taps arrive at
 * onItemClick.
 */
package com.alvono.yw.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;
import com.alvono.yw.config.App;
import com.alvono.yw.entity.CircleHorizontaEntity;
import com.alvono.yw.entity.Recommend;
import com.alvono.yw.fragment.adapter.CircleMemberAdapter;
import com.alvono.yw.homepage.PersonalDetailsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CircleMemberFragment extends BaseLazyLoadFragment implements  OnLoadMoreListener, CircleMemberAdapter.CircleMemberItemClickListener {
    private Context context;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private CircleMemberAdapter memberAdapter;
    private TextView emptyView;
    /**
     * Created with the constructing thread's looper, so the delayed load-more runnable runs there
     * and may update the adapter.
     */
    private Handler handler = new Handler();
    /**
     * Row 0 is always the head entry with the admin list; every later entry is an ordinary member
     * row.
     */
    private List<Recommend> members = new ArrayList<>();
    private List<CircleHorizontaEntity> memberEntitys = new ArrayList<>();

    public void setTitle(String title) {
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Load-more is on, and it triggers automatically at the list end. Pull-to-refresh and
        // overscroll dragging are off, so this fragment needs no refresh listener.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableOverScrollDrag(false);

        // The list is rebuilt each time. Index 0 gets four admin entries, and only the first (j ==
        // 0) is marked VIP.
        members.clear();
        // Ten rows: i = 0 becomes the head, and i = 1 to 9 become members titled with their index,
        // so nine ordinary members follow the head.
        for (int i = 0; i < 10; i++) {

            Recommend recommend = new Recommend();
            if (i == 0) {//头部
                recommend.setHead(true);
                List<CircleHorizontaEntity> list = new ArrayList<>();
                for (int j = 0; j < 4; j++) {
                    CircleHorizontaEntity entity = new CircleHorizontaEntity();
                    entity.setImage("http://t8.baidu.com/it/u=3614072755,3977320405&fm=79&app=86&f=JPEG?w=1280&h=720");
                    entity.setTitle("管理员" + j);
                    if (j == 0) {
                        entity.setVip(true);
                    } else {
                        entity.setVip(false);
                    }
                    list.add(entity);
                }
                recommend.setCircleHorizontaEntities(list);
                // Fixed counters for the head row; both "now" and "all" are "4", matching the four
                // admin entries built above.
                recommend.setOther("44545");
                recommend.setNow("4");
                recommend.setAll("4");
            } else {
                // Member rows carry an image address through setName, while the visible label goes
                // through setTitle.
                recommend.setName("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
                recommend.setTitle("成员" + i);
                recommend.setHead(false);
            }
            members.add(recommend);
        }
        if (memberAdapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            memberAdapter = new CircleMemberAdapter(context, members);
            recyclerView.setAdapter(memberAdapter);
            // Turns off nested scrolling between this list and its parent.
            recyclerView.setNestedScrollingEnabled(false);
        } else {
            memberAdapter.updateData(context, members);
            memberAdapter.notifyDataSetChanged();
        }
        memberAdapter.setmOnItemClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_circle_member;
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.member_recycler);
        refreshLayout = view.findViewById(R.id.swipeToRefresh);
        emptyView = view.findViewById(R.id.empty_tv);
        // The empty-state text is set once here and never changed.
        emptyView.setText("未找到相关话题");

        context = getActivity();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//上拉加载更多
        // After 2 s, appends rows for i = 10 to 19. The first load takes the list from 10 to 20
        // rows, and each later load adds ten more with the same titles. The null-adapter branch
        // covers a load arriving before onFirstVisible built the adapter.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 10; i < 20; i++) {
                    Recommend recommend = new Recommend();
                    recommend.setName("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
                    recommend.setTitle("加载的成员" + i);
                    recommend.setHead(false);
                    members.add(recommend);
                }
                if (memberAdapter == null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    memberAdapter = new CircleMemberAdapter(context, members);
                    recyclerView.setAdapter(memberAdapter);
                    recyclerView.setNestedScrollingEnabled(false);
                } else {
                    memberAdapter.updateData(context, members);
                    memberAdapter.notifyDataSetChanged();
                }
                // Qualified with CircleMemberFragment.this because the method parameter
                // refreshLayout shadows the field.
                CircleMemberFragment.this.refreshLayout.finishLoadMore();
            }
        }, 2000);

    }

    @Override
    public void onItemClick(int type, int position) {
        // Every row opens PersonalDetailsActivity with no extras, including the head row. type and
        // position only reach the toast.
        App.showToast(context, "onItemClick" + type + "====" + position);
        startActivity(new Intent(context, PersonalDetailsActivity.class));
    }
}
