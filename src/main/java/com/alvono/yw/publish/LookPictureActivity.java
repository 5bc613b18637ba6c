/*
 * Shows one picture handed in by the caller and lets the user either replace it with a single new
 * image or remove it. onCreate reads the image path, its position and a count from the Intent and
 * loads the picture into the view. The click handler then does one of three things: it closes the
 * screen, it asks for storage and camera permission before styling and opening the gallery picker,
 * or it posts a removal event. Both replacement and removal report back by posting a
 * ChangPhotoEntity on the default EventBus and then finishing, so the screen that acts on the
 * result has to be subscribed to that event type.
 */
package com.alvono.yw.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.alvono.yw.R;
import com.alvono.yw.config.App;
import com.alvono.yw.entity.ChangPhotoEntity;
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

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 查看大图
 */
@ContentView(R.layout.activity_look_picture)
public class LookPictureActivity extends BaseActivity {
    /**
     * Bound by xUtils during injection in onCreate; it shows the incoming picture first and, after
     * a pick, the newly chosen one just before the screen closes.
     */
    @ViewInject(R.id.image)
    private ImageView imageView;
    /**
     * position is the picture's index in the caller's list and is sent back unchanged in both
     * events; imageNum is sent back only with a replacement. Both stay 0 when the extras are
     * missing.
     */
    private int position = 0, imageNum = 0;
    /**
     * getStringExtra returns null when the "Image" extra is absent, so this can be null after
     * onCreate.
     */
    private String imagePath = "";

    //定义上下文对象
    private Context context;
    //基础配置
    private PictureParameterStyle pictureStyle;
    private PictureWindowAnimationStyle windowAnimationStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The xUtils injection below applies the @ContentView layout and binds imageView, so it
        // must run before loadPreview touches the view.
        super.onCreate(savedInstanceState);
        //注解必须
        x.view().inject(this);
        //设置浅色状态栏，深色图标
        StatusBarCompat.setLightStatusBar(this.getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.financing_bg));
        // The extra keys "Image", "pos" and "num" are the ones the calling screen has to put into
        // the Intent.
        imagePath = this.getIntent().getStringExtra("Image");
        position = this.getIntent().getIntExtra("pos", 0);
        imageNum = this.getIntent().getIntExtra("num", 0);
        // Assigned before loadPreview because Glide.with(context) and the permission callbacks all
        // read this field.
        context = this;
        loadPreview();
    }

    //加载预览
    private void loadPreview() {
        // Glide loads the path asynchronously and ties the request to this activity's lifecycle,
        // so onCreate returns before the image appears.
        Glide.with(context).load(imagePath).into(imageView);
    }

    //事件统一处理
    @Event(value = {R.id.blink_left_imageView, R.id.take_topic_tv, R.id.add_layout}, type = View.OnClickListener.class)
    private void btEvent(View view) {
        // Only the three ids listed in @Event reach this handler, and each branch is chosen by the
        // clicked view's id.
        if (view.getId() == R.id.blink_left_imageView) {
            finish();
        } else if (view.getId() == R.id.take_topic_tv) {
            //申请权限
            PermissionRequest request = AndPermission.with(this).runtime().permission(Permission.Group.STORAGE, Permission.Group.CAMERA);
            // The rationale step continues at once without showing an explanation, so the system
            // permission dialog comes up straight away.
            request.rationale((context, permissions, executor) -> executor.execute());
            // The style is built first because openPictureSelector passes the pictureStyle field
            // to the picker; on the first launch that field would still be null if the two calls
            // were swapped.
            request.onGranted(permissions -> {
                applyPictureStyle(context);//应用样式
                openPictureSelector(this);//执行打开图片选择器
            });
            request.onDenied(permissions -> {
                // After the user has picked "don't ask again", no dialog can appear any more, so
                // the user is sent to this app's system settings page instead of being shown a
                // toast.
                if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A "package" URI with this app's package name tells the settings screen which
                    // app's detail page to open.
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                } else {
                    App.showToast(context, "用户拒绝权限");
                }
            });
            // The rationale, grant and deny callbacks only take effect because they are registered
            // before start() runs the request.
            request.start();
        } else if (view.getId() == R.id.add_layout) {
            //删除该照片，把事件传递到父Activity处理
            ChangPhotoEntity changPhotoEntity = new ChangPhotoEntity();
            // Only the position is filled in here; the replacement path below also sets the image
            // and the count.
            changPhotoEntity.setPos(position);
            EventBus.getDefault().post(changPhotoEntity);
            finish();
        }
    }

    //打开图片选择器
    private void openPictureSelector(Activity activity) {
        // Opens an image-only gallery in single mode with a camera button. With
        // isSingleDirectReturn(true), tapping one image returns it at once. Cropping and
        // compression are switched off.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())//显示图片
                .loadImageEngine(GlideImageLoader.getInstance())//应用加载模式
                .isAndroidQTransform(true)
                .isWeChatStyle(true)//开启微信风格
                .isUseCustomCamera(false)//使用自定义相机
                .setPictureStyle(pictureStyle)//设置自定义样式
                .setPictureWindowAnimationStyle(windowAnimationStyle)//窗口动画
                .isWithVideoImage(true)//可同时选择图片和视频
                .maxSelectNum(1)//限制选择图片数量
                .minSelectNum(1)//限制图片最小选择数量
                .maxVideoSelectNum(1) //视频最大选择数量
                .imageSpanCount(4)
                .isReturnEmpty(false)//是否在选择图片为空的时候，点确定按钮提醒用户选择
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isOriginalImageControl(false)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)//是否将直接返回已选中的单图
                .previewImage(true)//启用/禁用预览图片功能
                .previewVideo(true)//启用/禁用预览视频功能
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)//启用/禁用显示拍照按钮
                .isZoomAnim(true)//启用/禁用图片选择缩放效果
                .enableCrop(false)//启用/禁用裁剪功能
                .compress(false)//开启是否压缩图片
                .synOrAsy(true) //同步false或异步true压缩
                .withAspectRatio(1, 1)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .cutOutQuality(90) //裁剪输出质量
                .minimumCompressSize(100)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    // maxSelectNum(1) and SINGLE mode limit the list to one item. For that item
                    // the preview is updated, one event is posted and the activity finishes.
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        //结果回调
                        for (LocalMedia media : result) {
                            Glide.with(context).load(media.getPath()).into(imageView);
                            //把结果回调到父Activity
                            ChangPhotoEntity changPhotoEntity = new ChangPhotoEntity();
                            changPhotoEntity.setPos(position);
                            // From Android 10 (Q) on, the path produced by the
                            // isAndroidQTransform(true) option is sent; older versions send the
                            // original media path.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                changPhotoEntity.setImage(media.getAndroidQToPath());
                            } else {
                                changPhotoEntity.setImage(media.getPath());
                            }
                            // imageNum is returned exactly as it arrived in the "num" extra.
                            changPhotoEntity.setNum(imageNum);
                            EventBus.getDefault().post(changPhotoEntity);
                            finish();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled pick only logs, so this screen stays open and still shows
                        // the original picture.
                        Log.e("onCancel", "PictureSelector Cancel");
                    }
                });
    }

    // 动态设置相册主题
    private void applyPictureStyle(Context mContext) {
        // A new style object is built on each grant, so each picker launch starts from these
        // values and not from a style a previous launch may have changed.
        pictureStyle = new PictureParameterStyle();
        // 状态栏背景色、导航栏背景色、相册标题背景色、相册父容器背景色、相册列表标题栏背景色、相册文件夹列表选中图标样式、
        pictureStyle.isChangeStatusBarFontColor = false;
        pictureStyle.isOpenCompletedNumStyle = false;
        pictureStyle.isOpenCheckNumStyle = true;
        pictureStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        pictureStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        pictureStyle.pictureContainerBackgroundColor = ContextCompat.getColor(mContext, R.color.picture_color_black);
        pictureStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        pictureStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        // Some drawables come from the picker library's own R class and others from the app's R,
        // so both resource sets must define these names.
        pictureStyle.pictureFolderCheckedDotStyle = com.luck.picture.lib.R.drawable.picture_orange_oval;
        pictureStyle.pictureLeftBackIcon = R.drawable.picture_icon_back;
        // 标题栏字体颜色、取消按钮字体颜色、标题栏右侧完成按钮字体颜色、编辑界面保存按钮字体颜色、
        // 标题栏右侧完成按钮字体颜色、
        pictureStyle.pictureTitleTextColor = ContextCompat.getColor(mContext, R.color.picture_color_white);
        pictureStyle.pictureCancelTextColor = ContextCompat.getColor(mContext, R.color.financing_2);
        pictureStyle.pictureRightDefaultTextColor = ContextCompat.getColor(mContext, R.color.financing_2);
        pictureStyle.pictureRightSelectedTextColor = ContextCompat.getColor(mContext, R.color.picture_color_white);
        pictureStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_complete_oval_shape;
        pictureStyle.pictureCompleteBackgroundStyle = R.drawable.picture_complete_oval_green_shape;
        pictureStyle.pictureCheckedStyle = com.luck.picture.lib.R.drawable.picture_wechat_num_selector;
        pictureStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        pictureStyle.pictureWeChatChooseStyle = com.luck.picture.lib.R.drawable.picture_wechat_num_selector;
        pictureStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;
        pictureStyle.pictureBottomBgColor = ContextCompat.getColor(mContext, R.color.picture_color_grey);
        // 选择图片样式0/9
        pictureStyle.pictureCheckNumBgStyle = com.luck.picture.lib.R.drawable.picture_num_oval;
        // 已完成文字颜色、请选择文字颜色、预览文字颜色、原图文字颜色
        // 预览界面底部背景色、外部预览界面删除按钮样式、原图字体颜色、外部预览界面是否可以删除、外部预览界面背景色
        pictureStyle.picturePreviewTextColor = ContextCompat.getColor(mContext, R.color.picture_color_white);
        pictureStyle.pictureUnPreviewTextColor = ContextCompat.getColor(mContext, R.color.kf5_comment_text_color);
        pictureStyle.pictureCompleteTextColor = ContextCompat.getColor(mContext, R.color.picture_color_white);
        pictureStyle.pictureUnCompleteTextColor = ContextCompat.getColor(mContext, R.color.financing_2);
        pictureStyle.picturePreviewBottomBgColor = ContextCompat.getColor(mContext, R.color.battery_bg);
        pictureStyle.pictureExternalPreviewDeleteStyle = com.luck.picture.lib.R.drawable.picture_icon_delete;
        pictureStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        pictureStyle.pictureOriginalFontColor = ContextCompat.getColor(mContext, R.color.picture_color_black);
        // Together with the delete style above, this sets how the library's external preview
        // handles its delete button.
        pictureStyle.pictureExternalPreviewGonePreviewDelete = true;
        //动态相册适配导航条颜色
        pictureStyle.pictureNavBarColor = Color.parseColor("#393a3e");
        //设置已完成文本
        pictureStyle.isCompleteReplaceNum = true;
        // With isCompleteReplaceNum set, the done button shows this string instead of a
        // selected-count label.
        pictureStyle.pictureCompleteText = mContext.getResources().getString(R.string.picture_done);
    }
}
