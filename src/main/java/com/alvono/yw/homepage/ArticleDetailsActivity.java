/*
 * Shows one article in a JS-bridge web view and mirrors its author, comment count and like count
 * in a native bottom bar. onCreate reads the article id from the intent and loads the page with
 * the cached user's id and token. It also registers a bridge handler per page action. The page's
 * "sendArt" call fills the shared article field, which later button taps and server replies then
 * update. Likes and comments are posted over HTTP, and on a code of 1 the page is notified through
 * respHandle and the native counters are adjusted locally.
 */
package com.alvono.yw.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.alvono.yw.R;
import com.alvono.yw.api.ApiUrls;
import com.alvono.yw.config.App;
import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.entity.ArticleDetailsEntity;
import com.alvono.yw.helper.BridgeWebViewClient;
import com.alvono.yw.main.BaseActivity;
import com.alvono.yw.tool.StringUtils;
import com.alvono.yw.widget.InputDialog;
import com.githang.statusbar.StatusBarCompat;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import me.jingbin.progress.WebProgress;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_article_details)
public class ArticleDetailsActivity extends BaseActivity {
    @ViewInject(R.id.web_view)
    private BridgeWebView webView;
    @ViewInject(R.id.web_progress)
    private WebProgress webProgress;
    @ViewInject(R.id.bottomBar)
    private LinearLayout bottomBar;
    @ViewInject(R.id.avatarImage)
    private RoundedImageView avatarImage;
    @ViewInject(R.id.nicknameView)
    private TextView nicknameView;
    @ViewInject(R.id.commentCountView)
    private TextView commentCountView;
    @ViewInject(R.id.likeCountView)
    private TextView likeCountView;
    @ViewInject(R.id.likeIcon)
    private ImageView likeIcon;

    @ViewInject(R.id.commentLayout)
    private RelativeLayout commentLayout;
    @ViewInject(R.id.commentInput)
    private EditText commentInput;

    private Context context;

    /**
     * Starts as an empty entity and is replaced whole each time the page calls sendArt. The like
     * and comment counts shown in the bottom bar are kept and incremented in this object.
     */
    private ArticleDetailsEntity article = new ArticleDetailsEntity();

    /**
     * Stays 0 when the intent carries no "ArtID" extra. It goes into the page URL and into every
     * like and comment request.
     */
    private int artId = 0;
    // 1：点赞，2：取消点赞
    private int likeState = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bg_status_bar));

        context = this;

        // Read before initWebView runs, because the page URL is built from it.
        artId = getIntent().getIntExtra("ArtID",0);

        initWebView();
        registerHandlers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well as on every return to the foreground, reloading whatever
        // page the view currently holds.
        webView.reload();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Appends "app" directly to the default user agent, with no separator.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "app");
        webView.setWebViewClient(new BridgeWebViewClient(webView));
        // The page receives the user id, the token and the article id as query parameters, read
        // from UserCache at the moment of loading.
        webView.loadUrl("http://app.example/pages/artdetails.html?UserID=" + UserCache.getUserInfo().getUserID() + "&Token="
                + UserCache.getUserInfo().getToken() + "&artid=" + artId);
        // The bar is shown before loading progresses. onProgressChanged below feeds it the 0–100
        // value the WebView reports.
        webProgress.show();
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                System.out.println("标题在这里");
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                webProgress.setWebProgress(newProgress);
            }
        });
    }

    /**
     * Eleven actions are registered, and all of them share the single handler body built in
     * registerHandler.
     */
    private void registerHandlers(){
        registerHandler("sendArt");
        registerHandler("Comment");
        registerHandler("ReplyMore");
        registerHandler("ArtLike");
        registerHandler("TimelineShare");
        registerHandler("AppMessageShare");
        registerHandler("recommend");
        registerHandler("attention");
        registerHandler("headImg");
        registerHandler("photoAmplify");
        registerHandler("topControl");
    }

    /**
     * The anonymous handler captures action, so one switch serves every registered name. data is
     * parsed into a local article for every action, shadowing the field. Only ReplyMore and
     * ArtLike read that local copy.
     */
    private void registerHandler(String action){
        webView.registerHandler(action, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ArticleDetailsEntity article = JSON.parseObject(data, ArticleDetailsEntity.class);
                switch (action){
                case "sendArt":
                    //获取文章信息
                    Log.e("sendArt",data);
                    // sendArt parses the data again and stores it in the field. The qualified
                    // "ArticleDetailsActivity.this" is needed to reach the field past the local of
                    // the same name.
                    ArticleDetailsActivity.this.article = JSON.parseObject(data, ArticleDetailsEntity.class);
                    nicknameView.setText(ArticleDetailsActivity.this.article.getNickname());
                    // A count of zero shows the label text instead of a number. Any other count is
                    // shortened through StringUtils.formatCount.
                    if(ArticleDetailsActivity.this.article.getCommentCount() == 0){
                        commentCountView.setText("评论");
                    }else{
                        commentCountView.setText(StringUtils.formatCount(ArticleDetailsActivity.this.article.getCommentCount(),false));
                    }
                    if(ArticleDetailsActivity.this.article.getLikeCount() == 0){
                        likeCountView.setText("点赞");
                    }else{
                        likeCountView.setText(StringUtils.formatCount(ArticleDetailsActivity.this.article.getLikeCount(),false));
                    }
                    Glide.with(context).load(ArticleDetailsActivity.this.article.getHeadimgurl())
                        .into(avatarImage);
                    // Replies with an empty string so the page's bridge callback is completed.
                    function.onCallBack("");
                    break;
                case "Comment":
                    //显示评论输入框
                    commentLayout.setVisibility(View.VISIBLE);
                    showKeyboard(commentInput);
                    break;
                case "ReplyMore":
                    //评论回复
                    Log.e("评论回复", new Gson().toJson(article));
                    // Compares the author of the tapped comment with the cached user. When they
                    // match, a toast is shown and no dialog opens.
                    if (article.getUserID() == UserCache.getUserInfo().getUserID()){
                        App.showToast(context, "不能回复自己的评论");
                        return;
                    }
                    final InputDialog artCommentDialog = new InputDialog(context, "回复 "+article.getUserName());
                    artCommentDialog.setOnAlertClickListener(new InputDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String contents) {
                            // The reply text goes through the same addComment request as a
                            // top-level comment, keyed only by artId.
                            addComment(artId,contents);
                            artCommentDialog.dismiss();
                        }
                    });
                    artCommentDialog.show();
                    break;
                case "ArtLike":
                    //文章点赞
                    Log.e("文章点赞", new Gson().toJson(article));
                    break;
                case "TimelineShare":
                    Log.e(action,data);
                    break;
                case "AppMessageShare":
                    Log.e(action,data);
                    break;
                case "recommend":
                    Log.e(action,data);
                    break;
                case "attention":
                    Log.e(action,data);
                    break;
                case "headImg":
                    Log.e(action,data);
                    break;
                case "photoAmplify":
                    Log.e(action,data);
                    break;
                case "topControl":
                    //控制底部栏显示或隐藏
                    ArticleDetailsEntity articleDetailsEntity = JSON.parseObject(data,ArticleDetailsEntity.class);
                    // "show" makes the bar visible only if it is GONE, and "hide" hides it only if
                    // it is VISIBLE. Any other action leaves it unchanged. The callback below is
                    // answered in every case.
                    if (articleDetailsEntity.getAction().equals("show")){
                        if (bottomBar.getVisibility()==View.GONE){
                            bottomBar.setVisibility(View.VISIBLE);
                        }
                    }else if (articleDetailsEntity.getAction().equals("hide")){
                        if (bottomBar.getVisibility()==View.VISIBLE){
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    function.onCallBack("");
                    break;
                }
            }
        });
    }

    /**
     * xUtils routes clicks on the listed view ids here, and each branch is selected by comparing
     * the clicked view's id.
     */
    @Event(value = {
        R.id.backButton,
        R.id.sendButton,
        R.id.likeButton,
        R.id.commentButton,
        R.id.likeLayout,
        R.id.commentCountLayout,
    })
    private void btEvent(View view){
        if (view.getId() == R.id.backButton) {
            finish();
        } else if (view.getId() == R.id.commentButton) {
            // An isUser value of 0 blocks commenting with a toast. The same check guards liking
            // below.
            if (article.getIsUser() == 0){
                App.showToast(context, "无法评论自己的文章");
                return;
            }
            final InputDialog artCommentDialog = new InputDialog(context, "");
            artCommentDialog.setOnAlertClickListener(new InputDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String contents) {
                    addComment(artId,contents);
                    artCommentDialog.dismiss();
                }
            });
            artCommentDialog.show();

        } else if (view.getId() == R.id.sendButton) {
            // Posts whatever text the input holds and hides the layout at once, without waiting
            // for the server reply.
            addComment(artId, commentInput.getText().toString());
            commentLayout.setVisibility(View.GONE);
        } else if (view.getId() == R.id.likeLayout) {
            if (article.getIsUser() == 0){
                App.showToast(context, "无法点赞自己的文章");
                return;
            }
            likeArticle(artId);
        }
    }

    /**
     * Sends the current likeState with the article id. For example, with likeState 1 and a like
     * count of 5, a reply with code 1 fills the icon, turns the count blue, shows 6 and sets
     * likeState to 2. The next tap sends 2, shows 5 again and sets likeState back to 1. Any other
     * code changes nothing on screen.
     */
    private void likeArticle(int artId){
        x.http().post(ApiUrls.articleLike(likeState,artId), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result.equals("")){
                    App.showToast(context, "服务器异常，请重新再试");
                }else{
                    // The server code is also broadcast as an Integer on EventBus for any
                    // subscriber, whatever its value.
                    int code = JSON.parseObject(result).getInteger("code");
                    EventBus.getDefault().post(code);
                    if (code == 1) {
                        // Built before likeState is toggled, so the page receives the state that
                        // was just sent to the server.
                        String js = "javascript:respHandle('ArtLike',"+likeState+")";
                        webView.evaluateJavascript(js, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                        if (likeState == 1){
                            likeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_social_like_s));
                            likeCountView.setTextColor(getResources().getColor(R.color.blue));
                            article.setLikeCount(ArticleDetailsActivity.this.article.getLikeCount() + 1);
                            likeCountView.setText(StringUtils.formatCount(ArticleDetailsActivity.this.article.getLikeCount(),false));
                            likeState = 2;
                        }else{
                            likeState = 1;
                            likeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_social_like));
                            likeCountView.setTextColor(getResources().getColor(R.color.textColor));
                            article.setLikeCount(ArticleDetailsActivity.this.article.getLikeCount() - 1);
                            likeCountView.setText(StringUtils.formatCount(ArticleDetailsActivity.this.article.getLikeCount(),false));
                        }
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // isOnCallback is true when the error came from inside this callback's own
                // methods. The timeout toast is shown only for request failures.
                if (!isOnCallback) {
                    App.showToast(context, "网络连接超时，请检查网络是否通畅");
                }
            }
            @Override
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {
                // Runs after success, error or cancellation alike.
                dismissLoading();
            }
        });
    }

    /**
     * Posts the comment text for the article. On code 1 it tells the page to refresh its comments
     * with an empty payload and raises the local comment count by one.
     */
    private void addComment(int artId,String contents){
        x.http().post(ApiUrls.addArticleComment(artId,contents), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("文章增加评论",result);
                if (result.equals("")){
                    App.showToast(context, "服务器异常，请重新再试");
                }else{
                    int code = JSON.parseObject(result).getInteger("code");
                    EventBus.getDefault().post(code);
                    if (code == 1) {
                        /*
                         * respHandle下的Comment，数据
                         * 评论后，传空即可，
                         *   */
                        String js = "javascript:respHandle('Comment','')";
                        webView.evaluateJavascript(js, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });

                        // For example, a count of 0 becomes 1, and the bar switches from the label
                        // text to the formatted number.
                        article.setCommentCount(ArticleDetailsActivity.this.article.getCommentCount() + 1);
                        commentCountView.setText(StringUtils.formatCount(ArticleDetailsActivity.this.article.getCommentCount(),false));
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnCallback) {
                    App.showToast(context, "网络连接超时，请检查网络是否通畅");
                }
            }
            @Override
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {
                dismissLoading();
            }
        });
    }
}
