/*
 * Settings screen whose layout and views are bound by xUtils annotations. onCreate styles the
 * status bar and shows the current cache size. A single click handler picks an action by view id:
 * close the screen, open a web page, or raise a confirmation dialog. Clearing the cache refreshes
 * the size label. Logout and account closure post to the server, and on a reply whose code is 1
 * they remove third-party authorizations, clear stored login data, open Login and finish this
 * activity.
 */
package com.alvono.yw.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alvono.yw.R;
import com.alvono.yw.api.ApiUrl;
import com.alvono.yw.config.App;
import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.login.Login;
import com.alvono.yw.main.BaseActivity;
import com.alvono.yw.main.WebViewActivity;
import com.alvono.yw.tool.CacheUtil;
import com.alvono.yw.tool.UserPrefs;
import com.alvono.yw.widget.LogoutDialog;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_set)
public class SetActivity extends BaseActivity {
    /**
     * Holds this activity itself, set in onCreate before initViews reads it; the anonymous dialog
     * listeners and HTTP callbacks use it as their Context.
     */
    Context context;
    @ViewInject(R.id.title_view)
    private TextView titleText;
    @ViewInject(R.id.cache_size_text)  // 显示缓存大小的控件
    private TextView cacheSizeText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields; titleText and cacheSizeText stay null until this runs, so
        // it must come before initViews.
        x.view().inject(this);
        context = this;
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.status_bar_bg));
        initViews();
    }


    /**
     * 初始化视图控件
     */
    private void initViews() {
        titleText.setVisibility(View.VISIBLE); //设置标题
        titleText.setText("设置");
        //查询缓存大小并显示
        try {
            // getTotalCacheSize is called inside a try because it can throw; on failure the
            // exception is only printed and the label keeps the text the layout gave it.
            cacheSizeText.setText(CacheUtil.getTotalCacheSize(this.context));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * xUtils calls this method for a click on any id listed here; the switch then chooses the
     * action by the clicked view's id.
     */
    @Event({R.id.back_img, R.id.set_notice_item, R.id.set_blacklist_item, R.id.set_font_item, R.id.set_feedback_item, R.id.clear_cache_item, R.id.set_version_item, R.id.set_account_item, R.id.logout_item,
            R.id.user_agreement_item, R.id.close_account_item, R.id.privacy_policy_item})
    private void btEvent(View view) {
        switch (view.getId()) {
            case R.id.back_img: // 返回
                finish();
                break;
            case R.id.privacy_policy_item:
                // The page address travels to WebViewActivity in the "url" extra.
                Intent privacyIntent = new Intent(this.context, WebViewActivity.class);
                privacyIntent.putExtra("url", "http://www.app-site.example/conceal_new.html");
                startActivity(privacyIntent);
                break;
            case R.id.user_agreement_item:// 使用协议跳转界面
                Intent agreementIntent = new Intent(this.context, WebViewActivity.class);
                agreementIntent.putExtra("url", "http://www.app-site.example/conceal_new.html");
                startActivity(agreementIntent);
                break;
            case R.id.clear_cache_item: // 清除缓存
                // Nothing is cleared until the positive button is pressed; the negative button has
                // a null listener, so it only closes the dialog.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("你确定清空缓存吗")
                        .setPositiveButton("清除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CacheUtil.clearAllCache(SetActivity.this.context);
                                try {
                                    // Reads the size again after clearing so the label shows what
                                    // remains; a failure here is only printed.
                                    cacheSizeText.setText(CacheUtil.getTotalCacheSize(SetActivity.this.context));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setNegativeButton("取消", null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
            case R.id.logout_item: // 退出登录
                // Logout needs two confirmations: the LogoutDialog's listener opens a second
                // AlertDialog, and only that dialog's positive button starts the server request.
                // The LogoutDialog is passed along so it can be dismissed once logout succeeds.
                final LogoutDialog logOutDialog = new LogoutDialog(context);
                logOutDialog.setOnAlertClickListener(new LogoutDialog.LogoutListener() {
                    @Override
                    public void onLogout(String msg) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SetActivity.this.context);
                        builder.setMessage("你确定退出当前账号吗")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        logoutAndDismiss(logOutDialog);
                                    }
                                }).setNegativeButton("取消", null);
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                });
                logOutDialog.show();
                break;
            case R.id.close_account_item: // 注销账号
                // Declining this dialog closes it without sending any request.
                AlertDialog.Builder out = new AlertDialog.Builder(context);
                out.setMessage("您确定注销当前账号吗？一旦选择确定，将对改账号一切数据进行清零，请慎重考虑是否注销。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // closeAccount() asks the server to close the account
                                // (ApiUrl.closeAccountParams()), then signs out on this device.
                                closeAccount();
                            }
                        }).setNegativeButton("取消", null);
                AlertDialog outDialog = out.create();
                outDialog.show();
                break;

        }
    }

    /**
     * 请求注销接口，成功后取消第三方授权、清除登录信息并跳转登录页
     */

    private void closeAccount() {
        // Posts asynchronously; nothing changes locally until onSuccess receives a reply that
        // parses and has code 1.
        x.http().post(ApiUrl.closeAccountParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("getLoginOut", result);
                // An empty body is reported as a server error. Any other body is parsed as a JSON
                // object that must carry an integer "code" field.
                if (result.equals("")) {
                    App.showMessage(context, "服务器异常，请重新再试");
                    return;
                } else {
                    JsonElement jsonElement = new JsonParser().parse(result);
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    // Only code 1 counts as success. For example, {"code":0} leaves the user
                    // signed in and shows no message.
                    if (jsonObject.get("code").getAsInt() == 1) {
                        // Looks up the QQ, WeChat and Sina Weibo platforms, so any authorization
                        // that is still valid can be removed before the local login state is
                        // cleared.
                        Platform qq = ShareSDK.getPlatform(QQ.NAME);
                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                        Platform sinaweibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                        ShareSDK.setActivity(SetActivity.this);
                        //已授权的平台取消授权
                        if (qq.isAuthValid()) qq.removeAccount(true);
                        if (wechat.isAuthValid()) wechat.removeAccount(true);
                        if (sinaweibo.isAuthValid()) sinaweibo.removeAccount(true);
                        // Marks the user as logged out and clears stored user data before opening
                        // Login. finish() then removes this screen, so Back does not return to it.
                        UserPrefs.saveLogin(false);
                        UserPrefs.clearUserData();
                        startActivity(new Intent(context, Login.class));
                        finish();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // ex.getMessage() may be null; String.valueOf turns that into the text "null", so
                // Log.e always gets a message string.
                Log.e("Throwable", String.valueOf(ex.getMessage()));
                // The timeout toast appears only when isOnCallback is false, meaning the failure
                // did not come from code inside onSuccess, such as a body that is not JSON.
                if (!isOnCallback)
                    App.showMessage(context, "网络连接超时，请检查网络是否通畅");
            }

            // Cancellation and completion need no extra handling here.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * This is the same flow as closeAccount(), except it sends ApiUrl.logoutParams(), and it also clears
     * UserCache and dismisses the given dialog on success.
     */
    private void logoutAndDismiss(final LogoutDialog logOutDialog) {
        // The same response rules apply as in closeAccount: an empty body shows the server-error
        // toast, and only code 1 signs the user out.
        x.http().post(ApiUrl.logoutParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("getLoginOut", result);
                if (result.equals("")) {
                    App.showMessage(context, "服务器异常，请重新再试");
                    return;
                } else {
                    JsonElement jsonElement = new JsonParser().parse(result);
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    // With any code other than 1, the LogoutDialog stays open and the user stays
                    // signed in.
                    if (jsonObject.get("code").getAsInt() == 1) {
                        Platform qq = ShareSDK.getPlatform(QQ.NAME);
                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                        Platform sinaweibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                        ShareSDK.setActivity(SetActivity.this);
                        //已授权的平台取消授权
                        if (qq.isAuthValid()) qq.removeAccount(true);
                        if (wechat.isAuthValid()) wechat.removeAccount(true);
                        if (sinaweibo.isAuthValid()) sinaweibo.removeAccount(true);
                        UserPrefs.saveLogin(false);
                        UserPrefs.clearUserData();
                        // closeAccount() does not clear UserCache; this path does.
                        UserCache.clear();
                        startActivity(new Intent(context, Login.class));
                        finish();
                        // Dismisses the LogoutDialog last, so it does not outlive the finishing
                        // activity that owns it.
                        logOutDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("Throwable", String.valueOf(ex.getMessage()));
                // Same rule as in closeAccount: the network-timeout toast is skipped when the
                // error was thrown from inside onSuccess.
                if (!isOnCallback)
                    App.showMessage(context, "网络连接超时，请检查网络是否通畅");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

}
