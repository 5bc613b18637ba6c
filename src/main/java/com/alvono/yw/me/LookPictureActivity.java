/*
 * Shows a profile picture from the URL in the "header" extra and lets the user replace it. Tapping
 * the change button requests storage and camera permissions. On grant, it builds the picker style
 * and opens a single-image gallery with 1:1 cropping. Each cropped image is shown at once and then
 * uploaded; an upload response with code 1 yields a photo value that is sent to the profile update
 * request. A successful update stores the returned personal data in UserCache, posts an
 * EventBusEntity of type 0 carrying that value, and closes the screen; result codes are also
 * posted on EventBus as plain Integers.
 */
package com.alvono.yw.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.alvono.yw.api.ProfileRequests;
import com.alvono.yw.config.App;
import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.entity.EventBusEntity;
import com.alvono.yw.entity.HeadImageEntity;
import com.alvono.yw.entity.PersonalData;
import com.alvono.yw.main.BaseActivity;
import com.alvono.yw.tool.GlideImageLoader;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.alvono.yw.R;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_head_picture)
public class LookPictureActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate and used by Glide, the toasts and the settings intent, so
     * it is null until onCreate runs.
     */
    private Context context;
    /**
     * Picture address from the "header" extra, passed to Glide unchanged.
     */
    private String headUrl;

    @ViewInject(R.id.picture_view)
    private ImageView imageView;

    /**
     * Rebuilt by initPictureStyle on every permission grant, just before openGallery reads it.
     */
    private PictureParameterStyle pictureStyle;
    private PictureWindowAnimationStyle windowAnimationStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds imageView, which loadImage below needs to be set.
        x.view().inject(this);
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));

        headUrl = getIntent().getStringExtra("header");
        context = LookPictureActivity.this;
        loadImage();
    }

    /**
     * Glide fetches asynchronously, so the picture can appear after onCreate has returned.
     */
    private void loadImage() {
        Glide.with(context).load(headUrl).into(imageView);
    }

    /**
     * xUtils routes clicks on both views to this one method, so each branch tests the view id.
     */
    @Event(value = {R.id.btn_cancel,
            R.id.change_picture_button},
            type = View.OnClickListener.class)
    private void btEvent(View view) {
        if (view.getId() == R.id.btn_cancel) {
            finish();
        } else if (view.getId() == R.id.change_picture_button) {
            // Both permission groups go into a single runtime request; the callbacks registered
            // below run after the user answers.
            PermissionRequest request = AndPermission.with(this).runtime().permission(Permission.Group.STORAGE, Permission.Group.CAMERA);
            // The rationale callback resumes the request at once, without showing any explanation
            // first.
            request.rationale((context, permissions, executor) -> executor.execute());
            // On grant, the style is built first because openGallery reads pictureStyle when it
            // configures the picker.
            request.onGranted(permissions -> {
                initPictureStyle(context);
                openGallery(LookPictureActivity.this);
            });
            request.onDenied(permissions -> {
                // When a permission was denied permanently, the app's details settings screen is
                // opened so the user can grant it by hand; any other denial only shows a toast.
                if (AndPermission.hasAlwaysDeniedPermission(LookPictureActivity.this, permissions)) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A "package" URI built from this app's package name selects the app's own
                    // details page.
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                } else {
                    App.showToast(context, "用户拒绝权限");
                }
            });
            // Nothing is requested until start is called, which is why all the callbacks are
            // registered first.
            request.start();
        }
    }

    /**
     * Opens the picker for images only, in single-selection mode that returns as soon as one item
     * is picked. It also shows the camera entry, crops at a fixed 1:1 ratio and turns compression
     * off. It depends on pictureStyle having been built by initPictureStyle.
     */
    private void openGallery(Activity mContext) {
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideImageLoader.getInstance())
                .isUseCustomCamera(false)
                .setPictureStyle(pictureStyle)
                .setPictureWindowAnimationStyle(windowAnimationStyle)
                .isWithVideoImage(true)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isOriginalImageControl(false)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(false)
                .synOrAsy(true)
                .withAspectRatio(1, 1)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .minimumCompressSize(100)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Every returned item is displayed and then uploaded in turn; the cut path
                        // is used because cropping is enabled.
                        for (LocalMedia media : result) {
                            Glide.with(context).load(media.getCutPath()).into(imageView);
                            try {
                                File f = new File(media.getCutPath());
                                String fileName = f.getName();
                                // The suffix is the text after the last dot, so "a.b.jpg" gives
                                // "jpg"; a name with no dot gives the whole name, because
                                // lastIndexOf returns -1 and the substring starts at 0.
                                String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
                                uploadImage(f, suffix);
                            } catch (Exception e) {
                                // A failure here, such as a null cut path reaching new File, is
                                // printed and skips only this item's upload.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling only logs; the current picture and the profile stay as they
                        // were.
                        Log.e("onCancel", "PictureSelector Cancel");
                    }
                });
    }

    /*
     * 自定义样式
     * */
    private void initPictureStyle(Context mContext) {
        // 相册主题
        pictureStyle = new PictureParameterStyle();

        // 是否改变状态栏字体颜色(黑白切换)
        pictureStyle.isChangeStatusBarFontColor = false;

        // 是否开启右下角已完成(0/9)风格
        pictureStyle.isOpenCompletedNumStyle = false;
        // 是否开启类似QQ相册带数字选择风格
        pictureStyle.isOpenCheckNumStyle = true;
        // 相册状态栏背景色
        pictureStyle.pictureStatusBarColor = Color.parseColor("#393a3e");

        // 相册列表标题栏背景色
        pictureStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 相册父容器背景色
        pictureStyle.pictureContainerBackgroundColor = ContextCompat.getColor(mContext, R.color.bg);
        // 相册列表标题栏右侧上拉箭头
        pictureStyle.pictureTitleUpResId = R.drawable.picture_arrow_up_icon;
        // 相册列表标题栏右侧下拉箭头
        pictureStyle.pictureTitleDownResId = R.drawable.picture_arrow_down_icon;
        // 相册文件夹列表选中图标样式
        pictureStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        pictureStyle.pictureLeftBackIcon = R.drawable.picture_back;
        // 标题栏字体颜色
        pictureStyle.pictureTitleTextColor = ContextCompat.getColor(mContext, R.color.white);
        // 相册右侧取消按钮字体颜色
        pictureStyle.pictureCancelTextColor = ContextCompat.getColor(mContext, R.color.ededed);
        // 相册列表底部背景色
        pictureStyle.pictureBottomBgColor = ContextCompat.getColor(mContext, R.color.clock);
        // 已选数量圆点背景样式
        pictureStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 相册列表底下预览文字色值(预览按钮可点击时的色值)
        pictureStyle.picturePreviewTextColor = ContextCompat.getColor(mContext, R.color.white);
        // 相册列表底下不可预览文字色值(预览按钮不可点击时的色值)
        pictureStyle.pictureUnPreviewTextColor = ContextCompat.getColor(mContext, R.color.day);
        // 相册列表已完成色值(已完成 可点击色值)
        pictureStyle.pictureCompleteTextColor = ContextCompat.getColor(mContext, R.color.white);
        // 相册列表未完成色值(请选择 不可点击色值)
        pictureStyle.pictureUnCompleteTextColor = ContextCompat.getColor(mContext, R.color.ededed);
        // 预览界面底部背景色
        pictureStyle.picturePreviewBottomBgColor = ContextCompat.getColor(mContext, R.color.color_half_grey);

        // 外部预览界面删除按钮样式
        pictureStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        // 原图按钮勾选样式
        pictureStyle.pictureOriginalControlStyle = R.drawable.picture_original_checkbox;
        // 原图文字颜色
        pictureStyle.pictureOriginalFontColor = ContextCompat.getColor(mContext, R.color.bg);
        // 外部预览删除按钮是否显示
        pictureStyle.pictureExternalPreviewGonePreviewDelete = true;
        // 设置NavBar Color
        pictureStyle.pictureNavBarColor = Color.parseColor("#393a3e");
        // 底部已完成数据是否一直显示
        pictureStyle.isCompleteReplaceNum = true;
        // The completion label comes from string resources and is paired with
        // isCompleteReplaceNum, set just above.
        pictureStyle.pictureCompleteText = mContext.getResources().getString(R.string.picture_completed);

        // 相册列表已完成色值(已完成 可点击色值)
        pictureStyle.pictureRightSelectedTextColor = ContextCompat.getColor(mContext, R.color.white);
        // 相册列表右侧取消按钮
        pictureStyle.pictureRightDefaultTextColor = ContextCompat.getColor(mContext, R.color.ededed);
        // 未完成勾选图片样式(右下角)
        pictureStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        // 已完成勾选图片样式(右下角)
        pictureStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        // 相册列表勾选图片样式
        pictureStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;

        // 仿微信 ----> 标题背景色容器背景色
        pictureStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_wechat_title_bg;
        // 仿微信 ----> 相册列表勾选图片样式(右下角)
        pictureStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_num_selector;
        // 仿微信 ----> 相册列表标题栏返回箭头
        pictureStyle.pictureWeChatLeftBackStyle = R.drawable.picture_back;
    }

    private void uploadImage(File imgInfo, String ImgSuffix) {
        // The request is built by ProfileRequests.uploadImage from the file and its suffix, and
        // xUtils delivers the response to the callbacks below.
        RequestParams params = ProfileRequests.uploadImage("", imgInfo, ImgSuffix);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("getImgDo", result);
                // An empty body is treated as a server error, and nothing is posted.
                if (result.equals("")) {
                    App.showToast(context, "服务器异常，请重新再试");
                } else {
                    JSONObject jsonObject = JSON.parseObject(result);
                    int code = jsonObject.getInteger("code");
                    // The code is posted before it is checked, so subscribers receive every parsed
                    // upload code, including 1.
                    EventBus.getDefault().post(code);
                    if (code == 1) {
                        String str = jsonObject.getString("data");
                        // The "data" field is parsed as HeadImageEntity, and only its photo value
                        // is used.
                        HeadImageEntity headImageEntity = JSON.parseObject(str, HeadImageEntity.class);
                        // Chains the second request: the photo value from the upload becomes the
                        // first argument of updateUserInfo, and the other arguments are fixed in
                        // this call.
                        updateUserInfo(headImageEntity.getPhoto(), "", 0, "", "", "", "");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("Throwable", String.valueOf(ex.getMessage()));
                // The timeout toast is shown only when isOnCallback is false, so errors thrown
                // from inside the success callback are logged but not reported as network
                // problems.
                if (!isOnCallback) {
                    App.showToast(LookPictureActivity.this.context, "网络连接超时，请检查网络是否通畅");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void updateUserInfo(String HeadUrl, String NickName,
                                int Sex, String Birthday,
                                String Profession, String Site, String SignStr) {
        // Sends the profile update built by ProfileRequests.updateUserInfo from the given fields.
        x.http().post(ProfileRequests.updateUserInfo(HeadUrl, NickName, Sex, Birthday, Profession, Site, SignStr),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("hhhhhh", new Gson().toJson(result));
                        if (result.equals("")) {
                            App.showToast(LookPictureActivity.this.context, "服务器异常，请重新再试");
                        } else {
                            JSONObject jsonObject = JSON.parseObject(result);
                            if (jsonObject.getInteger("code") == 1) {
                                String str = jsonObject.getString("data");
                                // The cache is replaced before the event is posted, so subscribers
                                // that read UserCache already see the new personal data.
                                UserCache.setPersonalData(JSON.parseObject(str, PersonalData.class));
                                EventBusEntity eventBusEntity = new EventBusEntity();
                                eventBusEntity.setStr(HeadUrl);
                                // Type 0 marks a picture change with the value in str, while
                                // PersonalizedSignatureActivity uses type 1 for signatures.
                                eventBusEntity.setType(0);
                                EventBus.getDefault().post(eventBusEntity);
                                // The screen closes only after a successful update; every other
                                // path leaves it open.
                                finish();
                            } else {
                                // A code other than 1 is posted as a bare Integer, the same kind
                                // of event uploadImage posts.
                                EventBus.getDefault().post(jsonObject.getInteger("code"));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (!isOnCallback) {
                            App.showToast(LookPictureActivity.this.context, "网络连接超时，请检查网络是否通畅");
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // xUtils calls onFinished after success, error or cancel alike, so
                        // dismissLoading runs on every path.
                        dismissLoading();
                    }
                });
    }
}
