/*
 * Shows a circle's page: a collapsing header above a two-tab pager holding an article list and a
 * topic list. onCreate sizes the status and title bar spacers and builds the parallel fragments
 * and tabTitles lists. It also hooks an AppBarLayout offset listener that, as the header scrolls,
 * fades the toolbar, swaps in a sticky tab bar, shows the circle name, and hides or slides back
 * the bottom bar. Both tab layouts follow the same pager, page changes relabel the publish text,
 * and xUtils routes header and toolbar clicks to btEvent.
 */
package com.alvono.yw.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvono.yw.fragment.ArticleFragment;
import com.alvono.yw.fragment.TopicFragment;
import com.alvono.yw.homepage.PersonalDetailsActivity;
import com.alvono.yw.main.BaseActivity;
import com.alvono.yw.tool.StatusBarUtils;
import com.alvono.yw.tool.TextHighlighter;
import com.alvono.yw.widget.MyCustomViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.alvono.yw.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_topic_details)
public class TopicDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @ViewInject(R.id.appBarLayout)
    private AppBarLayout appBarLayout;
    @ViewInject(R.id.toolbar)
    private LinearLayout toolbar;
    @ViewInject(R.id.stickyBar)
    private LinearLayout stickyBar;
    @ViewInject(R.id.status_bar_view)
    private ImageView statusBarView;
    @ViewInject(R.id.title_bar_view)
    private ImageView titleBarView;
    @ViewInject(R.id.headerContent)
    private LinearLayout headerContent;
    @ViewInject(R.id.bottomBar)
    private LinearLayout bottomBar;
    @ViewInject(R.id.title)
    private TextView titleView;

    @ViewInject(R.id.tab_layout)
    private TabLayout tabLayout;
    /**
     * Pager pages. Index i here pairs with tabTitles index i, and the adapter relies on that
     * pairing in getItem and getPageTitle.
     */
    private List<Fragment> fragments;
    private List<String> tabTitles;
    @ViewInject(R.id.tab_layout_sticky)
    private TabLayout tabLayoutSticky;
    @ViewInject(R.id.view_pager)
    private MyCustomViewPager viewPager;

    @ViewInject(R.id.publishText)
    private TextView publishText;

    @ViewInject(R.id.inviteButton)
    private Button inviteButton;

    private Context context;
    /**
     * Status bar height plus the title bar dimension, in pixels. It is set in onCreate and reused
     * by the scroll listener's sticky threshold.
     */
    private int toolbarHeight=0;
    private String circleName="";

    public TopicDetailsActivity() {
        tabTitles=new ArrayList<>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields, so it has to run before any of them is used below.
        x.view().inject(this);
        // getStringExtra returns null when the intent lacks a "name" extra; setText then shows
        // nothing, so the title stays blank.
        this.circleName=getIntent().getStringExtra("name");

        StatusBarUtils.getStatusBarHeight(this);
        StatusBarUtils.setTranslucent(this, true);
        context =this;
        // 关联状态栏与标题栏的高度
        toolbarHeight= (int) (StatusBarUtils.getStatusBarHeight(context)+context.getResources().getDimension(R.dimen.title_bar_height));
        // The status spacer gets only the status bar height, while the title spacer gets the full
        // toolbarHeight. The float dimension is truncated when cast, e.g. 63 + 144.0 gives 207.
        LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        statusBarParams.height = StatusBarUtils.getStatusBarHeight(context);
        LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleBarParams.height = toolbarHeight;

        //添加statusBarView，用于显示透明状态栏，透明按钮内容
        statusBarView.setLayoutParams(statusBarParams);
        titleBarView.setLayoutParams(titleBarParams);
        // Gives stickyBar toolbarHeight as the second of its four padding values, the same height
        // the title spacer reserves.
        TextHighlighter.setPadding(stickyBar,0,toolbarHeight,0,0);

        //viewpage
        fragments = new ArrayList<>();
        ArticleFragment articleFragment = new ArticleFragment();
        TopicFragment topicFragment = new TopicFragment();
        // The order here sets the tab order: position 0 is articles and position 1 is topics,
        // matching the titles added next.
        fragments.add(articleFragment);
        fragments.add(topicFragment);
        tabTitles.add("文章");
        tabTitles.add("话题");

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //verticalOffset表示滚动的偏移量
                int alphaY=Math.abs(verticalOffset);
                if(alphaY>0&&alphaY<255){
                    // Alpha follows the scroll distance one to one below 255, e.g. an offset of
                    // -100 gives alpha 100. mutate keeps the change from reaching other users of
                    // the same background drawable.
                    toolbar.getBackground().mutate().setAlpha(alphaY);
                }else if(alphaY>=255){
                    // Offsets of 255 or more clamp to fully opaque, the top of the Drawable alpha
                    // range.
                    toolbar.getBackground().mutate().setAlpha(255);
                }else if(alphaY==0){
                    // Back at the top, the toolbar background is fully transparent.
                    toolbar.getBackground().mutate().setAlpha(0);
                }

                //第一个是ABL的高度，第二个是TabLayout的高度，第三个是Toolbar的高度。
                if (alphaY >= (TopicDetailsActivity.this.appBarLayout.getHeight() -tabLayout.getHeight() -toolbarHeight)) {
                    // The threshold is how far the header must scroll before the in-header tabs
                    // reach the toolbar area. For example, an 800px app bar with 120px tabs and a
                    // 200px toolbarHeight shows the sticky copy from 480px on.
                    stickyBar.setVisibility(View.VISIBLE);
                }else{
                    stickyBar.setVisibility(View.GONE);
                }

                if (alphaY >= headerContent.getHeight()/2) {
                    // The name appears once half the header has scrolled away, e.g. from 200px for
                    // a 400px header, and clears when scrolled back.
                    titleView.setText(circleName);
                }else {
                    titleView.setText("");
                }

                if(alphaY>0){
                    // Any scroll away from the top hides the bottom bar at once, with no
                    // animation.
                    bottomBar.setVisibility(View.GONE);
                }else{
                    // The listener fires repeatedly at offset 0, so the GONE check makes the
                    // slide-in run only on the first return to the top.
                    if(bottomBar.getVisibility()==View.GONE){
                        bottomBar.setVisibility(View.VISIBLE);
                        TranslateAnimation moveAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.bottom_bar_slide_in);
                        // Replaces whatever duration the animation resource declares with 200 ms.
                        moveAnimation.setDuration(200);
                        //开始动画
                        bottomBar.startAnimation(moveAnimation);
                    }
                }
            }
        });

        // Serves pages straight from the fragments list, so its count and titles stay correct only
        // while both lists change together.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        };

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Both tab layouts are bound to the same pager, so a tap on either selects the page and
        // both mark it as selected.
        tabLayoutSticky.setupWithViewPager(viewPager);
        // Registered before setCurrentItem so that opening on page 1 can already drive
        // onPageSelected.
        viewPager.addOnPageChangeListener(this);
        // Opens on the topics tab rather than articles.
        viewPager.setCurrentItem(1);
    }

    /**
     * xUtils routes clicks on these ids here.
     */
    @Event(value = {R.id.back,R.id.search,R.id.details,R.id.inviteButton,R.id.userImage,R.id.userImage,R.id.headerContent},type = View.OnClickListener.class)
    private void btEvent(View view) {
        // Taps on the details button and on the header both open circle details, and inviteButton
        // only relabels itself. Ids without a case do nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.details:
                startActivity(new Intent(context, CircleDetailsActivity.class));
                break;
            case R.id.headerContent:
                startActivity(new Intent(context, CircleDetailsActivity.class));
                break;
            case R.id.search:
                startActivity(new Intent(context, SearchArticleTopicActivity.class));
                break;
            case R.id.inviteButton:
                inviteButton.setText("邀请");
                break;
            case R.id.userImage:
                startActivity(new Intent(context, PersonalDetailsActivity.class));
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is the article page. Every other position, here only the topics page, gets
        // the topic publish label.
        if(position==0){
            publishText.setText("投稿");
        }else{
            publishText.setText("发布话题");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.e("onPageScrollState","onPageScrollStateChanged"+state);
    }
}
