/*
 * Collects a phone number: UserPhoneEditText reports every change, and onInput stores the text and
 * recolours the next button as a validity cue. Tapping next re-checks the number with spaces
 * removed, then opens GetSecurityCode with it and closes this screen.
 */
package com.alvono.yw.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.alvono.yw.R;
import com.alvono.yw.config.App;
import com.alvono.yw.main.BaseActivity;
import com.alvono.yw.tool.PhoneValidator;
import com.alvono.yw.widget.UserPhoneEditText;
import com.githang.statusbar.StatusBarCompat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

// 手机号登录
@ContentView(R.layout.activity_phone_login)
public class PhoneLogin extends BaseActivity implements UserPhoneEditText.OnInputListener {

    @ViewInject(R.id.phone)
    private UserPhoneEditText phoneInput;

    @ViewInject(R.id.btn_next)
    private Button nextButton;

    // 手机号
    private String phoneNumber = "";

    // 上下文
    private Context context;

    // Acitvity生命周期 - 加载
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注解初始
        x.view().inject(this);
        // 输入事件监听
        phoneInput.setOnInputListener(this);
        // 状态栏设置
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        // 设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.color_white));
        // 上下文
        context = this;
    }

    /**
     * Both branches store the text, so phoneNumber always mirrors the field even when invalid. The
     * grey button still accepts clicks, and btEvent validates again.
     */
    @Override
    public void onInput(String phone, boolean isOk) {
        // 判断是否填写正确
        if (isOk){
            nextButton.setBackground(getResources().getDrawable(R.drawable.btn_bg_login_orange));
            phoneNumber = phone;
        }else{
            nextButton.setBackground(getResources().getDrawable(R.drawable.btn_bg_login_gray));
            phoneNumber = phone;
        }
    }

    // 组件事件
    @Event(value = {
            R.id.right_image_layout, // 关闭当前页面
            R.id.btn_next // 下一步
    })
    // 组件事件
    private void btEvent(View view) {
        // 判断组件ID
        switch (view.getId()) {
            // 关闭页面
            case R.id.right_image_layout:
                // The right_image_layout view serves as this screen's close button.
                finish();
                break;
            // 下一步
            case R.id.btn_next:
                // Spaces are stripped only for the check: input like "138 1234 5678" is validated
                // as "13812345678", but the extra below carries the text as typed, spaces
                // included.
                if (PhoneValidator.isMobileNumber(phoneNumber.replace(" ", ""))){
                    // 跳转获取验证码页面
                    Intent intent = new Intent(context, GetSecurityCode.class);
                    intent.putExtra("phone", phoneNumber);
                    startActivity(intent);
                    // Finishing here means going back from GetSecurityCode skips this entry
                    // screen.
                    finish();
                }else{
                    App.showToast(context, "请输入正确的手机号码");
                }
                break;
        }
    }
}
