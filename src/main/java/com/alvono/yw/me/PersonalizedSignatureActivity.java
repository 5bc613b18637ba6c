/*
 * Edits the personal signature passed in the "name" extra and returns it through EventBus. A
 * TextWatcher keeps the signature field in step with the EditText, caps the text at 30 characters,
 * and switches the confirm button between its enabled and disabled backgrounds. Confirm posts an
 * EventBusEntity of type 1 holding the current signature and closes the screen, while cancel
 * closes without posting anything.
 */
package com.alvono.yw.me;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvono.yw.R;
import com.alvono.yw.config.App;
import com.alvono.yw.entity.EventBusEntity;
import com.alvono.yw.main.BaseActivity;
import com.githang.statusbar.StatusBarCompat;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_personalized_signature)
public class PersonalizedSignatureActivity extends BaseActivity {
    private Context context;
    /**
     * The value sent on confirm: it starts as the extra and becomes "" whenever the text is
     * cleared.
     */
    private String signature;

    @ViewInject(R.id.signature_confirm_button)
    private TextView confirmButton;

    @ViewInject(R.id.signature_edit)
    private EditText signatureEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.status_bar_bg));

        signature = getIntent().getStringExtra("name");


        context = PersonalizedSignatureActivity.this;
        initEditText();
    }

    private void initEditText() {
        // The text is set before the watcher is added, so this initial value never passes through
        // onTextChanged and the button keeps its layout background.
        signatureEditText.setText(signature);
        signatureEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    confirmButton.setBackgroundResource(R.drawable.confirm_bg_disabled);
                    signature = "";
                } else {
                    confirmButton.setBackgroundResource(R.drawable.confirm_bg_enabled);
                    // Longer input is cut to 30 characters. The setText call re-enters this
                    // watcher with the shortened text, which then takes the else branch and is
                    // stored; pasting 35 characters, for example, keeps the first 30.
                    if (s.toString().length() > 30) {
                        signatureEditText.setText(s.toString().substring(0, 30));
                        signatureEditText.requestFocus();
                        // Puts the cursor back at the end after setText has replaced the content.
                        signatureEditText.setSelection(signatureEditText.getText().length());
                        App.showToast(context, "输入的文字过长");
                    } else {
                        signature = signatureEditText.getText().toString();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Event(value = {R.id.btn_cancel,
            R.id.signature_confirm_button},
            type = View.OnClickListener.class)
    private void btEvent(View view) {
        if (view.getId() == R.id.btn_cancel) {
            finish();
        } else if (view.getId() == R.id.signature_confirm_button) {
            EventBusEntity eventBusEntity = new EventBusEntity();
            // Sends whatever signature holds at this moment, which is "" when the field was
            // cleared.
            eventBusEntity.setStr(signature);
            eventBusEntity.setType(1);
            EventBus.getDefault().post(eventBusEntity);
            finish();
        }
    }
}
