/*
 * Shows one circle's profile page. initView stores the views, and onFirstVisible depends on those
 * fields: it loads the avatar with Glide and fills name, ID, type and description with fixed text.
 * onClick toggles the description area between a collapsed state, with the expand button shown,
 * and an expanded state, with the hidden layout shown.
 */
package com.alvono.yw.fragment;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvono.yw.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class CircleInformationFragment extends BaseLazyLoadFragment implements View.OnClickListener {
    private RoundedImageView avatarView;
    private TextView idView, nameView, typeView;
    private EditText descriptionView;
    private Context context;
    private TextView expandButton, collapseButton, otherButton;
    private LinearLayout hiddenLayout ;

    /**
     * The body is empty, so the title passed in is ignored.
     */
    public void setTitle(String title) {
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

        // Showing the expand button sets the collapsed state as the starting point for the toggle
        // in onClick.
        expandButton.setVisibility(View.VISIBLE);
        expandButton.setOnClickListener(this);
        collapseButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);
        // Uses the context captured in initView, so that method must have run with the fragment
        // attached to an activity.
        Glide.with(context).load("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853").into(avatarView);
        nameView.setText("圈子名称");
        idView.setText("ID:216");
        typeView.setText("生活");
        descriptionView.setText("* 1 判断是否需要显示认证情况，id为circle_homeinfo_state_iv\n" +
                "* 2 判断分类下面是否有标签，有的话需要添加标签，id为circle_info_laber_layout\n" +
                "* 3 判断是否有地址，如果没地址的话直接隐藏id为ll_pos\n" +
                "* 4 判断是否已加入圈子，未加入的话显示加入圈子id为circle_bottom_join_tv，如果已加入圈子，显示退出或者申请管理员，ID为circle_member_or_admin_layout\n" +
                "* 申请管理员的记得显示本圈子可以创建管理员的总数以及有多少管理员");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_circle_information;
    }

    @Override
    public void initView(View view) {
        avatarView = view.findViewById(R.id.circle_homeinfo_avatar_riv);
        TextView stateIcon = view.findViewById(R.id.circle_homeinfo_state_iv);//显示云认证
        idView = view.findViewById(R.id.circle_homeinfo_id_tv);
        nameView = view.findViewById(R.id.circle_homeinfo_nickname_tv);
        typeView = view.findViewById(R.id.circle_pro_rel_describe_tv);
        LinearLayout labelLayout = view.findViewById(R.id.circle_info_laber_layout);
        TextView addressView = view.findViewById(R.id.tv_pos);
        LinearLayout addressLayout = view.findViewById(R.id.ll_pos);
        descriptionView = view.findViewById(R.id.home_info_describe_tv);
        expandButton = view.findViewById(R.id.expend_tv);
        LinearLayout memberLayout = view.findViewById(R.id.circle_member_or_admin_layout);//申请管理员和退出圈子的布局
        TextView joinView = view.findViewById(R.id.circle_bottom_join_tv);//加入圈子
        hiddenLayout = view.findViewById(R.id.ll_hide_hml);
        collapseButton = view.findViewById(R.id.packup_tv);
        otherButton = view.findViewById(R.id.circle_info_other_iv);
        // Stored for Glide in onFirstVisible rather than fetched again there.
        context = getActivity();
    }

    @Override
    public void onClick(View v) {
        // Each handled branch swaps both views so exactly one of the expand button and the hidden
        // layout is visible. Clicks from any other registered view fall through with no effect.
        switch (v.getId()) {
            case R.id.expend_tv:
                expandButton.setVisibility(View.GONE);
                hiddenLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.packup_tv:
                hiddenLayout.setVisibility(View.GONE);
                expandButton.setVisibility(View.VISIBLE);
                break;
        }

    }
}
