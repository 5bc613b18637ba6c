/*
 * Drives a search screen for users and articles. Typing updates the keyword and the clear button,
 * and an empty box brings back the search history. The keyboard search action or a tap on a
 * history row starts a server search. History is a list persisted through ListCacheUtil under the
 * key "SearchUsersAndArticlesActivity"; it is reloaded into historyList, shown with a heading row,
 * and each new keyword is pushed to its front. A user search runs first and fills resultList with
 * a heading row of users, then chains into the article search, which appends article rows and
 * shows the combined list through one reused adapter.
 */
package com.alvono.yw.homepage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.alvono.yw.R;
import com.alvono.yw.api.ApiUrls;
import com.alvono.yw.config.App;
import com.alvono.yw.entity.FindFriendSearchEntity;
import com.alvono.yw.entity.SearchUseAndArticlesEntity;
import com.alvono.yw.homepage.adapter.SearchUserAndArticlesAdapter;
import com.alvono.yw.main.BaseActivity;
import com.alvono.yw.tool.ListCacheUtil;
import com.githang.statusbar.StatusBarCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Passes itself as the listener for load-more, item clicks, history deletes and editor actions, so
 * each callback below is wired through showResults, initViews or the swipe layout.
 */
@ContentView(R.layout.activity_search_friend_or_articles)
public class SearchUsersAndArticlesActivity extends BaseActivity implements OnLoadMoreListener, SearchUserAndArticlesAdapter.OnItemClickListener,
        SearchUserAndArticlesAdapter.OnHistoryDeleteListener, TextView.OnEditorActionListener {

    /**
     * These view fields stay null until x.view().inject(this) runs in onCreate.
     */
    @ViewInject(R.id.edt_search_input)
    private EditText searchInput;

    @ViewInject(R.id.txt_keyword)
    private TextView keywordText;

    @ViewInject(R.id.img_clear)
    private ImageView clearButton;

    @ViewInject(R.id.swipe_load_more_footer)
    private SwipeToLoadLayout swipeLayout;

    @ViewInject(R.id.rv_result_show)
    private RecyclerView recyclerView;

    /**
     * Created by the first showResults call and reused afterwards; later calls only replace its
     * data.
     */
    private SearchUserAndArticlesAdapter adapter;


    private Handler handler = new Handler();
    /**
     * Holds this activity so inner callbacks can use it for toasts, inflating and caching.
     */
    private Context context;
    /**
     * Last non-empty text typed, or the content of a tapped history row. Clearing the box does not
     * reset it.
     */
    private String keyword;
    /**
     * After loadSearchHistory assigns it, historyList refers to this same list object, so edits to
     * the history also change this list.
     */
    private List<SearchUseAndArticlesEntity> cachedHistory = new ArrayList<>();//缓存中的历史记录
    private List<SearchUseAndArticlesEntity> historyList = new ArrayList<>();//记录的历史记录
    private List<SearchUseAndArticlesEntity> suggestionList = new ArrayList<>();//实时搜索建议
    private List<SearchUseAndArticlesEntity> resultList = new ArrayList<>();//搜索结果记录

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, which uses the injected view fields.
        x.view().inject(this);
        StatusBarCompat.setLightStatusBar(getWindow(), true); //状态栏文字图标改为黑色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.status)); //状态栏背景颜色背景
        context = this;
        initViews();
    }

    private void initViews() {
        swipeLayout.setTargetView(recyclerView);
        swipeLayout.setLoadMoreFooterView(LayoutInflater.from(context).inflate(R.layout.item_more_goodfriend, swipeLayout, false));
        swipeLayout.setOnLoadMoreListener(this);
        // Direction 1 means downward. When scrolling stops and the list cannot move further down,
        // the footer is switched into its loading state.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeLayout.setLoadingMore(true);
                    }
                }
            }
        });
        // Shows the saved history as soon as the screen opens, before anything is typed.
        loadSearchHistory();
        searchInput.setHint("搜索用户和文章");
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
                String text = editable.toString();
                // An empty box returns to the history view. Otherwise the text becomes the
                // keyword, is echoed in keywordText, and load-more is turned off.
                if (text.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    loadSearchHistory();
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    keywordText.setText(text);
                    keyword = text;
                    suggestionList.clear();
                    swipeLayout.setLoadMoreEnabled(false);
                }
            }
        });
    }

    //显示列表数据
    private void showResults(List<SearchUseAndArticlesEntity> searchUseAndArticlesEntityArrayList, int type) {
        // For history (type 0), a heading entry is inserted at index 0 of the caller's own list,
        // so historyList itself starts with a head row. The dedupe loops below remove it again
        // before editing the history.
        if (type == 0) {
            SearchUseAndArticlesEntity entity = new SearchUseAndArticlesEntity();
            entity.setHead(true);
            searchUseAndArticlesEntityArrayList.add(0, entity); //标题显示
        }
        LinearLayoutManager layout = new LinearLayoutManager(context);
        // The layout manager is attached only together with the first adapter; later calls swap
        // data on the existing adapter and refresh it.
        if (null == adapter) {
            recyclerView.setLayoutManager(layout);
            adapter = new SearchUserAndArticlesAdapter(context, searchUseAndArticlesEntityArrayList, type);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(context, searchUseAndArticlesEntityArrayList, type);
            adapter.notifyDataSetChanged();
        }
        adapter.setmOnItemClickListener(this);
        // The history delete callback is registered only when history rows are being shown.
        if (type == 0) {
            adapter.setOnViewClickListener(this);
        }
    }

    @Event({R.id.img_clear, R.id.txt_cancel})
    private void btEvent(View view) {
        switch (view.getId()) {
            case R.id.txt_cancel:
                // Cancel closes the screen when the box is already empty. Otherwise it clears the
                // text and shows the history.
                if (TextUtils.isEmpty(searchInput.getText())) {
                    finish();
                } else {
                    searchInput.setText("");
                    loadSearchHistory();
                }
                break;
            case R.id.img_clear:
                searchInput.setText("");
                loadSearchHistory();
                break;
        }
    }

    private void loadSearchHistory() {
        // Clears the current list before reloading. Because historyList may be the same object as
        // cachedHistory, this empties that list too.
        historyList.clear(); //先重置原来的记录，防止加载出现重复
        try{
            // If loading throws, cachedHistory keeps its previous value and that list is shown
            // again.
            cachedHistory = ListCacheUtil.loadList(context, "SearchUsersAndArticlesActivity");
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (null != cachedHistory) { //赋值缓存记录
            historyList = cachedHistory;
            showResults(historyList, 0);
        }
        // Load-more is disabled while history is shown; only result lists enable it.
        swipeLayout.setLoadMoreEnabled(false);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Ends the footer's loading state after 2000 ms; the list itself is not changed here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setLoadingMore(false);
            }
        }, 2000);
    }

    /**
     * RecyclerView 条目点击事件
     *
     * @param view
     * @param position 第几条
     * @param type     显示类型：0历史记录，1搜索联想结果，2搜索结果
     */
    @Override
    public void onItemClick(View view, int position, int type) {
        // Type 0 is a history row, 1 a suggestion, 2 a search result. Result taps only show the
        // toast.
        App.showToast(context, "点击了第" + type + "种的第" + position + "行");
        if (type == 1) { //联想结果
            hideKeyboard(); //隐藏键盘
            SearchUseAndArticlesEntity entity = new SearchUseAndArticlesEntity();
            // Starting from [head, a, b, c, d, e], a tap on suggestion c goes as follows. At i=0
            // the head is removed and i steps back so index 0 is checked again. Then a and b are
            // skipped, c is removed, and the loop breaks, leaving [a, b, d, e]. The size is not 5,
            // so nothing is trimmed, and c is put in front: [c, a, b, d, e].
            if (null != historyList && !historyList.isEmpty()) { //删除标题头和内容相同的数据
                for (int i = 0; i < historyList.size(); i++) {
                    if (historyList.get(i).isHead()) { //删除标题头数据,避免下面历史记录第一条相同无法删除
                        historyList.remove(i--);
                    } else if (suggestionList.get(position).getContent().equals(historyList.get(i).getContent())) {
                        historyList.remove(i);
                        break;
                    }
                }
                // With a new keyword and no match, five entries remain after the head is removed.
                // Dropping index 4 keeps the history at five entries once the new one is added.
                if (historyList.size() == 5) { //历史记录只显示5条
                    historyList.remove(4);
                }
            }
            entity.setHead(false);
            entity.setContent(suggestionList.get(position).getContent());
            historyList.add(0, entity);
            // Saves the reordered history so the next loadSearchHistory call sees it.
            ListCacheUtil.saveList(context, historyList, "SearchUsersAndArticlesActivity");
            fillTestData();
        } else if (type == 0) { //历史记录，按该记录重新搜索
            // The position already counts the head row, because showResults inserted that row into
            // historyList, so it indexes historyList directly.
            keyword = historyList.get(position).getContent();
            searchUsers(1, historyList.get(position).getContent());
        }
    }

    /**
     * 删除历史记录
     *
     * @param position 删除第几条历史记录
     */
    @Override
    public void onHistoryDelete(int position) {
        // Only reports the tapped position; the history list and cache are left as they are.
        App.showToast(context, "点击了第" + position);
    }

    /**
     * 填充测试加载结果数据
     */
    private void fillTestData(){
        // Enables load-more and rebuilds resultList as ten rows. Row 0 is a heading row that
        // carries three users.
        swipeLayout.setLoadMoreEnabled(true);
        resultList.clear();
        for (int i = 0; i < 10; i++) { //第0条为好友搜索结果，其余为文章搜索结果
            SearchUseAndArticlesEntity searchUseAndArticlesEntity = new SearchUseAndArticlesEntity();
            if (i == 0) {
                searchUseAndArticlesEntity.setHead(true); //显示标题栏
                List<FindFriendSearchEntity> findFriendSearchEntities = new ArrayList<>();
                for (int j = 0; j < 3; j++) {
                    FindFriendSearchEntity findFriendSearchEntity = new FindFriendSearchEntity();//用户数据
                    findFriendSearchEntity.setHeadPortrait("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
                    findFriendSearchEntity.setNickname("测试" + j);
                    findFriendSearchEntities.add(findFriendSearchEntity);
                }
                searchUseAndArticlesEntity.setFindFriendSearchEntities(findFriendSearchEntities);
            } else {
                searchUseAndArticlesEntity.setKeyword(keyword); //搜索的关键字
                searchUseAndArticlesEntity.setHeadPortrait("http://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&f=JPEG?w=1280&h=853");
                searchUseAndArticlesEntity.setNickname("测试" + i);
                searchUseAndArticlesEntity.setTime("2020-02-23");
                searchUseAndArticlesEntity.setImageList("http://img.pconline.com.cn/images/upload/upc/tx/wallpaper/1305/20/c0/21119673_1369022304084.jpg");
                // For rows 1 to 9, i % 3 decides where the keyword goes. Rows 1, 4 and 7 get it as
                // the title, rows 2, 5 and 8 as the content, and rows 3, 6 and 9 get neither, with
                // empty content.
                if (i % 3 == 1) { //标题栏标红
                    searchUseAndArticlesEntity.setTitle(keyword);
                    searchUseAndArticlesEntity.setContent("\u6700\u65b0\u6587\u7ae0\u5b57\u6570\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a");
                } else if (i % 3 == 2) {//内容标红
                    searchUseAndArticlesEntity.setTitle("\u6700\u65b0\u6587\u7ae0\u5b57\u6570\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a");
                    searchUseAndArticlesEntity.setContent(keyword);
                } else { //标题内容标灰
                    searchUseAndArticlesEntity.setTitle("\u6700\u65b0\u6587\u7ae0\u5b57\u6570\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a\u5f88\u591a");
                    searchUseAndArticlesEntity.setContent("");
                }
                searchUseAndArticlesEntity.setSee("100");
            }
            resultList.add(searchUseAndArticlesEntity);
        }
        // Type 2 shows the rows as search results, without the heading insertion used for history.
        showResults(resultList, 2);
    }

    /**
     * 添加软键盘enter事件的回调
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled and consumed. Any other action returns false, so
        // default handling applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The request uses this trimmed text, while the history entry stores keyword as typed.
            // For example, " cat " is saved as " cat " but searched as "cat".
            String content = searchInput.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                App.showToast(context, "请输入搜索内容");
            } else { //填充搜索结果数据
                hideKeyboard(); //隐藏键盘
                SearchUseAndArticlesEntity entity = new SearchUseAndArticlesEntity();
                // Same dedupe and five-entry cap as for a suggestion tap, but matching against the
                // typed keyword.
                if (null != historyList && !historyList.isEmpty()) { //删除标题头和内容相同的数据
                    for (int i = 0; i < historyList.size(); i++) {
                        if (historyList.get(i).isHead()) { //删除标题头数据,避免下面历史记录第一条相同无法删除
                            historyList.remove(i--);
                        } else if (keyword.equals(historyList.get(i).getContent())) {
                            historyList.remove(i);
                            break;
                        }
                    }
                    if (historyList.size() == 5) { //历史记录只显示5条
                        historyList.remove(4);
                    }
                }
                entity.setHead(false);
                entity.setContent(keyword);
                historyList.add(0, entity);
                // History is saved before the request starts, so it is recorded even if the search
                // later fails.
                ListCacheUtil.saveList(context, historyList, "SearchUsersAndArticlesActivity");
                searchUsers(1, content);  //开始搜索
                App.showToast(context, content);
            }
            return true;
        }
        return false;
    }

    private void searchUsers(int pageNo, String searchStr) {
        // Requests page pageNo of matching users. The article search is started only from this
        // success path.
        RequestParams userParams = ApiUrls.userSearchParams(pageNo, searchStr);
        x.http().post(userParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("名称搜索结果", result);
                // An empty body only shows a toast. Otherwise the response's code is posted on the
                // EventBus whatever its value, and only code 1 goes on to build results.
                if (result.equals("")) {
                    App.showToast(context, "服务器异常，请重新再试");
                } else {
                    JSONObject jsonObject = JSON.parseObject(result);
                    int code = jsonObject.getInteger("code");
                    EventBus.getDefault().post(code);
                    if (code == 1) {
                        String data = jsonObject.getString("data");
                        List<FindFriendSearchEntity> objectList = JSON.parseArray(data, FindFriendSearchEntity.class);

                        SearchUseAndArticlesEntity searchUseAndArticlesEntity = new SearchUseAndArticlesEntity();
                        searchUseAndArticlesEntity.setHead(true); //显示标题栏
                        // Clearing here means a new search replaces the old results. The user
                        // heading row then sits at index 0, ahead of the articles added later.
                        resultList.clear();
                        int size;
                        // Caps the user row at four: seven matches show four, and two matches show
                        // two. Only the head image and user name are copied.
                        if (objectList.size() > 4) {
                            size = 4;
                        } else {
                            size = objectList.size();
                        }
                        List<FindFriendSearchEntity> users = new ArrayList<>(); //最多显示4个用户
                        for (int i = 0; i < size; i++) {
                            FindFriendSearchEntity findFriendSearchEntity = new FindFriendSearchEntity();//用户数据
                            findFriendSearchEntity.setHeadImg(objectList.get(i).getHeadImg());
                            findFriendSearchEntity.setUserName(objectList.get(i).getUserName());
                            users.add(findFriendSearchEntity);
                        }
                        searchUseAndArticlesEntity.setFindFriendSearchEntities(users);
                        resultList.add(searchUseAndArticlesEntity);
                        // Articles are fetched only after the user search succeeds with code 1, so
                        // the list is shown only when both calls succeed.
                        searchArticles(1, searchStr);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The timeout toast is shown only when the error did not come from inside this
                // callback's own handling.
                if (!isOnCallback) {
                    App.showToast(context, "网络连接超时，请检查网络是否通畅");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the loading indicator is dismissed in
                // every case.
                dismissLoading();
            }
        });
    }

    private void searchArticles(int pageNo, String searchStr) {
        // Requests page pageNo of matching articles, using the same search text as the user
        // search.
        RequestParams articleParams = ApiUrls.articleSearchParams(pageNo, searchStr);
        x.http().post(articleParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("文章搜索结果", result);
                if (result.equals("")) {
                    App.showToast(context, "服务器异常，请重新再试");
                } else {
                    JSONObject jsonObject = JSON.parseObject(result);
                    int code = jsonObject.getInteger("code");
                    EventBus.getDefault().post(code);
                    if (code == 1) {
                        String data = jsonObject.getString("data");
                        // The data array is mapped straight onto the row entity, and each row is
                        // tagged with the current keyword before it is added.
                        List<SearchUseAndArticlesEntity> objectList = JSON.parseArray(data, SearchUseAndArticlesEntity.class);
                        for (int i = 0; i < objectList.size(); i++) {
                            // This takes the field keyword, not searchStr.
                            objectList.get(i).setKeyword(keyword);
                        }
                        // Appended after the user heading row built by searchUsers, then shown as
                        // type 2 results.
                        resultList.addAll(objectList);
                        showResults(resultList, 2);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same rule as the user search: errors raised from within the callback itself get
                // no toast.
                if (!isOnCallback) {
                    App.showToast(context, "网络连接超时，请检查网络是否通畅");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Dismisses the loading indicator whatever the outcome of the article request.
                dismissLoading();
            }
        });
    }
}
