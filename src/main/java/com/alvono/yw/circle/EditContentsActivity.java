/*
 * Lets the user write text, shown with a live character counter, and pick images that appear in a
 * horizontal strip. selectedPaths is shared with EditContentsAdapter: it holds the chosen image
 * paths followed by one trailing "0" entry. When the adapter reports a click of type 0, the
 * activity asks for camera and storage permission. It then builds the picker style and opens
 * PictureSelector, capped by the room left in the list. The picker callback rebuilds the list with
 * the new paths and the "0" entry last, then refreshes the adapter.
 */
package com.alvono.yw.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;
import com.alvono.yw.circle.adapter.EditContentsAdapter;
import com.alvono.yw.config.App;
import com.alvono.yw.main.BaseActivity;
import com.alvono.yw.tool.GlideImageLoader;
import com.githang.statusbar.StatusBarCompat;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_edit_contents)
public class EditContentsActivity extends BaseActivity implements EditContentsAdapter.OnItemClickListener {

    /**
     * Set to this activity in onCreate; used for the adapter, color lookups, the settings intent
     * and toasts.
     */
    private Context context;
    /**
     * Rebuilt by configPictureStyle before every gallery open, then handed to the picker.
     */
    private PictureParameterStyle pictureStyle;
    private PictureWindowAnimationStyle animationStyle;

    @ViewInject(R.id.content_input)
    private EditText contentInput;

    @ViewInject(R.id.word_count)
    private TextView wordCount;

    @ViewInject(R.id.image_list)
    private RecyclerView imageList;

    private EditContentsAdapter adapter;

    /**
     * Picked paths in order, kept ending with the "0" entry once setupViews has run; the adapter
     * reads this same list.
     */
    private List<String> selectedPaths = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the @ViewInject fields, so it must precede setupViews.
        x.view().inject(this);
        context = this;
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTab));

        setupViews();
    }

    private void setupViews() {

        // The watcher only updates the counter after each edit; the other two callbacks are left
        // empty.
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the text length over 500, e.g. 12 characters give "12 / 500"; the empty
                // branch yields the same text the other branch would for length 0.
                String content = editable.toString();
                if (content.length() == 0) {
                    wordCount.setText("0 / 500");
                } else {
                    wordCount.setText(content.length() + " / 500");
                }
            }
        });

        // Seeds the list with the lone "0" entry so the strip starts with one item before any
        // image is picked.
        selectedPaths.add("0");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // adapter is null on the first call, so this branch builds it with a horizontal layout
        // manager; the else branch reuses it with the same list.
        if (adapter == null){
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            imageList.setLayoutManager(layoutManager);
            adapter = new EditContentsAdapter(context, selectedPaths);
            imageList.setAdapter(adapter);
        }else{
            adapter.setData(context, selectedPaths);
            adapter.notifyDataSetChanged();
        }
        // Registered after either branch so clicks reach onItemClick in both cases.
        adapter.setmOnItemClickListener(this);

    }

    @Event({R.id.back, R.id.release_button, R.id.bt_more})
    private void btEvent(View view) {
        // Only the back id has a case; it closes the screen.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(int type, int position) {

        switch (type) {
            case 0:
                PermissionRequest request = AndPermission.with(this)
                        .runtime()
                        .permission(Permission.Group.CAMERA, Permission.Group.STORAGE);

                // The rationale step continues straight away without showing the user an
                // explanation.
                request.rationale((rationaleContext, permissions, callback)
                        -> callback.execute());

                // On grant, configPictureStyle runs before openGallery, so the picker receives a
                // style built for the current count.
                request.onGranted(permissions -> {
                            // Nine images in all: selectedPaths also holds the add tile "0".
                            configPictureStyle(10 - selectedPaths.size());
                            openGallery(EditContentsActivity.this, 10 - selectedPaths.size());
                        });

                request.onDenied(permissions -> {
                            // 这里的permissions就是被拒绝权限的名称
                            if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A package URI with this app's package name selects its own
                                // details page.
                                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                intent.setData(uri);
                                context.startActivity(intent);
                            } else {
                                App.showMessage(context, "用户拒绝权限");
                            }
                        });
                request.start();
                break;
        }

    }

    /**
     * Opens the picker for images only in multiple-select mode, requiring at least 1 and at most
     * maxNum picks, with the style from configPictureStyle; the picked items come back through the
     * OnResultCallbackListener below.
     */
    private void openGallery(Activity context, int maxNum) {
        PictureSelector.create(EditContentsActivity.this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideImageLoader.getInstance())
                .isAndroidQTransform(true)
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定义相机
                .setPictureStyle(pictureStyle)// 动态自定义相册主题
                .setPictureWindowAnimationStyle(animationStyle)
                .isWithVideoImage(true)// 图片和视频是否可以同选,只在ofAll模式下有效
                .maxSelectNum(maxNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1)// 视频最大选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向，不设置默认使用系统
                .isOriginalImageControl(false)// 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，压缩、裁剪功能将会失效
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .synOrAsy(true)// 同步或异步压缩
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // remove(Object) drops the "0" entry by value, not by index, so the new
                        // paths land after the existing ones and the entry is re-added last.
                        selectedPaths.remove("0");
                        for (LocalMedia media :
                                result) {
                            // The logs list each item's compression, crop, original and Q-path
                            // fields; only one path per item is kept below.
                            Log.e("onResult", "是否压缩:" + media.isCompressed());
                            Log.e("onResult", "压缩:" + media.getCompressPath());
                            Log.e("onResult", "原图:" + media.getPath());
                            Log.e("onResult", "是否裁剪:" + media.isCut());
                            Log.e("onResult", "裁剪:" + media.getCutPath());
                            Log.e("onResult", "是否开启原图:" + media.isOriginal());
                            Log.e("onResult", "原图路径:" + media.getOriginalPath());
                            Log.e("onResult", "Android Q 特有Path:" + media.getAndroidQToPath());
                            Log.e("onResult", "FileName:" + media.getFileName());
                            // On API 29 and above the Q-specific path is stored, elsewhere the
                            // media path.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                selectedPaths.add(media.getAndroidQToPath());
                            } else {
                                selectedPaths.add(media.getPath());
                            }
                        }
                        // Worked example: [a, 0] plus picks b and c becomes [a], then [a, b, c],
                        // then [a, b, c, 0].
                        selectedPaths.add("0");
                        // The adapter is handed the same list again and redrawn to show the new
                        // items.
                        adapter.setData(EditContentsActivity.this, selectedPaths);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled pick leaves selectedPaths and the strip unchanged.
                        Log.e("onCancel", "PictureSelector Cancel");
                    }
                });
    }

    private void configPictureStyle(int maxNum) {

        // A new style object replaces any previous one on each call; maxNum only affects the
        // bottom button text.
        pictureStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        pictureStyle.isChangeStatusBarFontColor = false;
        // 是否开启右下角已完成(0/9)样式
        pictureStyle.isOpenCompletedNumStyle = false;
        // 是否开启数字选择风格
        pictureStyle.isOpenCheckNumStyle = true;
        // 状态栏背景色
        pictureStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 相册列表标题栏背景色
        pictureStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");

        // 相册父容器背景色
        pictureStyle.pictureContainerBackgroundColor = ContextCompat.getColor(context, R.color.app_color_black);

        // 相册列表标题栏右侧上拉箭头
        pictureStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        // 相册列表标题栏右侧下拉箭头
        pictureStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        // 相册文件夹列表选中圆点
        pictureStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        pictureStyle.pictureLeftBackIcon = R.drawable.picture_icon_back;
        // 标题栏字体颜色
        pictureStyle.pictureTitleTextColor = ContextCompat.getColor(context, R.color.app_color_white);
        // 相册右侧取消按钮字体颜色
        pictureStyle.pictureCancelTextColor = ContextCompat.getColor(context, R.color.app_color_53575e);
        // 相册右侧按钮默认字体颜色
        pictureStyle.pictureRightDefaultTextColor = ContextCompat.getColor(context, R.color.app_color_53575e);
        // 相册右侧按钮选中字体颜色
        pictureStyle.pictureRightSelectedTextColor = ContextCompat.getColor(context, R.color.app_color_white);
        // 相册列表未完成按钮背景样式
        pictureStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        // 相册列表已完成按钮背景样式
        pictureStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        // 选择图片样式0/9
        pictureStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        // 微信样式标题栏背景
        pictureStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        // 微信图片选择样式
        pictureStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_num_selector;
        // 微信样式下返回按钮icon
        pictureStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;
        // 相册列表底部背景色
        pictureStyle.pictureBottomBgColor = ContextCompat.getColor(context, R.color.app_color_grey);
        // 选中数字样式背景色
        pictureStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 预览按钮可用时字体颜色
        pictureStyle.picturePreviewTextColor = ContextCompat.getColor(context, R.color.app_color_white);
        // 预览按钮不可用时字体颜色
        pictureStyle.pictureUnPreviewTextColor = ContextCompat.getColor(context, R.color.app_color_9b);
        // 已完成按钮字体颜色
        pictureStyle.pictureCompleteTextColor = ContextCompat.getColor(context, R.color.app_color_white);
        // 未完成按钮字体颜色
        pictureStyle.pictureUnCompleteTextColor = ContextCompat.getColor(context, R.color.app_color_53575e);
        // 预览界面底部背景色
        pictureStyle.picturePreviewBottomBgColor = ContextCompat.getColor(context, R.color.app_color_fa);
        // 外部预览界面删除按钮样式
        pictureStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        // 原图按钮勾选样式
        pictureStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // 原图文字颜色
        pictureStyle.pictureOriginalFontColor = ContextCompat.getColor(context, R.color.app_color_black);
        // 外部预览删除按钮
        pictureStyle.pictureExternalPreviewGonePreviewDelete = true;

        // 底部NavBar背景色
        pictureStyle.pictureNavBarColor = Color.parseColor("#393a3e");
        // 自定义底部已完成和未完成文字内容
        pictureStyle.isCompleteReplaceNum = true;
        // For maxNum 6 the not-yet-complete button reads "添加0/6".
        pictureStyle.pictureUnCompleteText = "添加0/"+maxNum;
        // The completed label comes from the picture library's own string resource.
        pictureStyle.pictureCompleteText = getString(com.luck.picture.lib.R.string.picture_done);
    }
}
