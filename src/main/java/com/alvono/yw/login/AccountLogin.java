/*
 * Signs a user in with an account and a password. Two text watchers keep the login button on
 * screen only while both fields hold text, and show the hint button in its place otherwise. One
 * click handler clears the account field, toggles the password between masked and plain, or posts
 * both strings to the server. The reply's numeric code picks the next screen: 1 stores the user,
 * marks the login and opens the main screen; 111 stores only user info and opens the profile
 * screen. Any other code shows the server's message.
 */
package com.alvono.yw.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.alvono.yw.R;
import com.alvono.yw.api.ApiUrl;
import com.alvono.yw.config.App;
import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.entity.HomeClick;
import com.alvono.yw.entity.PersonalData;
import com.alvono.yw.entity.UserInfo;
import com.alvono.yw.main.BaseActivity;
import com.alvono.yw.main.MainActivity;
import com.alvono.yw.tool.UserPrefs;
import com.githang.statusbar.StatusBarCompat;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_account_login)
public class AccountLogin extends BaseActivity {

    @ViewInject(R.id.edit_account)
    private EditText accountInput;
    @ViewInject(R.id.edit_password)
    private EditText passwordInput;
    @ViewInject(R.id.icon_account_delete)
    private ImageView clearAccountIcon;
    @ViewInject(R.id.icon_password_)
    private ImageView passwordToggleIcon;
    @ViewInject(R.id.button_hint)
    private Button hintButton;
    @ViewInject(R.id.button_login)
    private Button loginButton;

    private Context context;
    /**
     * False means the password is masked; only the toggle icon in btEvent flips it, and each flip
     * swaps both the icon image and the transformation method.
     */
    private boolean passwordVisible = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields and binds btEvent to its ids, so it must run before
        // addInputWatchers, which dereferences those fields.
        x.view().inject(this);
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white)); //设置状态栏颜色

        context = this;
        addInputWatchers();
    }

    private void addInputWatchers(){
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // An empty account also hides the clear icon, which only this watcher controls;
                // the password watcher never touches it.
                if(str.length() == 0){
                    clearAccountIcon.setVisibility(View.INVISIBLE);
                    loginButton.setVisibility(View.GONE);
                    hintButton.setVisibility(View.VISIBLE);
                }
                else{
                    clearAccountIcon.setVisibility(View.VISIBLE);
                    // Login needs both fields: account "a" with an empty password leaves the hint
                    // button showing until the password watcher sees text.
                    if(!TextUtils.isEmpty(passwordInput.getText())){
                        loginButton.setVisibility(View.VISIBLE);
                        hintButton.setVisibility(View.GONE);
                    }
                    else{
                        loginButton.setVisibility(View.GONE);
                        hintButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable sequence) {
                String str = sequence.toString();
                // Mirrors the account watcher's rule from the password side, so whichever field
                // changes last decides which button shows.
                if(str.length() == 0){
                    loginButton.setVisibility(View.GONE);
                    hintButton.setVisibility(View.VISIBLE);
                }
                else{
                    if(!TextUtils.isEmpty(accountInput.getText())){
                        loginButton.setVisibility(View.VISIBLE);
                        hintButton.setVisibility(View.GONE);
                    }
                    else{
                        loginButton.setVisibility(View.GONE);
                        hintButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Event({R.id.text_back, R.id.icon_account_delete, R.id.icon_password_, R.id.text_forget_password, R.id.button_login})
    private void btEvent(View view){
        switch (view.getId()){
            case R.id.text_back:
                finish();
                break;
            case R.id.icon_account_delete:
                accountInput.setText("");
                break;
            case R.id.icon_password_:
                // Each branch loads the icon that matches the new state, so the icon and the
                // masking stay in step.
                if(passwordVisible){ //隐藏密码
                    passwordVisible = false;
                    Glide.with(context).load(R.mipmap.password_text_hide).into(passwordToggleIcon);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                else { //显示密码
                    passwordVisible = true;
                    Glide.with(context).load(R.mipmap.password_text_show).into(passwordToggleIcon);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Swapping the transformation method can move the caret, so it is put back after
                // the last character.
                passwordInput.setSelection(passwordInput.getText().length());
                break;
            case R.id.text_forget_password:
                accountInput.setText("");
                break;
            case R.id.button_login: //登录
                // The account text is passed as the openId argument, without trimming.
                login(accountInput.getText().toString(), passwordInput.getText().toString());
                break;
        }
    }

    private void login(String openId, String pwdStr){
        RequestParams params = ApiUrl.accountLoginParams(openId, pwdStr);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("kkkkkkkkk",result);
                // An empty body is treated as a server fault and is never parsed.
                if(result.equals("")) {
                    App.showToast(context,"服务器异常，请重新再试");
                }
                else {
                    JSONObject jsonObject = JSON.parseObject(result);
                    int code = jsonObject.getInteger("code");  //code；1表示登录成功 111:没信息 用户信息待完善
                    if(code == 1){
                        // The same "data" JSON is parsed twice, once as UserInfo and once as
                        // PersonalData, and both are stored in UserCache.
                        String str = jsonObject.getString("data");
                        UserCache.setUserInfo(JSON.parseObject(str, UserInfo.class));
                        UserCache.setPersonalData(JSON.parseObject(str, PersonalData.class));
                        UserPrefs.saveLogin(true);

                        // The refresh event is posted before MainActivity starts so that existing
                        // subscribers can update.
                        EventBus.getDefault().post(new HomeClick("更新条目"));
                        startActivity(new Intent(context, MainActivity.class));
                        // Finishing removes the login screen from the back stack, so Back from the
                        // main screen does not return here.
                        finish();
                    } else if(code == 111){
                        // Code 111 stores only UserInfo and does not save the login flag, leaving
                        // the rest to PerfectInformation.
                        UserCache.setUserInfo(JSON.parseObject(jsonObject.getString("data"), UserInfo.class));
                        startActivity(new Intent(context, PerfectInformation.class));
                        finish();
                    } else {
                        App.showToast(context, jsonObject.getString("msg"));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // In xUtils, isOnCallback is true when the error was thrown inside onSuccess, so
                // the timeout toast only appears for request failures.
                if(!isOnCallback){
                    App.showToast(context,"网络连接超时，请检查网络是否通畅");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the loading state is cleared on every
                // path.
                dismissLoading();
            }
        });
    }

}
