/*
 * Builds the messages page. It has a search field that opens FindFriendSearchActivity and four
 * rows: likes and rewards, comments, fans, and favorites and forwards. Each row shows its label as
 * a message when tapped. initView finds the views, routes all their clicks to onClick and
 * registers with EventBus, so HomeClick events named information show a message until onDestroy
 * unregisters.
 */
package com.alvono.yw.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvono.yw.R;
import com.alvono.yw.config.App;
import com.alvono.yw.entity.HomeClick;
import com.alvono.yw.homepage.FindFriendSearchActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息页面
 */
public class Information extends BaseLazyLoadFragment implements View.OnClickListener{

    private TextView searchView;
    private ConstraintLayout likeLayout, commentLayout, fansLayout, favoriteLayout;
    /**
     * Set to the host activity in initView; onClick uses it for the intent and the messages.
     */
    private Context context;

    @Override
    public int getLayoutId() {
        return R.layout.information_layout;
    }

    @Override
    public void initView(View rootView) {

        searchView = rootView.findViewById(R.id.heritageSearch);
        likeLayout = rootView.findViewById(R.id.likeLayout);
        commentLayout = rootView.findViewById(R.id.commentLayout);
        fansLayout = rootView.findViewById(R.id.fansLayout);
        favoriteLayout = rootView.findViewById(R.id.favoriteLayout);

        searchView.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);

        context = getActivity();
        // The check keeps a rebuilt view from registering the same object twice, which EventBus
        // refuses with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeClick event) {
        if (event.getName().equals("information")){
            App.showMessage(getActivity(), "消息event");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); // 解除注销
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id; ids other than these five do nothing.
        switch (v.getId()){
            case R.id.heritageSearch:
                startActivity(new Intent(context, FindFriendSearchActivity.class));
                break;
            case R.id.likeLayout:
                App.showMessage(context, "赞与赞赏");
                break;
            case R.id.commentLayout:
                App.showMessage(context,"评论");
                break;
            case R.id.fansLayout:
                App.showMessage(context, "粉丝");
                break;
            case R.id.favoriteLayout:
                App.showMessage(context, "收藏与转发");
                break;
            default:
                break;
        }
    }
}
