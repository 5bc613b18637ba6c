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
import com.sdk.R;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.progress.WebProgress;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(2131493153)
public class WebViewActivity extends BaseActivity implements TemplateHorizontalAdapter.OnItemClickListener {
    @ViewInject(2131297464)
    private BridgeWebView webView;
    @ViewInject(2131296998)
    private WebProgress progressBar;
    private Context context;
    private ArticleDetailsEntity articleEntity = new ArticleDetailsEntity();
    private int artId = 0;
    @ViewInject(2131297028)
    private RecyclerView templateList;
    @ViewInject(R.id.text)
    private TextView toggleText;
    @ViewInject(R.id.image)
    private ImageView toggleIcon;
    @ViewInject(2131297092)
    private ScrollView contentScroll;
    @ViewInject(2131296813)
    private LinearLayout collapsePanel;
    private TemplateHorizontalAdapter templateAdapter;
    private List<ArtTempEntity> templates = new ArrayList<>();
    @ViewInject(2131297208)
    private TextView webTab;
    @ViewInject(2131296538)
    private TextView templateTab;
    boolean expanded = true;
    @ViewInject(2131296713)
    private ImageView fontTypeIconLeft;
    @ViewInject(2131296712)
    private ImageView fontTypeIconRight;
    @ViewInject(2131297238)
    private ImageView fontSizeIconSmall;
    @ViewInject(2131297239)
    private ImageView fontSizeIconMedium;
    @ViewInject(2131297240)
    private ImageView fontSizeIconLarge;
    @ViewInject(2131297214)
    private TextView fontTypeTextLeft;
    @ViewInject(2131297215)
    private TextView fontTypeTextRight;
    @ViewInject(2131297241)
    private TextView fontSizeTextSmall;
    @ViewInject(2131297242)
    private TextView fontSizeTextLarge;
    @ViewInject(2131297243)
    private TextView fontSizeTextXLarge;
    private int fontType = 0;
    private int fontSize = 0;
    private int templateId=0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(2131100155));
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
        webView.reload();
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "app");
            webView.setWebViewClient(new BridgeWebViewClient(webView));
            webView.loadUrl("http://app.example/move/pages/preview.html?artid=" + artId);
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

    @Event(value = {2131297043, 2131296848, 2131297208, 2131297208, 2131296538, 2131296537, 2131296850, 2131296827, 2131296537, 2131296850, 2131296827, 2131296845, 2131296846, 2131296847}, type = View.OnClickListener.class)
    private void btEvent(View v) {
        if (v.getId() == 2131297043) {
            finish();
        } else if (v.getId() == 2131296537) {
            publishArticle(artId, EditActivity.previewEntity.getTitle(), new Gson().toJson(EditActivity.previewEntity.getContent()), EditActivity.previewEntity.getPhotoCover(), fontType, fontSize, EditActivity.previewEntity.getCID(),templateId);
        } else if (v.getId() == 2131296848) {
            if (expanded) {
                toggleText.setText("展开");
                Glide.with(context).load(2131623953).into(toggleIcon);
                expanded = false;
                collapsePanel.setVisibility(View.GONE);
            } else {
                toggleText.setText("收起");
                Glide.with(context).load(2131623951).into(toggleIcon);
                collapsePanel.setVisibility(View.VISIBLE);
                expanded = true;
            }
        } else if (v.getId() == 2131297208) {
            contentScroll.setVisibility(View.GONE);
            webTab.setTextColor(getResources().getColor(2131099706));
            templateTab.setTextColor(getResources().getColor(2131100132));
            if (templateList.getVisibility() == View.GONE) {
                templateList.setVisibility(View.VISIBLE);
                toggleText.setText("收起");
                Glide.with(context).load(2131623951).into(toggleIcon);
                expanded = true;
            } else {
                templateList.setVisibility(View.GONE);
                toggleText.setText("展开");
                Glide.with(context).load(2131623953).into(toggleIcon);
                expanded = false;
            }
        } else if (v.getId() == 2131296538) {
            templateList.setVisibility(View.GONE);
            templateTab.setTextColor(getResources().getColor(2131099706));
            webTab.setTextColor(getResources().getColor(2131100132));
            if (contentScroll.getVisibility() == View.GONE) {
                contentScroll.setVisibility(View.VISIBLE);
                toggleText.setText("收起");
                Glide.with(context).load(2131623951).into(toggleIcon);
                expanded = true;
            } else {
                contentScroll.setVisibility(View.GONE);
                toggleText.setText("展开");
                Glide.with(context).load(2131623953).into(toggleIcon);
                expanded = false;
            }
        } else if (v.getId() == 2131296850) {
            fontType = 0;
            fontTypeTextLeft.setTextColor(getResources().getColor(2131100133));
            fontTypeTextRight.setTextColor(getResources().getColor(2131100143));
            Glide.with(context).load(2131623960).into(fontTypeIconLeft);
            Glide.with(context).load(2131623957).into(fontTypeIconRight);
        } else if (v.getId() == 2131296827) {
            fontType = 1;
            fontTypeTextLeft.setTextColor(getResources().getColor(2131100143));
            fontTypeTextRight.setTextColor(getResources().getColor(2131100133));
            Glide.with(context).load(2131623959).into(fontTypeIconLeft);
            Glide.with(context).load(2131623958).into(fontTypeIconRight);
        } else if (v.getId() == 2131296845) {
            fontSize = 0;
            fontSizeTextSmall.setTextColor(getResources().getColor(2131100133));
            fontSizeTextLarge.setTextColor(getResources().getColor(2131100143));
            fontSizeTextXLarge.setTextColor(getResources().getColor(2131100143));
            Glide.with(context).load(2131624135).into(fontSizeIconSmall);
            Glide.with(context).load(2131624138).into(fontSizeIconMedium);
            Glide.with(context).load(2131624140).into(fontSizeIconLarge);
        } else if (v.getId() == 2131296846) {
            fontSize = 1;
            fontSizeTextSmall.setTextColor(getResources().getColor(2131100143));
            fontSizeTextLarge.setTextColor(getResources().getColor(2131100133));
            fontSizeTextXLarge.setTextColor(getResources().getColor(2131100143));
            Glide.with(context).load(2131624136).into(fontSizeIconSmall);
            Glide.with(context).load(2131624137).into(fontSizeIconMedium);
            Glide.with(context).load(2131624140).into(fontSizeIconLarge);
        } else if (v.getId() == 2131296847) {
            fontSize = 2;
            fontSizeTextSmall.setTextColor(getResources().getColor(2131100143));
            fontSizeTextLarge.setTextColor(getResources().getColor(2131100143));
            fontSizeTextXLarge.setTextColor(getResources().getColor(2131100133));
            Glide.with(context).load(2131624136).into(fontSizeIconSmall);
            Glide.with(context).load(2131624138).into(fontSizeIconMedium);
            Glide.with(context).load(2131624139).into(fontSizeIconLarge);
        }
    }

    /**
     * 发布文章
     */
    private void publishArticle(int artId, String title, String content, String photoCover, int fType, int fSize, int CID,int atid) {
        x.http().post(ArticleRequests.saveArticle(artId, title, content, photoCover, fType, fSize, CID,atid), new Callback.CommonCallback<String>() {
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
                    EventBus.getDefault().post(code);
                    if (code == 1) {
                        String data = jsonObject.getString("data");
                        templates = JSON.parseArray(data, ArtTempEntity.class);
                        ArtTempEntity temp=new ArtTempEntity();
                        temp.setSelect(true);
                        temp.setATID(0);
                        templates.add(0,temp);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        if (templateAdapter == null) {
                            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            templateList.setLayoutManager(linearLayoutManager);
                            templateAdapter = new TemplateHorizontalAdapter(context, templates);
                            templateList.setAdapter(templateAdapter);
                        } else {
                            templateAdapter.updateData(context, templates);
                            templateAdapter.notifyDataSetChanged();
                        }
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
        for (int i = 0; i < templates.size(); i++) {
            templates.get(i).setSelect(false);
        }
        templates.get(position).setSelect(true);
        templateAdapter.notifyDataSetChanged();
        templateId=templates.get(position).getATID();
        // tell the preview page which template to apply
        String command = "javascript:respHandle('Temp'," +  templateId+ ")";
        webView.evaluateJavascript(command, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }
}
