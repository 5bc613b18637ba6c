/*
 * Runs the login screen. It offers one-tap login with the device's own number through SecVerify,
 * third-party login through ShareSDK (QQ, WeChat, Weibo), and hand-off to the account or
 * phone-number screens. Clicks are routed by btEvent. The one-tap path runs preVerify, a
 * READ_PHONE_STATE request, UI setup and verify, then exchanges the operator tokens for a phone
 * number that bindOpenAccount submits. The third-party path posts exported platform data to
 * loginByThirdParty with the loginType set just before. Each successful path caches the user,
 * saves the login flag, posts a HomeClick event and closes the screen.
 */
package com.alvono.yw.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvono.yw.R;
import com.alvono.yw.api.ApiUrl;
import com.alvono.yw.config.App;
import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.entity.HomeClick;
import com.alvono.yw.entity.PersonalData;
import com.alvono.yw.entity.UserInfo;
import com.alvono.yw.main.BaseActivity;
import com.alvono.yw.main.WebViewActivity;
import com.alvono.yw.tool.StringUtils;
import com.alvono.yw.tool.UserPrefs;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

// 需要登录的页面
@ContentView(R.layout.activity_need_login)
public class NeedLogin extends BaseActivity {

    /**
     * Made visible in onCreate; its click handler in btEvent only writes a log entry and opens
     * nothing.
     */
    @ViewInject(R.id.right_text_tv)
    private TextView rightText;

    /**
     * Hidden in onCreate so that the right side of the shared title bar shows only the text
     * button.
     */
    @ViewInject(R.id.right_image_layout)
    private RelativeLayout contentLayout;

    /**
     * Made visible in onCreate; tapping it closes the screen through the overridden finish, which
     * plays the exit animation.
     */
    @ViewInject(R.id.left_close_layout)
    private RelativeLayout leftCloseLayout;

    /**
     * Panel of the other login methods. The More button shows it. Tapping the panel's own root
     * view (same id, main_tab_more), or choosing QQ, Weibo or account login, hides it again.
     */
    @ViewInject(R.id.main_tab_more)
    private ConstraintLayout moreLayout;

    // 上下文
    private Context context;

    // 登录类型
    private int loginType = 1;

    // 生命周期 - 加载
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The xUtils inject must run before rightText, leftCloseLayout and contentLayout are
        // touched below, or they are still null. context is assigned here because every later
        // callback and toast uses it.
        super.onCreate(savedInstanceState);
        // 打开动画
        overridePendingTransition(R.anim.anim_empty, R.anim.anim_in_bottom);
        // 注解视图
        x.view().inject(this);
        // 上下文
        context = this;
        // 状态栏设置
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        // 设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.color_white));
        // 显示遇到问题组件
        rightText.setVisibility(View.VISIBLE);
        // 显示关闭组件
        leftCloseLayout.setVisibility(View.VISIBLE);
        // 隐藏右侧图片布局
        contentLayout.setVisibility(View.GONE);
    }

    // 组件事件
    @Event(value = {
            R.id.right_text_tv,// 遇到问题
            R.id.left_close_layout, // 关闭
            R.id.More, // 其他登录方式
            R.id.QQ, // QQ登录
            R.id.Wechat, // 微信登录
            R.id.Weibo, // 微博登录
            R.id.bt_sure, // 本机号码快捷登录
            R.id.conceal_bt, // 隐私协议
            R.id.conceal_bot, // 隐私协议
            R.id.main_tab_more, // 取消其他登录方式
            R.id.account_login // 账号登录
    })
    // 组件事件
    private void btEvent(View view) {
        // 判断组件ID
        switch (view.getId()) {
            // 遇到问题
            case R.id.right_text_tv:
                // This branch only logs; no help page or dialog is opened.
                Log.e("right_text_tv", "遇到问题");
                break;
            // 关闭
            case R.id.left_close_layout:
                Log.e("left_close_layout", "关闭");
                // The overridden finish adds the slide-out animation, so closing here looks the
                // same as closing after a successful login.
                finish();
                break;
            // 其他登录方式
            case R.id.More:
                // Only reveals the panel; the method buttons inside it do the actual work.
                moreLayout.setVisibility(View.VISIBLE);
                break;
            // QQ登录
            case R.id.QQ:
                // 设置类型
                loginType = 3;
                // 隐藏其他方式
                moreLayout.setVisibility(View.GONE);
                // 获取QQ平台对象
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                // 登录操作
                loginWithPlatform(qq);
                break;
            // 微信登录
            case R.id.Wechat:
                // 显示加载动画
                showLoading(context, true, false);
                // 设置类型
                loginType = 2;
                // 获取微信平台
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                // 登录操作
                loginWithPlatform(wechat);
                // The loading indicator shown for WeChat is dismissed in loginByThirdParty's
                // onFinished, or by the listener when authorisation fails or is cancelled.
                break;
            // 微博登录
            case R.id.Weibo:
                // 设置类型
                loginType = 4;
                // 隐藏其他方式
                moreLayout.setVisibility(View.GONE);
                // 获取微博平台对象
                Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                // Weibo submits with loginType 4, as QQ does with 3. Unlike the WeChat branch,
                // neither shows the loading indicator first.
                loginWithPlatform(sinaWeibo);
                break;
            // 本机号码快捷登录
            case R.id.bt_sure:
                // 预登录
                SecVerify.preVerify(new OperationCallback<Void>() {
                    // Runs only after preVerify succeeds, so the permission prompt and the
                    // operator login page never appear when pre-verification fails. In that case
                    // onFailure just toasts the exception message.
                    @Override
                    public void onComplete(Void data) {
                        // 获取权限
                        PermissionRequest permissionRequest = AndPermission.with(context).runtime().permission("android.permission.READ_PHONE_STATE");
                        // 权限说明回调
                        permissionRequest.rationale((context, permissions, executor) -> {
                            // The rationale step resumes the request at once, without showing any
                            // explanation to the user first.
                            executor.execute();
                        });
                        // 允许
                        permissionRequest.onGranted(permissions -> {
                            // 配置SDK样式
                            configureSecVerifyUi();
                            // 使用SDK登录页面登录
                            startSecVerify();
                        });
                        // 被禁止
                        permissionRequest.onDenied(permissions -> {
                            // A permanently denied permission can no longer be requested from
                            // inside the app, so the user is sent toward system settings. A
                            // one-time denial only gets a toast and can be retried with the
                            // button.
                            if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                                // 引导用户前往设置授权
                                showPermissionDialog(NeedLogin.this, permissions.get(0));
                            } else {
                                // 提示权限开启失败
                                App.showToast(context, "权限开启失败");
                            }
                        });
                        // 发起权限请求
                        permissionRequest.start();
                    }
                    @Override
                    public void onFailure(VerifyException e) {
                        // Pre-verification errors are shown to the user as the SDK's own message
                        // text.
                        App.showToast(context, e.getMessage());
                    }
                });
                break;
            // 隐私协议
            case R.id.conceal_bt:
                // Both privacy buttons open the same agreement page in WebViewActivity, passed
                // through the "url" extra.
                Intent agreementIntent = new Intent(context, WebViewActivity.class);
                agreementIntent.putExtra("url", "http://www.company.example/conceal_new.html");
                startActivity(agreementIntent);
                break;
            // 隐私协议
            case R.id.conceal_bot:
                // Same target as the conceal_bt branch; the two buttons are separate views that
                // lead to one page.
                Intent privacyIntent = new Intent(context, WebViewActivity.class);
                privacyIntent.putExtra("url", "http://www.company.example/conceal_new.html");
                startActivity(privacyIntent);
                break;
            // 取消其他方式登录
            case R.id.main_tab_more:
                // The id is the panel's root view itself, so a tap on the panel background
                // dismisses it.
                moreLayout.setVisibility(View.GONE);
                Log.e("main_tab_more", "取消");
                break;
            // 账号密码登录
            case R.id.account_login:
                // 隐藏布局
                moreLayout.setVisibility(View.GONE);
                // 展示登录页面
                Intent login = new Intent(context, AccountLogin.class);
                // This screen is finished right after starting AccountLogin, so pressing back
                // there does not return here.
                startActivity(login);
                // 关闭当前页面
                finish();
                break;
        }
    }

    // 平台登录
   private void loginWithPlatform(Platform plat) {
        // A platform that ShareSDK could not resolve is ignored silently, with no toast.
        if (plat == null) return;
        // 判断用户是否登录
        if (plat.isAuthValid()) {
            // Shortcut: when the stored authorisation is still valid and has a user id, its
            // exported data is submitted directly and the platform UI is skipped. For example, a
            // second QQ tap after an earlier success goes straight to loginByThirdParty with type
            // 3.
            String userId = plat.getDb().getUserId();
            if (userId != null) {
                loginByThirdParty(StringUtils.jsonToMap(plat.getDb().exportData()), loginType);
                return;
            }
        }
        // Otherwise the shared listener is attached and showUser is started on this activity. Its
        // outcome comes back through platformListener, which reads loginType when onComplete
        // fires. The field therefore has to be set before this call.
        plat.setPlatformActionListener(platformListener);
        plat.SSOSetting(false);
        ShareSDK.setActivity(this);
        plat.showUser(null);
    }

    // 第三方登录监听回调
    private PlatformActionListener platformListener = new PlatformActionListener() {

        // The returned hashMap is only logged. The data submitted is the platform's database
        // export, the same shape the cached-authorisation shortcut sends.
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.e("onComplete", new Gson().toJson(hashMap));
            loginByThirdParty(StringUtils.jsonToMap(platform.getDb().exportData()), loginType);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // Errors and cancellations are logged and hide the loading indicator; the user sees no message.
            Log.e("onError", String.valueOf(throwable.getMessage()));
            dismissLoading();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.e("onCancel", i + "");
            dismissLoading();
        }
    };

    // 开始秒验
    private void startSecVerify() {
        // 开始验证
        SecVerify.verify(new VerifyCallback() {
            // On success the loading indicator is shown and the three tokens are exchanged with
            // the server for the phone number.
            @Override
            public void onComplete(VerifyResult data) {
                // 显示加载提示
                showLoading(context, false, false);
                // 获取秒验登录数据
                loginByOperatorToken(data.getOpToken(), data.getOperator(), data.getToken());
            }

            // Verification failures and user cancellation are not handled here, and no loading
            // indicator has been shown yet. The screen stays as it is.
            @Override
            public void onFailure(VerifyException e) {

            }

            // 切换其他号码事件
            @Override
            public void onOtherLogin() {
                // 跳转其他登录页面
                Intent intent = new Intent(context, PhoneLogin.class);
                // This screen is not finished, so backing out of PhoneLogin returns to it.
                startActivity(intent);
            }

            // 关闭页面回调
            @Override
            public void onUserCanceled() {

            }
        });
    }

    // 配置移动SDK页面样式
    private void configureSecVerifyUi() {
        // 竖屏样式配置
        UiSettings uiSettings = new UiSettings.Builder()
                    // 导航栏颜色
                    .setNavColorId(R.color.color_black)
                    // 导航栏透明
                    .setNavTransparent(true)
                    // 导航栏是否隐藏
                    .setNavHidden(false)
                    // 点击背景是否关闭页面
                    .setBackgroundClickClose(false)
                    // 关闭按钮图标ID
                    .setNavCloseImgId(R.mipmap.ic_close_black)
                    // 关闭按钮状态
                    .setNavCloseImgHidden(false)
                    // Logo图标ID
                    .setLogoImgId(R.mipmap.ic_png_sf_logo)
                    // Logo显示与隐藏
                    .setLogoHidden(false)
                    // 手机号码颜色
                    .setNumberColorId(R.color.color_255)
                    // 切换其他号码文字颜色
                    .setSwitchAccColorId(R.color.color_227)
                    // 切换其他号码按钮文字
                    .setSwitchAccText("切换其他号码")
                    // 登录按钮图标
                    .setLoginBtnImgId(R.drawable.btn_bg_login_orange)
                    // 登录按钮文字
                    .setLoginBtnTextId(R.string.sign_in_text)
                    // 登录按钮文字颜色
                    .setLoginBtnTextColorId(R.color.color_black)
                    // 登录按钮文字大小
                    .setLoginBtnTextSize(R.dimen.account_login_btn)
                    // 登录按钮高度
                    .setLoginBtnHeight(R.dimen.account_login_btn_h)
                    // 勾选框显示与隐藏
                    .setCheckboxHidden(false)
                    // 勾选框默认图标
                    .setCheckboxImgId(R.drawable.ic_checked)
                    // 勾选框默认勾选状态
                    .setCheckboxDefaultState(false)
                    // 协议内容文字颜色
                    .setAgreementColorId(R.color.color_orange)
                    // 设置自定义协议名字
                    .setCusAgreementNameId1(R.string.scanf_agreement_text)
                    // 自定义协议跳转地址
                    .setCusAgreementUrl1("http://www.company.example/conceal_new.html")
                    // 自定义协议文字颜色
                    .setCusAgreementColor1(R.color.color_orange)
                    // 协议是否靠左显示
                    .setAgreementGravityLeft(true)
                    // 设置协议文字颜色
                    .setAgreementBaseTextColorId(R.color.color_227)
                    // 支持全面屏 - 屏显内容全屏占满
                    .setImmersiveTheme(true)
                    // 支持全面屏 - 手机顶部状态栏字体颜色
                    .setImmersiveStatusTextColorBlack(true)
                    // 视图左右出现动画
                    .setTranslateAnim(true)
                    // 完成
                    .build();
            // Must be applied before verify opens the operator page. It is called immediately
            // before startSecVerify inside onGranted, so the settings are in place each time the
            // page opens.
            SecVerify.setUiSettings(uiSettings);
            // 横屏样式配置
        LandUiSettings landUiSettings = new LandUiSettings.Builder()
                        // 导航栏颜色
                        .setNavColorId(R.color.color_black)
                        // 导航栏透明
                        .setNavTransparent(true)
                        // 导航栏是否隐藏
                        .setNavHidden(false)
                        // 点击背景是否关闭页面
                        .setBackgroundClickClose(false)
                        // 关闭按钮图标ID
                        .setNavCloseImgId(R.mipmap.ic_close_black)
                        // 关闭按钮状态
                        .setNavCloseImgHidden(false)
                        // Logo图标ID
                        .setLogoImgId(R.mipmap.ic_png_sf_logo)
                        // Logo显示与隐藏
                        .setLogoHidden(false)
                        // 手机号码颜色
                        .setNumberColorId(R.color.color_255)
                        // 切换其他号码文字颜色
                        .setSwitchAccColorId(R.color.color_227)
                        // 切换其他号码按钮文字
                        .setSwitchAccText("切换其他号码")
                        // 登录按钮图标
                        .setLoginBtnImgId(R.drawable.btn_bg_login_orange)
                        // 登录按钮文字
                        .setLoginBtnTextId(R.string.sign_in_text)
                        // 登录按钮文字颜色
                        .setLoginBtnTextColorId(R.color.color_black)
                        // 登录按钮文字大小
                        .setLoginBtnTextSize(R.dimen.account_login_btn)
                        // 登录按钮高度
                        .setLoginBtnHeight(R.dimen.account_login_btn_h)
                        // 勾选框显示与隐藏
                        .setCheckboxHidden(false)
                        // 勾选框默认图标
                        .setCheckboxImgId(R.drawable.ic_checked)
                        // 勾选框默认勾选状态
                        .setCheckboxDefaultState(false)
                        // 协议内容文字颜色
                        .setAgreementColorId(R.color.color_orange)
                        // 设置自定义协议名字
                        .setCusAgreementNameId1(R.string.scanf_agreement_text)
                        // 自定义协议跳转地址
                        .setCusAgreementUrl1("http://www.company.example/conceal_new.html")
                        // 自定义协议文字颜色
                        .setCusAgreementColor1(R.color.color_orange)
                        // 协议是否靠左显示
                        .setAgreementGravityLeft(true)
                        // 设置协议文字颜色
                        .setAgreementBaseTextColorId(R.color.color_227)
                        // 支持全面屏 - 屏显内容全屏占满
                        .setImmersiveTheme(true)
                        // 支持全面屏 - 手机顶部状态栏字体颜色
                        .setImmersiveStatusTextColorBlack(true)
                        // 视图左右出现动画
                        .setTranslateAnim(true)
                         // 设置协议文字颜色
                        .setAgreementBaseTextColorId(R.color.color_227)
                        // 设置移动服务条款文字
                        .setAgreementCmccText("《中国移动服务条款》")
                        // 设置联通服务条款文字
                        .setAgreementCuccText("《中国联通服务条款》")
                        // 设置电信服务条款文字
                        .setAgreementCtccText("《中国电信服务条款》")
                        // 设置协议连接文字
                        .setAgreementTextStart("同意")
                        .setAgreementTextAnd1("和")
                        .setAgreementTextAnd2("、")
                        .setAgreementTextEnd("并使用本机号码登录")
                        // 协议是否隐藏
                        .setAgreementHidden(false)
                        // 协议是否靠右显示
                        .setAgreementAlignParentRight(false)
                        // 完成
                        .build();
            // The landscape settings repeat the portrait ones. They also set the three operator
            // service-term labels and the joining words of the agreement sentence, which the
            // portrait builder leaves at their defaults.
            SecVerify.setLandUiSettings(landUiSettings);
    }

    // 根据移动SDK获取的数据进行登录
    private void loginByOperatorToken(String opToken, String operator, String token) {
        // Here success is code 0, while bindOpenAccount and thirdPartyLogin treat 1 as success.
        // Any other code hides the loading indicator and shows the server's msg text.
        x.http().get(ApiUrl.getPhoneNumberParams(opToken, operator, token), new Callback.CommonCallback<String>() {
            // Runs with the loading indicator already shown by startSecVerify's onComplete. Each
            // failure branch must hide it, because onFinished here does nothing.
            @Override
            public void onSuccess(String result) {
                // An empty response body is treated as a server fault: toast and hide the
                // indicator.
                if (result.equals("")) {
                    App.showToast(context, "服务器异常，请重新再试");
                    dismissLoading();
                } else {
                    JSONObject jsonObject = JSON.parseObject(result);
                    int code = jsonObject.getInteger("code");
                    if (code == 0){
                        // The data field is a JSON string parsed a second time. Its phone value is
                        // sent both as the open id and as the phone, with an empty head URL and
                        // nickname, so the indicator stays up until that request ends.
                        String str = jsonObject.getString("data");
                        JSONObject dataObject = JSON.parseObject(str);
                        // 绑定账号
                        bindOpenAccount(dataObject.getString("phone"), "", "" ,dataObject.getString("phone"));
                    } else {
                        dismissLoading();
                        App.showToast(context, jsonObject.getString("msg"));
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport or parse error hides the indicator. The timeout toast is shown only
                // when isOnCallback is false, meaning the error did not come from inside
                // onSuccess.
                Log.e("Throwable", String.valueOf(ex.getMessage()));
                dismissLoading();
                if (!isOnCallback) {
                    App.showToast(context,"网络连接超时，请检查网络是否通畅");
                }
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            // The loading indicator stays up on code 0 until bindOpenAccount finishes.
            @Override
            public void onFinished() {
            }
        });
    }


    // 登录数据提交
    private void bindOpenAccount(String OpenId, String HeadUrl, String NickName, String PhoneStr) {
        // Codes from the server: 1 means logged in, and 111 means the profile must be completed in
        // PerfectInformation. Any other code shows the server's msg text.
        x.http().post(ApiUrl.getPhoneLoginParams(OpenId, HeadUrl, NickName, PhoneStr), new Callback.CommonCallback<String>() {
            // onFinished below hides the loading indicator for every outcome, so the branches here
            // only decide between caching and navigating or showing a toast.
            @Override
            public void onSuccess(String result) {
                // An empty body only toasts; the user stays on this screen and can retry.
                if (result.equals("")) {
                    App.showToast(context, "服务器异常，请重新再试");
                } else {
                    JSONObject jsonObject = JSON.parseObject(result);
                    int code = jsonObject.getInteger("code");
                    // 登录成功
                    if (code == 1){
                        // The same data JSON is bound twice, once to UserInfo and once to
                        // PersonalData, and both copies are cached before the login flag is saved.
                        String str = jsonObject.getString("data");
                        // 保存用户数据
                        UserCache.setUserInfo(JSON.parseObject(str, UserInfo.class));
                        UserCache.setPersonalData(JSON.parseObject(str, PersonalData.class));
                        // 保存本地登录状态
                        UserPrefs.saveLogin(true);
                        // 发送登录回调
                        EventBus.getDefault().post(new HomeClick("更新条目"));
                        // The same event is posted in loginByThirdParty; keep the two identical.
                        finish();
                    } else if (code == 111) {
                        // Only UserInfo is cached for an incomplete profile, and the login flag is
                        // not saved. PerfectInformation takes over, and this screen closes so back
                        // does not return here.
                        UserCache.setUserInfo(JSON.parseObject(jsonObject.getString("data"), UserInfo.class));
                        // 展示完善信息页面
                        Intent intent = new Intent(context, PerfectInformation.class);
                        startActivity(intent);
                        // 关闭当前页面
                        finish();
                    } else {
                        // Any code other than 1 or 111 keeps the user here and shows the server's
                        // msg text.
                        App.showToast(context, jsonObject.getString("msg"));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // As in loginByOperatorToken, the timeout toast is skipped when the error was
                // raised inside onSuccess.
                if (!isOnCallback) {
                    App.showToast(context,"网络连接超时，请检查网络是否通畅");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancellation alike, which makes
                // it the single place the indicator is hidden.
                dismissLoading();
            }
        });
    }

    // 第三方登录数据提交
    private void loginByThirdParty(Map<String, Object> OpenId, int IdType) {
        // IdType carries the loginType chosen in btEvent: 2 for WeChat, 3 for QQ, 4 for Weibo.
        // OpenId is the whole exported platform record, not a single id.
        x.http().post(ApiUrl.getPlatformLoginParams(OpenId, IdType), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result.equals("")) {
                    App.showToast(context, "服务器异常，请重新再试");
                } else {
                    JSONObject jsonObject = JSON.parseObject(result);
                    // Success is code 1 here, matching bindOpenAccount's success code.
                    if (jsonObject.getInteger("code") == 1) {
                        String str = jsonObject.getString("data");
                        // 保存用户数据
                        UserCache.setUserInfo(JSON.parseObject(str, UserInfo.class));
                        UserCache.setPersonalData(JSON.parseObject(str, PersonalData.class));
                        // 保存本地登录状态
                        UserPrefs.saveLogin(true);
                        // 发送登录回调
                        EventBus.getDefault().post(new HomeClick("更新条目"));
                        // Closes through the overridden finish, so the slide-out animation plays
                        // after a third-party login too.
                        finish();
                    } else {
                        // As in bindOpenAccount, failures here surface the server message.
                        App.showToast(context, jsonObject.getString("msg"));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The timeout toast appears only for errors that did not originate inside
                // onSuccess.
                if (!isOnCallback) {
                    App.showToast(context,"网络连接超时，请检查网络是否通畅");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // This dismisses the indicator the WeChat branch shows, whatever the server
                // answered.
                dismissLoading();
            }
        });
    }

    // 页面退出动画
    @Override
    public void finish() {
        // Every exit from this screen (close button, successful login, hand-off to another login
        // screen) passes through here, so the exit animation matches the entry animation set in
        // onCreate.
        super.finish();
        // 退出动画
        overridePendingTransition(R.anim.anim_in_bottom, R.anim.anim_out_top);
    }

    // 权限弹框
    private void showPermissionDialog(Activity context, String permission) {
        // When the system would still show a rationale, nothing is done here. The dialog with the
        // settings shortcut appears only in the other case, where no rationale would be shown.
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {

        } else {
            new AlertDialog.Builder(context)
                    .setTitle("操作提示")
                    .setMessage("注意：当前缺少必要权限！\n请点击“设置”-“权限”-打开所需权限\n最后点击两次后退按钮，即可返回")
                    .setPositiveButton("去授权", (dialog, which) -> {
                        // Opens this app's details page in system settings, built from the package
                        // name, where the user can grant the permission by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                    })
                    .setNegativeButton("取消", (dialog, which) -> {
                        // Declining only shows a toast; the permission stays denied until the user
                        // taps the one-tap login button again.
                        App.showToast(context, "取消操作");
                    })
                    .show();
        }
    }
}
