/*
 * Lets a new user enter a nickname and save it before reaching the main screen. The save button
 * trims the input and, if anything is left, posts it through ProfileRequests.updateUserInfo with
 * every other profile field empty or 0, under a loading dialog that onFinished dismisses. On code
 * 1 the returned profile is cached, the login flag is set, MainActivity starts and this screen
 * closes. Any other code shows the server's msg, and the user stays here to try again.
 */
package com.alvono.yw.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvono.yw.R;
import com.alvono.yw.api.ProfileRequests;
import com.alvono.yw.config.App;
import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.entity.PersonalData;
import com.alvono.yw.main.BaseActivity;
import com.alvono.yw.main.MainActivity;
import com.alvono.yw.tool.UserPrefs;
import com.githang.statusbar.StatusBarCompat;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

// 完善信息：新用户（code 111）填写昵称后进入首页
@ContentView(R.layout.activity_perfect_information)
public class PerfectInformation extends BaseActivity {

    @ViewInject(R.id.edit_nickname)
    private EditText nicknameInput;

    /**
     * This activity, kept so the anonymous request callback can pass it to toasts and to the
     * Intent it builds.
     */
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        context = this;
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white)); //设置状态栏颜色
    }

    @Event({R.id.text_back, R.id.button_save})
    private void btEvent(View view) {
        switch (view.getId()) {
            case R.id.text_back:
                finish();
                break;
            case R.id.button_save: //保存资料
                String nickname = nicknameInput.getText().toString().trim();
                // The text is trimmed first, so a nickname of only spaces counts as empty and
                // sends no request.
                if (nickname.equals("")) {
                    App.showToast(context, "请输入昵称");
                } else {
                    saveNickname(nickname);
                }
                break;
        }
    }

    private void saveNickname(String nickname) {
        // Neither back nor an outside tap closes this dialog, so the user waits until onFinished
        // dismisses it.
        showLoading(context, false, false);
        x.http().post(ProfileRequests.updateUserInfo("", nickname, 0, "", "", "", ""), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body is treated as a server failure and is never handed to the JSON
                // parser.
                if (result.equals("")) {
                    App.showToast(context, "服务器异常，请重新再试");
                } else {
                    JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject.getInteger("code") == 1) {
                        UserCache.setPersonalData(JSON.parseObject(jsonObject.getString("data"), PersonalData.class));
                        // The login flag is set before MainActivity starts, and finish() then
                        // drops this screen so back does not return to it.
                        UserPrefs.saveLogin(true);
                        startActivity(new Intent(context, MainActivity.class));
                        finish();
                    } else {
                        App.showToast(context, jsonObject.getString("msg"));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // isOnCallback is true when the exception came from this callback's own code, so
                // only failures of the request itself reach the user as a timeout toast.
                if (!isOnCallback) {
                    App.showToast(context, "网络连接超时，请检查网络是否通畅");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error and cancel alike, so the dialog closes on every path.
                dismissLoading();
            }
        });
    }
}
