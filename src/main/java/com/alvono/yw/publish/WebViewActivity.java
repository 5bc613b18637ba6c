/*
 * Shows a web preview of the article given by the ArtID extra and lets the user pick a template, a
 * layout type and a font size before publishing. onCreate first starts fetchTemplates. That
 * response fills a horizontal template list whose first entry is an added one with ATID 0.
 * onCreate then configures the BridgeWebView and loads the preview page with the article id in its
 * query. Tapping a template stores its ATID in templateId and passes it to the page's respHandle
 * JavaScript function. The send button collects fontType, fontSize and templateId, plus the title,
 * content, cover and CID from EditActivity.previewEntity. It posts them through
 * ArticleRequests.saveArticle and closes the screen when the server answers with code 1.
 */
package com.alvono.yw.publish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.alvono.yw.R;
import com.alvono.yw.api.ArticleRequests;
import com.alvono.yw.config.App;
import com.alvono.yw.entity.ArtTempEntity;
import com.alvono.yw.entity.ArticleDetailsEntity;
import com.alvono.yw.helper.BridgeWebViewClient;
import com.alvono.yw.main.BaseActivity;
import com.alvono.yw.publish.adapter.TemplateHorizontalAdapter;
import com.githang.statusbar.StatusBarCompat;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.progress.WebProgress;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_preview)
public class WebViewActivity extends BaseActivity implements TemplateHorizontalAdapter.OnItemClickListener {
    @ViewInject(R.id.web_view)
    private BridgeWebView webView;
    @ViewInject(R.id.web_progress)
    private WebProgress progressBar;
    private Context context;
    private ArticleDetailsEntity articleEntity = new ArticleDetailsEntity();
    /**
     * Article id from the ArtID extra, 0 when absent. It is used both in the preview page's query
     * string and in the save request.
     */
    private int artId = 0;
    @ViewInject(R.id.template_list)
    private RecyclerView templateList;
    @ViewInject(R.id.text)
    private TextView toggleText;
    @ViewInject(R.id.image)
    private ImageView toggleIcon;
    @ViewInject(R.id.font_scroll)
    private ScrollView contentScroll;
    @ViewInject(R.id.bottom_panel)
    private LinearLayout collapsePanel;
    private TemplateHorizontalAdapter templateAdapter;
    private List<ArtTempEntity> templates = new ArrayList<>();
    @ViewInject(R.id.template_tab)
    private TextView templateTab;
    @ViewInject(R.id.font_tab)
    private TextView fontTab;
    /**
     * Whether the bottom option panel counts as open. The collapse toggle flips it, and the two
     * tab handlers set it whenever they show or hide their own section, so the label and arrow
     * stay in step.
     */
    boolean expanded = true;
    @ViewInject(R.id.font_type_icon_0)
    private ImageView fontTypeIconLeft;
    @ViewInject(R.id.font_type_icon_1)
    private ImageView fontTypeIconRight;
    @ViewInject(R.id.font_size_icon_0)
    private ImageView fontSizeIconSmall;
    @ViewInject(R.id.font_size_icon_1)
    private ImageView fontSizeIconMedium;
    @ViewInject(R.id.font_size_icon_2)
    private ImageView fontSizeIconLarge;
    @ViewInject(R.id.font_type_text_0)
    private TextView fontTypeTextLeft;
    @ViewInject(R.id.font_type_text_1)
    private TextView fontTypeTextRight;
    @ViewInject(R.id.font_size_text_0)
    private TextView fontSizeTextSmall;
    @ViewInject(R.id.font_size_text_1)
    private TextView fontSizeTextMedium;
    @ViewInject(R.id.font_size_text_2)
    private TextView fontSizeTextLarge;
    /**
     * Layout choice sent on publish: 0 or 1, set by the two font_type buttons. It starts at 0
     * until one is tapped.
     */
    private int fontType = 0;
    /**
     * Size choice sent on publish: 0, 1 or 2 from the small, medium and large buttons, starting at
     * 0.
     */
    private int fontSize = 0;
    /**
     * Template id sent on publish. It stays 0 until a template is tapped, which matches the ATID
     * of the added first list entry.
     */
    private int templateId=0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.status_bar_bg));
        context = this;
        artId = getIntent().getIntExtra("ArtID", 0);
        initData();
        initWebView();
    }

    private void initData() {
        fetchTemplates();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the page loaded there is reloaded at once.
        // It is then reloaded again each time the screen comes back to the front.
        webView.reload();
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
            webView.getSettings().setAllowFileAccess(false);
            // JavaScript, DOM storage, database and app cache are enabled for the preview page,
            // and file access is turned off.
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            // The page receives the default user agent string with app appended to its end.
            webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "app");
            webView.setWebViewClient(new BridgeWebViewClient(webView));
            webView.loadUrl("http://app.example/move/pages/preview.html?artid=" + artId);
            // The progress bar is shown before loading starts. The chrome client below then feeds
            // it each progress value from 0 to 100.
            progressBar.show();
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    System.out.println("标题在这里");
                }
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progressBar.setWebProgress(newProgress);
                }
            });

    }

    @Event(value = {R.id.close_icon, R.id.collapse_toggle, R.id.template_tab, R.id.font_tab, R.id.send_button, R.id.font_type_0, R.id.font_type_1, R.id.font_size_0, R.id.font_size_1, R.id.font_size_2}, type = View.OnClickListener.class)
    private void btEvent(View v) {
        if (v.getId() == R.id.close_icon) {
            finish();
        } else if (v.getId() == R.id.send_button) {
            // The content is serialized to JSON with Gson, and the other article fields are passed
            // as they are. Every field comes from EditActivity's static previewEntity, which must
            // already be set when this button is tapped.
            publishArticle(artId, EditActivity.previewEntity.getTitle(), new Gson().toJson(EditActivity.previewEntity.getContent()), EditActivity.previewEntity.getPhotoCover(), fontType, fontSize, EditActivity.previewEntity.getCID(),templateId);
        } else if (v.getId() == R.id.collapse_toggle) {
            // Flips the panel between shown and hidden. Collapsed shows the expand label with the
            // up arrow, and expanded shows the collapse label with the down arrow.
            if (expanded) {
                toggleText.setText("展开");
                Glide.with(context).load(R.mipmap.arrow_up).into(toggleIcon);
                expanded = false;
                collapsePanel.setVisibility(View.GONE);
            } else {
                toggleText.setText("收起");
                Glide.with(context).load(R.mipmap.arrow_down_b).into(toggleIcon);
                collapsePanel.setVisibility(View.VISIBLE);
                expanded = true;
            }
        } else if (v.getId() == R.id.template_tab) {
            // The template and font tabs share the panel. Opening one hides the other's content
            // and darkens its own tab text. Tapping the same tab again hides its section and
            // updates the label, arrow and expanded to match.
            contentScroll.setVisibility(View.GONE);
            templateTab.setTextColor(getResources().getColor(R.color.black));
            fontTab.setTextColor(getResources().getColor(R.color.tab_text_normal));
            if (templateList.getVisibility() == View.GONE) {
                templateList.setVisibility(View.VISIBLE);
                toggleText.setText("收起");
                Glide.with(context).load(R.mipmap.arrow_down_b).into(toggleIcon);
                expanded = true;
            } else {
                templateList.setVisibility(View.GONE);
                toggleText.setText("展开");
                Glide.with(context).load(R.mipmap.arrow_up).into(toggleIcon);
                expanded = false;
            }
        } else if (v.getId() == R.id.font_tab) {
            // Mirror of the template tab, with the font scroll area and the template list swapping
            // roles.
            templateList.setVisibility(View.GONE);
            fontTab.setTextColor(getResources().getColor(R.color.black));
            templateTab.setTextColor(getResources().getColor(R.color.tab_text_normal));
            if (contentScroll.getVisibility() == View.GONE) {
                contentScroll.setVisibility(View.VISIBLE);
                toggleText.setText("收起");
                Glide.with(context).load(R.mipmap.arrow_down_b).into(toggleIcon);
                expanded = true;
            } else {
                contentScroll.setVisibility(View.GONE);
                toggleText.setText("展开");
                Glide.with(context).load(R.mipmap.arrow_up).into(toggleIcon);
                expanded = false;
            }
        } else if (v.getId() == R.id.font_type_0) {
            // Each layout button sets fontType and swaps the text colors and enable/disable icons
            // so that only the chosen layout looks active.
            fontType = 0;
            fontTypeTextLeft.setTextColor(getResources().getColor(R.color.font_option_selected));
            fontTypeTextRight.setTextColor(getResources().getColor(R.color.font_option_normal));
            Glide.with(context).load(R.mipmap.article_preview_text_up_image_down_enable).into(fontTypeIconLeft);
            Glide.with(context).load(R.mipmap.article_preview_text_down_image_up_disable).into(fontTypeIconRight);
        } else if (v.getId() == R.id.font_type_1) {
            fontType = 1;
            fontTypeTextLeft.setTextColor(getResources().getColor(R.color.font_option_normal));
            fontTypeTextRight.setTextColor(getResources().getColor(R.color.font_option_selected));
            Glide.with(context).load(R.mipmap.article_preview_text_up_image_down_disable).into(fontTypeIconLeft);
            Glide.with(context).load(R.mipmap.article_preview_text_down_image_up_enable).into(fontTypeIconRight);
        } else if (v.getId() == R.id.font_size_0) {
            // Each size button sets fontSize to its own index and gives only its own text and icon
            // the selected look. The other two go back to normal.
            fontSize = 0;
            fontSizeTextSmall.setTextColor(getResources().getColor(R.color.font_option_selected));
            fontSizeTextMedium.setTextColor(getResources().getColor(R.color.font_option_normal));
            fontSizeTextLarge.setTextColor(getResources().getColor(R.color.font_option_normal));
            Glide.with(context).load(R.mipmap.text_editor_text_size_1_enable).into(fontSizeIconSmall);
            Glide.with(context).load(R.mipmap.text_editor_text_size_2_popup).into(fontSizeIconMedium);
            Glide.with(context).load(R.mipmap.text_editor_text_size_3_popup).into(fontSizeIconLarge);
        } else if (v.getId() == R.id.font_size_1) {
            fontSize = 1;
            fontSizeTextSmall.setTextColor(getResources().getColor(R.color.font_option_normal));
            fontSizeTextMedium.setTextColor(getResources().getColor(R.color.font_option_selected));
            fontSizeTextLarge.setTextColor(getResources().getColor(R.color.font_option_normal));
            Glide.with(context).load(R.mipmap.text_editor_text_size_1_popup).into(fontSizeIconSmall);
            Glide.with(context).load(R.mipmap.text_editor_text_size_2_enable).into(fontSizeIconMedium);
            Glide.with(context).load(R.mipmap.text_editor_text_size_3_popup).into(fontSizeIconLarge);
        } else if (v.getId() == R.id.font_size_2) {
            fontSize = 2;
            fontSizeTextSmall.setTextColor(getResources().getColor(R.color.font_option_normal));
            fontSizeTextMedium.setTextColor(getResources().getColor(R.color.font_option_normal));
            fontSizeTextLarge.setTextColor(getResources().getColor(R.color.font_option_selected));
            Glide.with(context).load(R.mipmap.text_editor_text_size_1_popup).into(fontSizeIconSmall);
            Glide.with(context).load(R.mipmap.text_editor_text_size_2_popup).into(fontSizeIconMedium);
            Glide.with(context).load(R.mipmap.text_editor_text_size_3_enable).into(fontSizeIconLarge);
        }
    }

    /**
     * 发布文章
     */
    private void publishArticle(int artId, String title, String content, String photoCover, int fType, int fSize, int cid, int templateId) {
        // An empty body shows a server-error toast. Otherwise a code of 1 closes the screen, and
        // any other code shows the server's msg text.
        x.http().post(ArticleRequests.saveArticle(artId, title, content, photoCover, fType, fSize, cid, templateId), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("发布文章", result);
                if (result.equals("")) {
                    App.showToast(context, "服务器异常，请重新再试");
                } else {
                    JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject.getInteger("code") == 1) {
                        finish();
                    } else {
                        App.showToast(context, jsonObject.getString("msg"));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // When the error happens inside the success callback, isOnCallback is true, and no
                // network-timeout toast is shown.
                if (!isOnCallback) {
                    App.showToast(context, "网络连接超时，请检查网络是否通畅");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel alike, so the loading indicator is always
                // dismissed once the request ends.
                dismissLoading();
            }
        });
    }

    /**
     * 文章模板查看
     */
    private void fetchTemplates() {
        x.http().post(ArticleRequests.fetchArticleTemplate(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("文章模板查看", result);
                if (result.equals("")) {
                    App.showToast(context, "服务器异常，请重新再试");
                } else {
                    JSONObject jsonObject = JSON.parseObject(result);
                    int code = jsonObject.getInteger("code");
                    // The result code is posted on the default EventBus before the list is built,
                    // whatever its value.
                    EventBus.getDefault().post(code);
                    if (code == 1) {
                        String data = jsonObject.getString("data");
                        templates = JSON.parseArray(data, ArtTempEntity.class);
                        // An added entry, already selected and with ATID 0, goes in front of the
                        // server templates. Position 0 therefore stands for id 0, which is also
                        // templateId's starting value.
                        ArtTempEntity temp=new ArtTempEntity();
                        temp.setSelect(true);
                        temp.setATID(0);
                        templates.add(0,temp);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        // On the first response the adapter is created with a horizontal layout.
                        // Later responses give it the newly parsed list, which replaces templates.
                        if (templateAdapter == null) {
                            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            templateList.setLayoutManager(linearLayoutManager);
                            templateAdapter = new TemplateHorizontalAdapter(context, templates);
                            templateList.setAdapter(templateAdapter);
                        } else {
                            templateAdapter.updateData(context, templates);
                            templateAdapter.notifyDataSetChanged();
                        }
                        // The click listener is attached after every successful response, so taps
                        // on the list reach onItemClick.
                        templateAdapter.setmOnItemClickListener(WebViewActivity.this);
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

    @Override
    public void onItemClick(int position) {
        // Clears every selection and then marks the tapped entry, so exactly one entry is
        // selected. Tapping position 2, for example, stores that entry's ATID in templateId for
        // the next publish.
        for (int i = 0; i < templates.size(); i++) {
            templates.get(i).setSelect(false);
        }
        templates.get(position).setSelect(true);
        templateAdapter.notifyDataSetChanged();
        templateId=templates.get(position).getATID();
        // tell the preview page which template to apply
        String command = "javascript:respHandle('Temp'," +  templateId+ ")";
        // With templateId 5, the evaluated string is javascript:respHandle('Temp',5). The value
        // the page returns is ignored.
        webView.evaluateJavascript(command, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }
}
