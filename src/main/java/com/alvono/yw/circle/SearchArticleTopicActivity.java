/*
 * Search screen for articles and topics: typing shows a suggestion row echoing the text, and
 * tapping that row or pressing the keyboard's search key opens a result area with two tabs, each a
 * fragment given the keyword. afterTextChanged keeps keyword in step with the input and switches
 * which views are shown. btEvent and onEditorAction both lead to search, which builds a
 * FragmentPagerAdapter over articleFragment and topicFragment and links the TabLayout to the
 * ViewPager. The same two fragment instances serve every search, and onPageSelected sends the
 * keyword to the article fragment again when its tab is selected.
 */
package com.alvono.yw.circle;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.alvono.yw.R;
import com.alvono.yw.config.App;
import com.alvono.yw.fragment.SearchArticleFragment;
import com.alvono.yw.fragment.SearchTopicFragment;
import com.alvono.yw.main.BaseActivity;
import com.alvono.yw.widget.MyCustomViewPager;
import com.githang.statusbar.StatusBarCompat;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 搜索文章、话题界面
 */
@ContentView(R.layout.activity_search)
public class SearchArticleTopicActivity extends BaseActivity implements
        TextView.OnEditorActionListener, ViewPager.OnPageChangeListener {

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
    @ViewInject(R.id.result_layout)
    private LinearLayout resultContainer;
    @ViewInject(R.id.search_icon)
    private ImageView searchIcon;

    @ViewInject(R.id.tab_layout)
    private TabLayout tabLayout;
    @ViewInject(R.id.view_Pager)
    private MyCustomViewPager viewPager;
    /**
     * Read by getPageTitle by position, so its order must match fragments: 文章 at 0, 话题 at 1.
     */
    private List<String> tabTitles = new ArrayList<>();//tab数据列表

    /**
     * Rebuilt on each search; the pager adapter reads this field when asked, so its order sets the
     * tab order.
     */
    private List<Fragment> fragments;
    /**
     * Created once with the activity; each search only updates its keyword.
     */
    private SearchArticleFragment articleFragment = new SearchArticleFragment();
    private SearchTopicFragment topicFragment = new SearchTopicFragment();

    /**
     * Mirrors the untrimmed input text and is "" when the box is empty; search receives this
     * value.
     */
    private String keyword;
    private Context context;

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
        searchInput.setHint("搜索文章和话题");
        // 隐藏刷新布局
        swipeLayout.setVisibility(View.GONE);
        searchInput.setOnEditorActionListener(this);
        // Empty input hides the suggestion row, clear button and results; any other text shows the
        // suggestion row with that text.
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
                if (content.length() == 0) {// 输入框内无内容
                    suggestLayout.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                    resultContainer.setVisibility(View.GONE);
                    keyword = "";
                } else {
                    keyword = content;
                    // Runs only when the suggestion row goes from hidden to shown, so new typing
                    // after a search hides the old results; while the row is visible only its text
                    // changes.
                    if (suggestLayout.getVisibility() == View.GONE) {
                        // 创建联想搜索的初始视图
                        suggestLayout.setVisibility(View.VISIBLE);
                        clearButton.setVisibility(View.VISIBLE);
                        searchIcon.setVisibility(View.VISIBLE);
                        if (resultContainer.getVisibility() == View.VISIBLE) {
                            resultContainer.setVisibility(View.GONE);
                        }
                    }
                    // Echoes the text so the user can tap the row to search for it.
                    keywordText.setText(content);
                }
            }
        });
    }

    @Event({R.id.clear, R.id.bt_back, R.id.suggest_layout})
    private void btEvent(View view) {
        switch (view.getId()) {
            case R.id.clear:
                // Setting empty text fires afterTextChanged, which hides the suggestion row, clear
                // button and results.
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
                // Tapping the suggestion row searches with the untrimmed keyword.
                hideKeyboard();
                // 搜索
                search(keyword);
                break;
        }
    }

    /**
     * 搜索
     *
     * @param keywords 搜索词
     */
    private void search(String keywords) {
        // Results replace the suggestion row.
        resultContainer.setVisibility(View.VISIBLE);
        suggestLayout.setVisibility(View.GONE);
        // Both fragments get the same keyword and are placed article first, topic second.
        fragments = new ArrayList<>();
        fragments.add(articleFragment);
        fragments.add(topicFragment);
        articleFragment.setKeyword(keywords);
        topicFragment.setKeyword(keywords);
        //添加数据
        tabTitles.add("文章");
        tabTitles.add("话题");
        //这里获取到tablayout并且给他关联上viewpager
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            //ViewPager与TabLayout绑定后，这里获取到PageTitle就是Tab的Text
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tabs from the adapter's count and page titles.
        tabLayout.setupWithViewPager(viewPager);//将TabLayout和ViewPager关联起来
        // Page changes reach onPageSelected below.
        viewPager.addOnPageChangeListener(this);// 滑动监听ViewPager
    }

    /**
     * 按键输入事件
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled and consumed by returning true; other actions return
        // false so the default handling applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Trimming is used only to reject blank input, so "  " shows the toast; search itself
            // gets keyword, untrimmed.
            String content = searchInput.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                App.showToast(context, "请输入搜索内容");
            } else {
                hideKeyboard();
                // 搜索
                search(keyword);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only position 0, the article tab, gets the keyword again; the topic fragment keeps the
        // one set in search.
        switch (position) {
            case 0:
                articleFragment.setKeyword(keyword);
                break;
        }
    }
}
