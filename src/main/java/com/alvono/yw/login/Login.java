/*
 * Presents the login screen and drives each route to a session: one-tap phone verification through
 * SecVerify, third-party authorization through ShareSDK, or hand-off to the account and phone
 * login screens. Each server route ends in an xUtils HTTP call whose JSON reply, on success, fills
 * UserCache, marks UserPrefs as logged in and replaces this activity with MainActivity. The shared
 * field loginType records which platform button was pressed, so the asynchronous platform listener
 * can send the matching type to the server. One-tap login must run preVerify, then obtain
 * READ_PHONE_STATE, then set the authorization UI, and only then start verify.
 */
package com.alvono.yw.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.alvono.yw.entity.PersonalData;
import com.alvono.yw.entity.UserInfo;
import com.alvono.yw.main.BaseActivity;
import com.alvono.yw.main.MainActivity;
import com.alvono.yw.main.WebViewActivity;
import com.alvono.yw.tool.StringUtils;
import com.alvono.yw.tool.UserPrefs;
import com.alvono.yw.widget.PrivacyDialog;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.mob.MobSDK;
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

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_login)
public class Login extends BaseActivity {
    @ViewInject(R.id.left_layout)
    private RelativeLayout leftLayout;
    @ViewInject(R.id.left_close_layout)
    private RelativeLayout closeLayout;
    @ViewInject(R.id.right_text_tv)
    private TextView rightTextView;

    /**
     * Set to this activity after injection; the asynchronous callbacks below use it for toasts,
     * loading dialogs and intents.
     */
    private Context context;

    @ViewInject(R.id.main_tab_more)
    private ConstraintLayout moreLayout;

    /**
     * Starts at 1 and is set to 2, 3 or 4 by the WeChat, QQ and Weibo buttons just before
     * authorization begins; platformListener and loginWithPlatform read it later to tell the
     * server which platform the exported data came from.
     */
    private int loginType = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logged-in user goes straight to MainActivity; the return keeps injection and the
        // policy dialog from running on an activity that is already finishing.
        if (UserPrefs.isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        // Must run before any use of the injected views below, or those fields are still null.
        x.view().inject(this);
        context = this;

        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.loginBackground));

        // This screen shows the right-hand text and the close button and hides the left layout.
        rightTextView.setVisibility(View.VISIBLE);
        closeLayout.setVisibility(View.VISIBLE);
        leftLayout.setVisibility(View.GONE);

        // 首次启动：隐私政策确认，同意后不再询问
        if (!MobSDK.isPolicyGranted()) {
            PrivacyDialog privacyDialog = new PrivacyDialog(context);
            // The dialog's boolean goes straight to MobSDK.submitPolicyGrantResult, so the SDK,
            // not this class, keeps the user's decision.
            privacyDialog.setOnAlertClickListener(agreed -> MobSDK.submitPolicyGrantResult(agreed));
            privacyDialog.show();
        }
    }

    /**
     * xUtils binds this one handler to every id listed here and dispatch is by view id, so a new
     * clickable view needs its id both in this list and in a case below.
     */
    @Event(value = {R.id.main_login,R.id.main_tab_fl,R.id.weChatLogo,R.id.otherStyle2,R.id.otherStyle1,R.id.right_text_tv,R.id.left_close_layout,R.id.btn_cancel,R.id.main_qq,R.id.main_wb,R.id.main_tv},type = View.OnClickListener.class)
    private void btEvent(View view) {
        switch (view.getId()) {
            case R.id.main_login:
                // The permission request runs only after preVerify completes; if preVerify fails,
                // the SDK's exception message is shown and nothing else happens.
                SecVerify.preVerify(new OperationCallback<Void>() {
                    @Override
                    public void onComplete(Void aVoid) {
                        PermissionRequest permissionRequest = AndPermission.with(Login.this.context).runtime().permission("android.permission.READ_PHONE_STATE");
                        // The rationale callback resumes the request at once, so no explanation is
                        // shown before the system prompt appears again.
                        permissionRequest.rationale((ctx, permissions, executor)->{
                            executor.execute();
                        });
                        permissionRequest.onGranted(permissions -> {
                            // The UI settings are registered before startVerify so that the
                            // authorization page opened by verify uses them.
                            configureSecVerifyUi();
                            startVerify();
                        });
                        permissionRequest.onDenied(permissions -> {
                            // A permanent denial leads to the settings dialog for the first denied
                            // permission; an ordinary denial only shows a toast.
                            if (AndPermission.hasAlwaysDeniedPermission(Login.this.context, permissions)) {
                                showPermissionSettingsDialog(Login.this, permissions.get(0));
                            }else {
                                App.showToast(Login.this.context,"权限开启失败");
                            }

                        });
                        permissionRequest.start();
                    }

                    @Override
                    public void onFailure(VerifyException e) {
                        App.showToast(Login.this.context,e.getMessage());
                    }
                });
                break;
            case R.id.main_tv:
                moreLayout.setVisibility(View.GONE);
                // AccountLogin is started without finishing this activity, so going back returns
                // to this screen.
                startActivity(new Intent(context,AccountLogin.class));
                break;
            case R.id.btn_cancel:
                // cancel button of the more-login panel
                moreLayout.setVisibility(View.GONE);
                Log.e("main_tab_more","取消");
                break;
            case R.id.main_tab_fl:
                moreLayout.setVisibility(View.VISIBLE);
                break;
            // Enters MainActivity as a guest: a UserInfo with user id 0 is cached and this
            // activity finishes, but UserPrefs.saveLogin is not called.
            case R.id.left_close_layout:
                Log.e("left_close_layout","关闭");
                UserInfo userInfo = new UserInfo();
                userInfo.setUserID(0);
                UserCache.setUserInfo(userInfo);
                startActivity(new Intent(context, MainActivity.class));
                finish();
                break;
            case R.id.weChatLogo:
                // The loading dialog opened here is closed by platformListener on error or cancel,
                // or by submitPlatformLogin's onFinished after the server reply.
                showLoading(context,true,false);
                loginType = 2;
                Platform weChatPlatform = ShareSDK.getPlatform(Wechat.NAME);
                loginWithPlatform(weChatPlatform);
                break;
            case R.id.main_qq:
                loginType = 3;
                // The QQ and Weibo buttons close the more-login panel instead of showing a loading
                // dialog.
                moreLayout.setVisibility(View.GONE);
                Platform qqplatform = ShareSDK.getPlatform(QQ.NAME);
                loginWithPlatform(qqplatform);
                break;
            case R.id.main_wb:
                loginType = 4;
                moreLayout.setVisibility(View.GONE);
                Platform wbplatform = ShareSDK.getPlatform(SinaWeibo.NAME);
                loginWithPlatform(wbplatform);
                break;
            case R.id.otherStyle1:
            // Both privacy links open the same page in WebViewActivity, passed through the "url"
            // extra.
            case R.id.otherStyle2:
                Intent mIntent = new Intent(context, WebViewActivity.class);
                mIntent.putExtra("url","http://www.privacy-site.example/conceal_new.html");
                startActivity(mIntent);
                break;
            case R.id.right_text_tv:
                // This button currently only writes a log line.
                Log.e("right_text_tv","遇到问题");
                break;
        }
    }

    /**
     * Receives ShareSDK's authorization result; onComplete logs the returned map but posts the
     * platform's exported database, converted to a map, together with the current loginType.
     */
    private PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.e("onComplete", new Gson().toJson(hashMap));
            submitPlatformLogin(StringUtils.jsonToMap(platform.getDb().exportData()),loginType);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // String.valueOf keeps the log call from receiving a null message.
            Log.e("onError", String.valueOf(throwable.getMessage()));
            dismissLoading();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.e("onCancel", String.valueOf(i));
            dismissLoading();
        }
    };

    /**
     * Reuses a stored authorization when it is valid and carries a user id, posting it without
     * asking the user again; otherwise it starts a new authorization. A null platform makes the
     * method return without doing anything.
     */
    private void loginWithPlatform(Platform plat){
        if (plat == null){
            return;
        }
        if (plat.isAuthValid()) {
            Log.e("onComplete", new Gson().toJson(plat.getDb()));
            String userId = plat.getDb().getUserId();
            // A valid authorization without a user id falls through to a fresh showUser request.
            if (userId != null) {
                submitPlatformLogin(StringUtils.jsonToMap(plat.getDb().exportData()),loginType);
                return;
            }
        }
        // The listener must be attached before showUser, since the result arrives only through
        // platformListener.
        plat.setPlatformActionListener(platformListener);
        plat.SSOSetting(false);
        ShareSDK.setActivity(this);
        // showUser(null) asks for the current user's data, and the outcome comes back through
        // platformListener's callbacks.
        plat.showUser(null);
    }

    /**
     * Opens the one-tap authorization page; choosing another number opens PhoneLogin, while a
     * completed verification shows loading and exchanges the operator token, operator and token
     * for the phone number.
     */
    private void startVerify(){
        SecVerify.verify(new VerifyCallback() {
            @Override
            public void onOtherLogin() {
                startActivity(new Intent(context,PhoneLogin.class));
            }

            @Override
            public void onUserCanceled() {

            }

            @Override
            public void onComplete(VerifyResult verifyResult) {
                showLoading(context,false,false);
                fetchPhoneNumber(verifyResult.getOpToken(), verifyResult.getOperator(), verifyResult.getToken());
            }

            @Override
            public void onFailure(VerifyException e) {

            }
        });
    }

    /**
     * Portrait and landscape pages share the same navigation, logo, number, login button and
     * agreement settings; only the landscape builder also sets the per-carrier agreement names and
     * the text around them. The checkbox starts unchecked, so the user must tick the agreement
     * before logging in.
     */
    private void configureSecVerifyUi() {
        //设置竖屏下的授权页面
        UiSettings uiSettings = new UiSettings.Builder()
                //导航
                .setNavColorId(R.color.white)
                .setNavTransparent(true)
                .setNavHidden(false)
                .setBackgroundClickClose(false)
                .setNavCloseImgId(R.mipmap.da_img_chahao)
                .setNavCloseImgHidden(false)
                .setLogoImgId(R.mipmap.da_img_tubiao)
                .setLogoHidden(false)
                .setNumberColorId(R.color.grayText)
                .setSwitchAccColorId(R.color.loginText)
                .setSwitchAccText("切换其他号码")
                .setLoginBtnImgId(R.drawable.login_but_shape)
                .setLoginBtnTextId(R.string.one_click_login_text)
                .setLoginBtnTextColorId(R.color.white)
                .setLoginBtnTextSize(R.dimen.textSize_16)
                .setLoginBtnHeight(R.dimen.but_height)
                //协议
                .setCheckboxHidden(false)
                .setCheckboxImgId(R.drawable.login_check_on)
                .setCheckboxDefaultState(false)
                .setAgreementColorId(R.color.darkRed)
                .setCusAgreementNameId1(R.string.one_click_agreement_name)
                .setCusAgreementUrl1("http://www.privacy-site.example/conceal_new.html")
                .setCusAgreementColor1(R.color.darkRed)
                .setAgreementGravityLeft(true)
                .setAgreementBaseTextColorId(R.color.loginText)
                .setImmersiveTheme(true)
                .setImmersiveStatusTextColorBlack(true)
                .setTranslateAnim(true)
                .build();
        // Registers the portrait page; the settings take effect on the next SecVerify.verify call.
        SecVerify.setUiSettings(uiSettings);

        LandUiSettings landUiSettings = new LandUiSettings.Builder()
                //导航
                .setNavColorId(R.color.white)
                .setNavTransparent(true)
                .setNavHidden(false)
                .setBackgroundClickClose(false)
                .setNavCloseImgId(R.mipmap.da_img_chahao)
                .setNavCloseImgHidden(false)
                .setLogoImgId(R.mipmap.da_img_tubiao)
                .setLogoHidden(false)
                .setNumberColorId(R.color.grayText)
                .setSwitchAccColorId(R.color.loginText)
                .setSwitchAccText("切换其他号码")
                .setLoginBtnImgId(R.drawable.login_but_shape)
                .setLoginBtnTextId(R.string.one_click_login_text)
                .setLoginBtnTextColorId(R.color.white)
                .setLoginBtnTextSize(R.dimen.textSize_16)
                .setLoginBtnHeight(R.dimen.but_height)
                //协议
                .setCheckboxHidden(false)
                .setCheckboxImgId(R.drawable.login_check_on)
                .setCheckboxDefaultState(false)
                .setAgreementColorId(R.color.darkRed)
                .setCusAgreementNameId1(R.string.one_click_agreement_name)
                .setCusAgreementUrl1("http://www.privacy-site.example/conceal_new.html")
                .setCusAgreementColor1(R.color.darkRed)
                .setAgreementGravityLeft(true)
                .setAgreementBaseTextColorId(R.color.loginText)
                .setImmersiveTheme(true)
                .setImmersiveStatusTextColorBlack(true)
                .setTranslateAnim(true)

                //协议
                .setAgreementBaseTextColorId(R.color.loginText)
                .setAgreementCmccText("《中国移动服务条款》")
                .setAgreementCuccText("《中国联通服务条款》")
                .setAgreementCtccText("《中国电信服务条款》")
                .setAgreementTextStart("同意")
                .setAgreementTextAnd1("和")
                .setAgreementTextAnd2("、")
                .setAgreementTextEnd("并使用本机号登录")
                .setAgreementHidden(false)
                .setAgreementAlignParentRight(false)
                .build();
        // Registers the landscape counterpart in the same way.
        SecVerify.setLandUiSettings(landUiSettings);
    }

    /**
     * Exchanges the verification tokens for the phone number with a GET request. An empty body or
     * a non-zero code shows a toast and closes loading; code 0 hands the phone to
     * submitThirdPartyLogin, whose onFinished closes loading instead.
     */
    private void fetchPhoneNumber(String opToken,String operator ,String token){
        x.http().get(ApiUrl.getPhoneNumberParams(opToken, operator,token), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (s.equals("")){
                    App.showToast(context,"服务器异常，请重新再试");
                    dismissLoading();
                }else {
                    JSONObject jsonObject = JSON.parseObject(s);
                    // This endpoint reports success with code 0, while both login endpoints below
                    // use code 1.
                    int code = jsonObject.getInteger("code");
                    if (code == 0){
                        String data = jsonObject.getString("data");
                        JSONObject dataObject = JSON.parseObject(data);
                        // The phone number is sent as both the open id and the phone, with empty
                        // avatar and nickname, so a reply of {"code":0,"data":{"phone":"X"}}
                        // becomes submitThirdPartyLogin("X","","","X").
                        submitThirdPartyLogin(dataObject.getString("phone"),"","",dataObject.getString("phone"));
                    }else {
                        dismissLoading();
                        App.showToast(context,jsonObject.getString("msg"));
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("Throwable", String.valueOf(throwable.getMessage()));
                dismissLoading();
                // The boolean is xUtils' isOnCallback flag; the timeout toast appears only for
                // errors that did not come from inside a callback.
                if (!b){
                    App.showToast(context,"网络连接超时，请检查网络是否通畅");
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /** 第三方手机登录 */
    private void submitThirdPartyLogin(String OpenId,String HeadUrl,String NickName,String PhoneStr){
        // Code 1 caches UserInfo and PersonalData, both parsed from the same data object, saves
        // the login flag and opens MainActivity; code 111 caches only UserInfo and opens
        // PerfectInformation without saving the flag; any other code shows the server's msg.
        x.http().post(ApiUrl.getPhoneLoginParams(OpenId, HeadUrl, NickName, PhoneStr), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("手机登录",s);
                if (s.equals("")){
                    App.showToast(context,"服务器异常，请重新再试");
                }else {
                    JSONObject jsonObject = JSON.parseObject(s);
                    int code = jsonObject.getInteger("code");
                    if (code == 1){
                        String data = jsonObject.getString("data");
                        UserCache.setUserInfo(JSON.parseObject(data, UserInfo.class));
                        UserCache.setPersonalData(JSON.parseObject(data, PersonalData.class));
                        UserPrefs.saveLogin(true);
                        startActivity(new Intent(context, MainActivity.class));
                        finish();
                    }else if (code == 111){
                        UserCache.setUserInfo(JSON.parseObject(jsonObject.getString("data"), UserInfo.class));
                        startActivity(new Intent(context, PerfectInformation.class));
                        finish();
                    }else {
                        App.showToast(context,jsonObject.getString("msg"));
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (!b){
                    App.showToast(context,"网络连接超时，请检查网络是否通畅");
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success and after error, so the loading dialog started by
                // fetchPhoneNumber closes on each outcome.
                dismissLoading();
            }
        });
    }

    /** 第三方账号登录 */
    private void submitPlatformLogin(Map<String,Object> OpenId,int IdType){
        // Posts the exported platform data with the platform type; unlike the phone login there is
        // no 111 branch, so any code other than 1 only shows the server's msg.
        x.http().post(ApiUrl.getPlatformLoginParams(OpenId, IdType), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("hhhhhhh",s);
                if (s.equals("")){
                    App.showToast(context,"服务器异常，请重新再试");
                }else {
                    JSONObject jsonObject = JSON.parseObject(s);
                    int code = jsonObject.getInteger("code");
                    if (code == 1){
                        String data = jsonObject.getString("data");
                        // Earlier preferences and cache are cleared before the new user is stored;
                        // doing this after the two set calls would erase the fresh data.
                        UserPrefs.clearUserData();
                        UserCache.clear();
                        UserCache.setUserInfo(JSON.parseObject(data, UserInfo.class));
                        UserCache.setPersonalData(JSON.parseObject(data, PersonalData.class));
                        UserPrefs.saveLogin(true);
                        startActivity(new Intent(context, MainActivity.class));
                        finish();
                    }else {
                        App.showToast(context,jsonObject.getString("msg"));
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // As in the other requests, a timeout toast is shown only when the error did not
                // come from inside a callback; loading is still closed in onFinished.
                if (!b){
                    App.showToast(context,"网络连接超时，请检查网络是否通畅");
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                dismissLoading();
            }
        });
    }

    /**
     * Shows a dialog only when shouldShowRequestPermissionRationale returns false, the state after
     * a denial with do-not-ask-again; otherwise it does nothing.
     */
    private void showPermissionSettingsDialog(final Activity context, String permission) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
            /**拒绝并不再询问*/
            new AlertDialog.Builder(context).setTitle("操作提示").setMessage("注意：当前缺少必要权限！\n请点击“设置”-“权限”-打开所需权限\n最后点击两次后退按钮，即可返回").setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens this app's system details page, built from a package URI, so the user
                    // can grant the permission by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling only shows a toast, and the permission stays denied.
                    App.showToast(context, "取消操作");
                }
            }).show();
        }

    }
}
