/*
 * Shows a centered privacy-consent dialog whose text carries a tappable title that opens the
 * policy page in WebViewActivity. Agree and refuse report true or false to the PrivacyListener and
 * then close the dialog.
 */
package com.alvono.yw.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alvono.yw.R;
import com.alvono.yw.main.WebViewActivity;

/**
 * 隐私协议提示框
 */

public class PrivacyDialog extends Dialog implements View.OnClickListener {
    private TextView agreeButton;//同意
    private TextView refuseButton;//拒绝
    private TextView contentView;
    private PrivacyListener listener;
    /**
     * Used to start WebViewActivity from the span and to resolve colors.
     */
    private Context context;

    public PrivacyDialog(Context context) {
        // Uses the MyDialog style rather than the CommonDialog style that the other dialogs here
        // use.
        super(context, R.style.MyDialog);
        this.context=context;

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_layout_privacy);

        Window window = getWindow();
        //去掉边框
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        layoutParams.gravity = Gravity.CENTER;
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);

        agreeButton = findViewById(R.id.agree_button);
        refuseButton= findViewById(R.id.refuse_button);
        contentView=findViewById(R.id.content_view);

        agreeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);

        String s="感谢您选择忆我APP!我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策和用户协议》内的所有条款，尤其是:1." +
                "我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;" +
                " 2. 约定我们的限制责任、免责条款;" +
                " 如您对以上协议有任何疑问，可通过人工客服电话0123-4567890与我们联系。" +
                "您点击\"同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。" +
                "如您同意以上协议内容，请点击\"同意并继续”，开始使用我们的产品和服务!";
        // This plain text is replaced by the spannable version set further down.
        contentView.setText(s);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(s);
        // The span runs from the first 《 to just past the closing 》, spanning the length of the
        // full bracketed title. The text must contain 《, since a start of -1 would make setSpan
        // fail.
        int start = s.indexOf("《");//隐私政策和用户协议
        ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            //网页展示
                            Intent intent = new Intent(context, WebViewActivity.class);
                            // Passes the policy page address to WebViewActivity under the url
                            // extra.
                            intent.putExtra("url", "http://www.app.example/conceal_new.html");
                            context.startActivity(intent);
                        }
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(context.getResources().getColor(R.color.colorAccent)); //设置文字颜色
                            ds.setUnderlineText(false); //去掉下划线
                        }
                    },
                start, start + "《隐私政策和用户协议》".length(),
                0);

        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(ssb, TextView.BufferType.SPANNABLE);

        contentView.setHighlightColor(ContextCompat.getColor(context, R.color.privacy_link_highlight));   //长按时选中文字背景色

    }
    //设置同意/拒绝接口
    public void setOnAlertClickListener(final PrivacyDialog.PrivacyListener listener) {
        this.listener=listener;
    }


    @Override
    public void onClick(View v) {
        // With no listener set, neither button closes the dialog.
        if (listener==null) return;
        int id = v.getId();
        if (R.id.agree_button == id) {//同意
            // The listener is told before dismiss, so it runs while the dialog is still showing.
            listener.onDecision(true);
            dismiss();
        }else if (R.id.refuse_button==id){//拒绝
            listener.onDecision(false);
            dismiss();
        }
    }

    /**
     * 拒绝 同意接口
     */
    public interface PrivacyListener {
        /**
         * @param agreed 是否同意
         */
        void onDecision(boolean agreed);
    }


}
