/*
 * Confirms a phone number with an SMS or voice code through SMSSDK, then logs in with that number.
 * onCreate registers an SDK event handler and requests a code at once. The SDK's results come back
 * as Messages to handleMessage, which starts a resend countdown after a code is sent or a voice
 * countdown after a call is ordered. Once a submitted code is accepted, handleMessage posts the
 * phone login. Two Timers tick once a second into two handlers that count down from 60 and swap
 * countdown text with buttons. onDestroy unregisters the SDK handlers and cancels both timers.
 */
package com.alvono.yw.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.alvono.yw.R;
import com.alvono.yw.api.ApiUrl;
import com.alvono.yw.config.App;
import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.entity.PersonalData;
import com.alvono.yw.entity.UserInfo;
import com.alvono.yw.main.BaseActivity;
import com.alvono.yw.main.MainActivity;
import com.alvono.yw.tool.ThreeButtonDialog;
import com.alvono.yw.tool.UserPrefs;
import com.githang.statusbar.StatusBarCompat;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_get_security_code)
public class GetSecurityCode extends BaseActivity implements Handler.Callback {

    @ViewInject(R.id.edit_security_code)
    private EditText codeInput;
    @ViewInject(R.id.text_phone)
    private TextView phoneText;
    @ViewInject(R.id.text_countdown)
    private TextView countdownText;
    @ViewInject(R.id.text_countdown_voice)
    private TextView voiceCountdownText;
    @ViewInject(R.id.layout_button_voice)
    private LinearLayout voiceButtonLayout;
    @ViewInject(R.id.layout_countdown_voice)
    private LinearLayout voiceCountdownLayout;
    @ViewInject(R.id.button_resend)
    private Button resendButton;
    @ViewInject(R.id.button_submit)
    private Button submitButton;

    private Context context;
    /**
     * Taken from the "phone" intent extra; spaces are stripped before each use, so "123 4567" is
     * sent as "1234567".
     */
    private String phone;
    private Timer countdownTimer;
    private Timer voiceTimer;
    /**
     * Set only after registration, so onDestroy unregisters SDK handlers only when this screen
     * registered one.
     */
    private boolean smsSdkRegistered = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        context = this;
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white)); //设置状态栏颜色

        phone = getIntent().getStringExtra("phone");
        phoneText.setText(phone);

        // The loading state stays up until handleMessage sees the SDK result and dismisses it.
        showLoading(context, false, false);
        // The handler is registered before the first request so that the result of that request
        // reaches handleMessage.
        initSmsSdk();
        // The first request reads the number back from phoneText, which holds the same value as
        // phone after the line above.
        SMSSDK.getVerificationCode("3377261", "86", phoneText.getText().toString().replace(" ", ""));
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only at exactly four characters; three or five disable it
                // again.
                if (codeInput.getText().length() == 4) {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.login_button_back));
                    submitButton.setClickable(true);
                } else {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.go_to_get_security_code_back));
                    submitButton.setClickable(false);
                }
            }
        });
    }

    @Event({R.id.text_back, R.id.button_resend, R.id.button_submit, R.id.text_voice})
    private void btEvent(View view) {
        switch (view.getId()) {
            case R.id.text_back:
                finish();
                break;
            case R.id.button_submit: //提交验证码
                showLoading(context, false, false);
                SMSSDK.submitVerificationCode("86", phone.replace(" ", ""), codeInput.getText().toString());
                break;
            case R.id.button_resend: //重新获取
                showLoading(context, false, false);
                SMSSDK.getVerificationCode("3377261", "86", phone.replace(" ", ""));
                break;
            case R.id.text_voice: //语音验证
                // Only the right-hand button acts, ordering a voice call; the left and middle
                // buttons do nothing.
                showAlert(context, "示例App将拨打电话语音告知你验证码，请注意接听", "取消", "现在接听", new ThreeButtonDialog.OnAlertClickListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onMiddleClick() {

                    }

                    @Override
                    public void onRightClick() {
                        showLoading(context, false, false);
                        SMSSDK.getVoiceVerifyCode("86", phone.replace(" ", ""));
                    }
                });
                break;
        }
    }

    private void initSmsSdk() {
        // Built in onCreate, so it delivers on the main thread and lets handleMessage update views
        // whatever thread the SDK calls back on.
        final Handler handler = new Handler(this);
        EventHandler eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // The event type, result code and payload are packed into arg1, arg2 and obj, and
                // handleMessage unpacks them in that order.
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(eh);
        smsSdkRegistered = true;
    }

    @Override
    protected void onDestroy() {
        if (smsSdkRegistered) {
            // This removes every handler registered with SMSSDK, not only the one added by
            // initSmsSdk.
            SMSSDK.unregisterAllEventHandler();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (voiceTimer != null) {
            voiceTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;

        // The event type tells which request finished: submitting a code, sending an SMS code or
        // ordering a voice code.
        if (result == SMSSDK.RESULT_COMPLETE) {
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) { //提交验证码
                // The stripped number is sent as both openId and phone, with an empty head URL and
                // nickname.
                loginWithPhone(phone.replace(" ", ""), "", "", phone.replace(" ", ""));
            } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//请求验证码后，返回
                countdownTimer = new Timer();
                countdownTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        countdownHandler.sendEmptyMessage(0);
                    }
                }, 200, 1000);

                dismissLoading();
            } else if (event == SMSSDK.EVENT_GET_VOICE_VERIFICATION_CODE) {//语音验证码返回
                voiceTimer = new Timer();
                voiceTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        voiceCountdownHandler.sendEmptyMessage(0);
                    }
                }, 200, 1000);

                dismissLoading();
            }
        } else { // 根据服务器返回的网络错误，给toast提示
            try {
                Throwable throwable = (Throwable) data;
                // A failure payload is read as a Throwable whose message is JSON holding "detail".
                // A message that is not JSON is only printed and gives no toast, but the loading
                // state is still dismissed.
                JSONObject object = new JSONObject(throwable.getMessage());
                String des = (String) object.get("detail");
                App.showToast(context, des);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dismissLoading();
        }

        // Returning false makes the Handler go on to its own handleMessage, which is empty for the
        // plain Handler built here.
        return false;
    }

    private Handler countdownHandler = new Handler() {
        // Kept across ticks and runs: it shows 60 down to 1 over 60 ticks, then resets to 60 on
        // the tick that finds 0.
        private int secondsLeft = 60;

        @Override
        public void handleMessage(Message msg) {
            // Cancels whichever Timer is stored in countdownTimer, which is the one created for
            // the latest SMS request.
            if (secondsLeft == 0) {
                countdownTimer.cancel();
                secondsLeft = 60;

                countdownText.setVisibility(View.GONE);
                resendButton.setVisibility(View.VISIBLE);
            } else { //更新剩余时长
                countdownText.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.GONE);

                countdownText.setText(String.format(getString(R.string.resend_count), String.valueOf(secondsLeft)));
                secondsLeft--;
                // After "3" is shown the counter drops to 2, and that is when the voice button
                // appears, only if it is still hidden.
                if ((voiceButtonLayout.getVisibility() == View.GONE) && (secondsLeft == 2)) { //倒计时剩余2秒显示语音验证码按钮
                    voiceButtonLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Same 60-tick cycle as countdownHandler, but it swaps the voice countdown layout with the
     * voice button.
     */
    private Handler voiceCountdownHandler = new Handler() {
        private int secondsLeft = 60;
        @Override
        public void handleMessage(Message msg) {
            if (secondsLeft == 0) {
                voiceTimer.cancel();
                secondsLeft = 60;

                voiceCountdownLayout.setVisibility(View.GONE);
                voiceButtonLayout.setVisibility(View.VISIBLE);
            } else { //更新剩余时长
                voiceCountdownLayout.setVisibility(View.VISIBLE);
                voiceButtonLayout.setVisibility(View.GONE);

                voiceCountdownText.setText(String.format(getString(R.string.resend_voice_count), String.valueOf(secondsLeft)));
                secondsLeft--;
            }
        }
    };

    //手机号登录
    private void loginWithPhone(String openId, String headUrl, String nickName, String phoneStr){
        // Handles the reply with the same codes as the account login (1 for success, 111 for the
        // profile screen, anything else shows "msg"), but posts no refresh event on success.
        RequestParams params = ApiUrl.getPhoneLoginParams(openId, headUrl, nickName, phoneStr);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result.equals("")) {
                    App.showToast(context,"服务器异常，请重新再试");
                } else {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                    int code = jsonObject.getInteger("code");  //code；1表示登录成功 111:用户信息待完善
                    if(code == 1){
                        String str = jsonObject.getString("data");
                        UserCache.setUserInfo(JSON.parseObject(str, UserInfo.class));
                        UserCache.setPersonalData(JSON.parseObject(str, PersonalData.class));
                        UserPrefs.saveLogin(true);

                        startActivity(new Intent(context, MainActivity.class));
                        finish();
                    }
                    else if(code == 111){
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
                // A toast appears only when the request itself failed, not when the code in
                // onSuccess threw.
                if(!isOnCallback){
                    App.showToast(context,"网络连接超时，请检查网络是否通畅");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Clears the loading state left from submitting the code, whatever the outcome.
                dismissLoading();
            }
        });
    }

}
