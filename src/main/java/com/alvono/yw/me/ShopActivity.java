/*
 * Hosts a shop web page in a bridge WebView and lets that page pick, edit and delete photos
 * through named bridge actions. Photos picked in the gallery are turned into base64 data URIs and
 * kept in a sorted map keyed by a running counter. When a page load reaches 100% progress, the map
 * is pushed back into the page through `respHandle` JavaScript calls. Which push runs is chosen by
 * `pageState`, and the one-shot flags `photosSubmitted`, `editLoaded` and `submitPending` stop
 * each push from repeating within the same load. Back navigation walks the web history until a
 * root page, detected from the page title, is showing.
 */
package com.alvono.yw.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alvono.yw.R;
import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.entity.ArticleDetailsEntity;
import com.alvono.yw.entity.ShopEntity;
import com.alvono.yw.helper.AppWebViewClient;
import com.alvono.yw.main.BaseActivity;
import com.alvono.yw.tool.GlideImageLoader;
import com.alvono.yw.tool.FileToBase64Util;
import com.alvono.yw.tool.StringUtils;
import com.githang.statusbar.StatusBarCompat;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.jingbin.progress.WebProgress;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_shop)
public class ShopActivity extends BaseActivity {

    @ViewInject(R.id.webview)
    private BridgeWebView webView;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.mProgress)
    private WebProgress webProgress;

    /**
     * Recomputed on every title the page reports; while true, the back button and back key close
     * the activity instead of going back in web history.
     */
    private boolean atRootPage;
    /**
     * Kept so that `setupPictureStyle` can resolve colour resources from inside the bridge
     * handlers.
     */
    private Context context;

    /**
     * Replaced by a fresh style object in `setupPictureStyle` just before each `openGallery` call,
     * which passes it to the picker.
     */
    private PictureParameterStyle pictureStyle;
    private PictureWindowAnimationStyle windowAnimStyle;

    /**
     * `ppid`, `proId`, `pageMin`, `wxOpenId` and `rootCount` are copied from the `toPhoto` payload
     * and only used to build the query string of `photoUrl`.
     */
    private int ppid = 0;
    private String proId = "";
    /**
     * `imageId`, `delType` and `photoNum` come from `toPhotoEdit`. `imageId` selects the map entry
     * sent to the edit page, and is also the key that `submitPhoto` overwrites.
     */
    private int pageMin = 0, imageId = 0, delType = 0, photoNum = 0;
    private String wxOpenId = "", rootCount = "";
    private ArticleDetailsEntity articleDetailsEntity = new ArticleDetailsEntity();
    private List<LocalMedia> forData = new ArrayList<>();

    /**
     * One-shot guard for the `photo` push. It is set when the push runs and cleared whenever the
     * image set changes or the photo page is returned to, so the next completed load re-sends
     * every image.
     */
    private boolean photosSubmitted = false;
    /**
     * One-shot guard for the `photoEdit` push, cleared by `toPhotoEdit` before the edit page
     * loads.
     */
    private boolean editLoaded = false;
    /**
     * Set by `submitPhoto` so that the next completed photo-page load also sends a `submitPhoto`
     * call for the edited image; it is cleared as soon as that happens.
     */
    private boolean submitPending = false;
    /**
     * 0 until the first gallery result arrives, 1 for the photo page, 2 for the edit page; only
     * states 1 and 2 trigger pushes in `onProgressChanged`.
     */
    private int pageState = 0;

    private String photoUrl = "";
    /**
     * A TreeMap iterates in ascending key order, so images reach the page in the order they were
     * picked. Values are full data URIs.
     */
    private Map<Integer, String> images = new TreeMap<>();

    /**
     * Static, so the counter outlives `images.clear()` and the activity itself, and every key is
     * new. For example, picking 3 images gives keys 0, 1, 2, and a later `addImg` of 2 more gives
     * 3 and 4.
     */
    public static int imageSeq = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before `initWebView` and `registerHandlers`, which both use the injected
        // `webView`.
        x.view().inject(this);
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.status_bar_bg));
        context = this;
        initWebView();
        registerHandlers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after `onCreate` and the return from
        // the gallery picker; each reload runs the load to 100% again, so the push checks in
        // `onProgressChanged` get another chance.
        webView.reload();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // The page sees the platform user agent with "app" appended directly to its end.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "app");
        webView.setWebViewClient(new AppWebViewClient(webView));
        // Starts at the list page, passing the cached user ID and token as query parameters.
        webView.loadUrl("https://shop.example/move/pages/index.html?UserId=" + UserCache.getUserInfo().getUserID() + "&Token=" + UserCache.getUserInfo().getToken());
        webProgress.show();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, final String title) {
                titleView.setText(title);
                // An empty title, or the fixed list-page title, counts as the root page.
                atRootPage = StringUtils.isEmpty(title) || title.equals("商品列表");
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                webProgress.setWebProgress(newProgress);
                // Pushes run only once loading completes, when the page's `respHandle` function
                // can be expected to exist.
                if (newProgress == 100) {
                    // Sends every stored image as `respHandle('photo', dataUri, key, 1)`. A single
                    // quote inside a value would end the JS string literal, which is why
                    // `onResult` strips whitespace but keeps the payload to base64 characters.
                    if ((pageState == 1) && !photosSubmitted) {
                        photosSubmitted = true;
                        for (Map.Entry<Integer, String> entry : images.entrySet()) {
                            String jsString = "javascript:respHandle('photo','" + entry.getValue() + "','" + entry.getKey() + "',1)";
                            webView.evaluateJavascript(jsString, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        }
                        // After an edit is submitted, sends the overwritten entry again as
                        // `submitPhoto` with `photoNum`. If the `imageId` key was deleted in the
                        // meantime, nothing is sent, but the flag is still cleared.
                        if (submitPending) {
                            submitPending = false;
                            for (Map.Entry<Integer, String> entry : images.entrySet()) {
                                if (entry.getKey() == imageId) {
                                    String jsString = "javascript:respHandle('submitPhoto','" + entry.getValue() + "','" + imageId + "','" + photoNum + "')";
                                    webView.evaluateJavascript(jsString, new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            Log.e("调用保存", value);
                                        }
                                    });
                                    break;
                                }
                            }
                        }
                    }
                    // On the edit page, sends only the entry whose key equals `imageId`, together
                    // with `delType` and `photoNum`; the `break` stops after the first match,
                    // since keys are unique.
                    if ((pageState == 2) && !editLoaded) {
                        editLoaded = true;
                        for (Map.Entry<Integer, String> entry : images.entrySet()) {
                            if (entry.getKey() == imageId) {
                                String jsString = "javascript:respHandle('photoEdit','" + entry.getValue() + "','" + imageId + "','" + delType + "','" + photoNum + "')";
                                webView.evaluateJavascript(jsString, new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        Log.e("无需返回数据处理", value);
                                    }
                                });
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Registers each action name with the same generic handler, which switches on the name.
     */
    private void registerHandlers() {
        registerHandler("toPhoto");
        registerHandler("addImg");
        registerHandler("toPhotoEdit");
        registerHandler("delPhotoEdit");
        registerHandler("delPhoto");
        registerHandler("submitPhoto");
    }

    private void registerHandler(final String action) {
        webView.registerHandler(action, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ShopEntity input = new ShopEntity();
                // The two delete actions send a bare integer key rather than JSON, so they skip
                // parsing and keep an empty `ShopEntity`.
                if (!action.equals("delPhotoEdit") && !action.equals("delPhoto")) {
                    input = JSON.parseObject(data, ShopEntity.class);
                }
                switch (action) {
                    case "toPhoto":
                        Log.e("添加图片", data);
                        // Stores the list context, opens the picker with type 0 so the earlier
                        // selection is replaced, and loads the photo page right away. The picker
                        // result arrives later and sets `pageState` to 1.
                        ppid = input.getPPID();
                        proId = input.getProID();
                        pageMin = input.getPageMin();
                        wxOpenId = input.getWxOpenID();
                        rootCount = input.getRootCount();
                        setupPictureStyle(context, 100);
                        openGallery(ShopActivity.this, 100, 0);
                        photoUrl = "https://shop.example/move/pages/photo.html?PPID=" + ppid + "&ProID=" + proId + "&PageMin=" + pageMin + "&WxOpenID=" + wxOpenId + "&RootCount=" + rootCount + "&UserId=" + UserCache.getUserInfo().getUserID() + "&Token=" + UserCache.getUserInfo().getToken();
                        webView.loadUrl(photoUrl);
                        // An empty string acknowledges the call to the page.
                        function.onCallBack("");
                        break;
                    case "addImg":
                        // Type 1 keeps the current images and appends the new picks with fresh
                        // keys.
                        photosSubmitted = false;
                        setupPictureStyle(context, 100);
                        openGallery(ShopActivity.this, 100, 1);
                        function.onCallBack("");
                        break;
                    case "toPhotoEdit":
                        // Clearing `editLoaded` before loading the edit page lets its first
                        // completed load send the selected image once.
                        editLoaded = false;
                        pageState = 2;
                        imageId = input.getImageId();
                        delType = input.getDelType();
                        photoNum = input.getPhotoNum();
                        webView.loadUrl("https://shop.example/move/pages/photoEdit.html");
                        function.onCallBack("");
                        break;
                    case "delPhotoEdit":
                        Log.e("编辑页删除", data);
                        // `Integer.parseInt` throws `NumberFormatException` if `data` is not a
                        // number. After removing the key, the code goes back to the photo page in
                        // state 1 with the flag cleared, so the remaining images are re-sent. For
                        // example, with keys {3, 4, 5}, deleting "4" re-sends 3 and 5.
                        images.remove(Integer.parseInt(data));
                        webView.goBack();
                        pageState = 1;
                        photosSubmitted = false;
                        function.onCallBack("");
                        break;
                    case "delPhoto":
                        Log.e("相册删除", data);
                        // Only removes the map entry; there is no navigation, no state change and
                        // no callback to the page.
                        images.remove(Integer.parseInt(data));
                        break;
                    case "submitPhoto":
                        // Overwrites the image at `imageId` with the page's edited data URI, then
                        // returns to the photo page. That page's next full load sends all images
                        // and then the `submitPhoto` call.
                        images.put(imageId, input.getData());
                        photoNum = input.getPhotoNum();
                        webView.goBack();
                        pageState = 1;
                        photosSubmitted = false;
                        submitPending = true;
                        function.onCallBack("");
                        break;
                }
            }
        });
    }


    /**
     * Same back logic as `onKeyDown`, but when there is no web history it closes the activity
     * directly.
     */
    @Event(value = R.id.btn_back)
    private void btEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                if (atRootPage) {
                    finish();
                } else {
                    if (webView.canGoBack()) {
                        // Leaving the crop page marks the photo page for a full re-push when it
                        // finishes loading.
                        if (StringUtils.isNotEmpty(webView.getTitle()) && webView.getTitle().equals("相片裁剪")) {
                            pageState = 1;
                            photosSubmitted = false;
                        }
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (atRootPage) {
            finish();
        } else {
            if (webView.canGoBack()) {
                if (StringUtils.isNotEmpty(webView.getTitle()) && webView.getTitle().equals("相片裁剪")) {
                    pageState = 1;
                    photosSubmitted = false;
                }
                webView.goBack();
                return true;
            }
        }

        // Reached after `finish()` at the root page, or when there is no web history; the default
        // back handling then also closes the activity.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * * 打开照片多选（可定制）
     * @param activity 启动相册的页面
     * @param maxNum 最大选择数量
     * @param type 0覆盖已选图片 1保留已选图片继续追加
     */
    private void openGallery(Activity activity, int maxNum, int type){
        // 进入相册
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage()) // 只选图片
                .loadImageEngine(GlideImageLoader.getInstance()) // 图片加载引擎
                .isAndroidQTransform(true)
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定义相机
                .setPictureStyle(pictureStyle)
                .setPictureWindowAnimationStyle(windowAnimStyle)  // 自定义相册启动退出动画
                .isWithVideoImage(true) // 图片和视频是否可以同选
                .maxSelectNum(maxNum) // 最大图片选择数量
                .minSelectNum(1) // 最小选择数量
                .maxVideoSelectNum(1) // 视频最大选择数量
                .imageSpanCount(4) // 每行显示个数 int
                .isReturnEmpty(false) // 未选择数据时点击按钮是否可以返回
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 设置屏幕方向
                .isOriginalImageControl(true) // 是否显示原图控制按钮
                .selectionMode(PictureConfig.MULTIPLE) // 多选
                .isSingleDirectReturn(true)//单选模式下是否直接返回，true 或false
                .previewImage(true) // 是否可预览图片 true or false
                .previewVideo(true) // 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(true) // 是否显示拍照按钮 true or false
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .enableCrop(false) // 是否裁剪 true or false
                .compress(false) // 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(false) // 是否隐藏uCrop工具栏 true or false
                .isGif(false) // 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 最小压缩尺寸
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    // Converts each picked file into a data URI and stores it under the next
                    // `imageSeq` key.
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // 结果回调
                        if(type == 0){
                            // Type 0 drops the earlier selection, but the keys keep counting up
                            // because `imageSeq` is not reset.
                            images.clear();
                        }
                        for (LocalMedia media : result) {
                            Log.e("路径", media.getPath());
                            String image;

                            // On Android Q and later, `isAndroidQTransform(true)` makes the picker
                            // provide a copy path, which is read here instead of the media path.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {// Android Q 及以上
                                File file = new File(media.getAndroidQToPath());
                                String fileName = file.getName();
                                // The MIME subtype is the text after the last dot; "IMG_1.jpg"
                                // gives "data:image/jpg;base64,...". A name with no dot yields the
                                // whole file name, since `lastIndexOf` returns -1.
                                String extend = fileName.substring(fileName.lastIndexOf(".") + 1);
                                image = "data:image/" + extend + ";base64," + FileToBase64Util.encodeFileToBase64(media.getAndroidQToPath());
                                // Line breaks and spaces from the encoder are removed so the URI
                                // fits inside the single-line JS string built in
                                // `onProgressChanged`.
                                image = image.replaceAll("\r|\n", "");
                                image = image.replace(" ", "");
                                images.put(imageSeq, image);
                                imageSeq++;
                            } else {
                                File file = new File(media.getPath());
                                String fileName = file.getName();
                                String extend = fileName.substring(fileName.lastIndexOf(".") + 1);
                                image = "data:image/" + extend + ";base64," + FileToBase64Util.encodeFileToBase64(media.getPath());
                                image = image.replaceAll("\r|\n", "");
                                image = image.replace(" ", "");
                                images.put(imageSeq, image);
                                imageSeq++;
                            }

                        }
                        // Marks the photo page as the target and re-arms its push, so the next
                        // completed load sends the updated map.
                        pageState = 1;
                        photosSubmitted = false;
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling leaves `images` and `pageState` unchanged.
                        Log.e("onCancel", "PictureSelector Cancel");
                    }
                });
    }

    /**
     * Builds a new style on each call; `maxNum` only affects the label on the unfinished button.
     */
    private void setupPictureStyle(Context mContext, int maxNum) {
        // 相册主题
        // 主要显示相关配色
        pictureStyle = new PictureParameterStyle();

        // 是否改变状态栏字体颜色(黑白切换)
        pictureStyle.isChangeStatusBarFontColor = false;

        // 是否开启右下角已完成(0/9)样式
        pictureStyle.isOpenCompletedNumStyle = false;

        // 是否开启类似QQ样式的选择样式
        pictureStyle.isOpenCheckNumStyle = true;

        // 状态栏背景颜色
        pictureStyle.pictureStatusBarColor = Color.parseColor("#393a3e");

        // 相册列表标题栏背景颜色
        pictureStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");

        // 相册父容器背景色
        pictureStyle.pictureContainerBackgroundColor = ContextCompat.getColor(mContext, R.color.bg);

        // 相册列表标题栏右侧上拉箭头
        pictureStyle.pictureTitleUpResId = R.drawable.picture_arrow_up_icon;

        // 相册列表标题栏右侧下拉箭头
        pictureStyle.pictureTitleDownResId = R.drawable.picture_arrow_down_icon;

        // 相册文件夹列表选中图标样式
        pictureStyle.pictureFolderCheckedDotStyle = com.luck.picture.lib.R.drawable.picture_orange_oval;

        // 相册返回箭头
        pictureStyle.pictureLeftBackIcon = R.drawable.picture_back;

        // 标题栏字体颜色
        pictureStyle.pictureTitleTextColor = ContextCompat.getColor(mContext, R.color.white);

        // 相册右侧取消按钮字体颜色
        pictureStyle.pictureCancelTextColor = ContextCompat.getColor(mContext, R.color.ededed);

        // 相册列表标题栏右侧Done文字颜色
        pictureStyle.pictureRightDefaultTextColor = ContextCompat.getColor(mContext, R.color.ededed);
        // Done-button text colour shown once at least one image is selected.
        pictureStyle.pictureRightSelectedTextColor = ContextCompat.getColor(mContext, R.color.white);

        // 相册右侧按钮背景样式
        pictureStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        // Background used once the selection is complete; the line above is its unselected
        // counterpart.
        pictureStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;

        // 相册列表勾选图片样式
        pictureStyle.pictureCheckedStyle = com.luck.picture.lib.R.drawable.picture_wechat_num_selector;

        // 相册列表底部背景色
        pictureStyle.pictureBottomBgColor = ContextCompat.getColor(mContext, R.color.clock);

        // 相册列表预览按钮字体颜色
        pictureStyle.picturePreviewTextColor = ContextCompat.getColor(mContext, R.color.white);

        // 相册列表不可预览按钮字体颜色
        pictureStyle.pictureUnPreviewTextColor = ContextCompat.getColor(mContext, R.color.day);

        // 相册列表已完成按钮字体颜色
        pictureStyle.pictureCompleteTextColor = ContextCompat.getColor(mContext, R.color.white);

        // 相册列表未完成按钮字体颜色
        pictureStyle.pictureUnCompleteTextColor = ContextCompat.getColor(mContext, R.color.ededed);

        // 选择图片样式0 / 9背景色
        pictureStyle.pictureCheckNumBgStyle = com.luck.picture.lib.R.drawable.picture_num_oval;

        // 相册预览底部背景色
        pictureStyle.picturePreviewBottomBgColor = ContextCompat.getColor(mContext, R.color.color_half_grey);

        // 外部预览界面删除按钮样式
        pictureStyle.pictureExternalPreviewDeleteStyle = com.luck.picture.lib.R.drawable.picture_icon_delete;

        // 原图按钮勾选样式
        pictureStyle.pictureOriginalControlStyle = R.drawable.picture_original_checkbox;

        // 原图文字颜色
        pictureStyle.pictureOriginalFontColor = ContextCompat.getColor(mContext, R.color.bg);

        // 外部预览是否显示删除按钮
        pictureStyle.pictureExternalPreviewGonePreviewDelete  = true;

        // 导航栏背景色
        pictureStyle.pictureNavBarColor = Color.parseColor("#393a3e");

        // 已选数量替换完成按钮文字
        pictureStyle.isCompleteReplaceNum = true;

        /**
         * 仿微信样式
         * ----------------------------------------
         */

        // 标题栏背景色
        pictureStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_wechat_title_bg;
        // 选择按钮样式
        pictureStyle.pictureWeChatChooseStyle = com.luck.picture.lib.R.drawable.picture_wechat_num_selector;
        // 左边返回箭头样式
        pictureStyle.pictureWeChatLeftBackStyle=R.drawable.picture_back;

        // With `maxNum` 100, the unfinished button text ends in "0/100".
        pictureStyle.pictureUnCompleteText = "添加0/" + maxNum;
        pictureStyle.pictureCompleteText = mContext.getResources().getString(R.string.picture_completed);
    }

}
