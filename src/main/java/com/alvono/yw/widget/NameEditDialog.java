/*
 * Shows a full-width dialog at the bottom for editing a nickname, prefilled with the given name. A
 * text watcher swaps the confirm button background between empty and non-empty text, and cuts
 * input to 16 characters with a toast. Confirm passes the field's text to the InputListener, and
 * cancel dismisses.
 */
package com.alvono.yw.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alvono.yw.R;
import com.alvono.yw.config.App;

//个人中心，昵称修改
public class NameEditDialog extends Dialog implements View.OnClickListener {

    private EditText nameEdit;
    private TextView cancelButton;//取消
    private TextView confirmButton;//确定
    /**
     * Mirrors the accepted text: it is cleared on empty input and updated for input of 16
     * characters or fewer.
     */
    private String name;
    private InputListener listener;
    /**
     * Kept for the toast shown when input is cut.
     */
    private Context context;

    public NameEditDialog(Context context,String name) {
        super(context, R.style.CommonDialog);
        this.context=context;
        this.name=name;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_layout_name_edit);

        Window window = getWindow();
        //去掉边框
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        layoutParams.gravity = Gravity.BOTTOM;
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);

        nameEdit=findViewById(R.id.name_edit);
        cancelButton = findViewById(R.id.name_cancel_button);
        confirmButton = findViewById(R.id.confirm_button);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Set before the watcher is added, so the prefilled name neither changes the confirm
        // background nor triggers truncation.
        nameEdit.setText(name);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if(TextUtils.isEmpty(charSequence)){
                    confirmButton.setBackgroundResource(R.mipmap.ic_confirm_bg_1);
                    name="";
                }else{
                    confirmButton.setBackgroundResource(R.mipmap.ic_confirm_bg_2);
                    //输入超过16个字符时截断
                    if (charSequence.toString().length() > 16) {
                        // Replacing the text re-enters onTextChanged. For example, pasting 20
                        // characters yields 16, which then takes the else branch and is stored in
                        // name.
                        nameEdit.setText(charSequence.toString().substring(0, 16));
                        nameEdit.requestFocus();
                        // Places the cursor after the last kept character so typing continues at
                        // the end.
                        nameEdit.setSelection(nameEdit.getText().length());
                        App.showToast(context,"输入的文字过长");
                    }else{
                        name=nameEdit.getText().toString();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    //设置昵称修改接口
    public void setOnAlertClickListener(final NameEditDialog.InputListener listener) {
        this.listener=listener;
    }


    @Override
    public void onClick(View v) {
        // Without a listener both buttons are ignored, so cancel cannot close the dialog either.
        if (listener==null) return;
        int id = v.getId();
        if (R.id.confirm_button == id) {//确定修改 接口
            // Reads the field rather than name and may pass an empty string. Dismissal is left to
            // the listener.
            listener.onInput(nameEdit.getText().toString());
        }else if (R.id.name_cancel_button==id){//取消
            dismiss();
        }
    }

    /**
     * 昵称输入 接口
     */
    public interface InputListener {
        /**
         * @param msg 输入的昵称
         */
        void onInput(String msg);
    }


}
