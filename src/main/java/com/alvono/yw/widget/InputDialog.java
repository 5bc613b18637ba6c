/*
 * Full-width input dialog anchored to the bottom of the screen; it opens with focus on its text
 * field and the soft keyboard up. A text watcher keeps the confirm button gray and disabled while
 * the field is empty, and orange and enabled otherwise. A confirm click hands the current text to
 * OnConfirmListener. The dialog does not dismiss itself on confirm.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.alvono.yw.R;

public class InputDialog extends Dialog implements View.OnClickListener {

    private String hint;
    private EditText editText;
    private Button confirmButton;
    private OnConfirmListener listener;

    public InputDialog(Context context,String hint) {
        super(context,R.style.HintInputDialog);
        this.hint = hint;
        initView();
    }

    private void initView(){
        setContentView(R.layout.dialog_input);
        Window window = getWindow();
        // Asks the system to show the keyboard when the window gets focus; the showSoftInput call
        // below also requests it directly.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        lp.gravity = Gravity.BOTTOM;
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        editText = findViewById(R.id.dialog_input_edit_text);
        confirmButton = findViewById(R.id.dialog_input_btn_confirm);
        confirmButton.setOnClickListener(this);
        // The constructor stores the hint before calling initView, so the hint is already
        // available here.
        editText.setHint(hint);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // TextUtils.isEmpty treats only zero length as empty, so a field holding only
                // spaces still enables confirm.
                if(TextUtils.isEmpty(s)){
                    confirmButton.setBackgroundResource(R.drawable.shape_button_solid_gray);
                    confirmButton.setEnabled(false);
                }else {
                    confirmButton.setBackgroundResource(R.drawable.shape_button_solid_orange);
                    confirmButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setOnAlertClickListener(OnConfirmListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, a confirm click is ignored.
        if(listener==null){
            return;
        }
        int btnId = v.getId();
        // The raw field text is passed on as typed, without trimming.
        if(R.id.dialog_input_btn_confirm==btnId){
            //点击确定
            listener.onConfirm(editText.getText().toString());
        }
    }

    public interface OnConfirmListener{
        void onConfirm(String inputContent);
    }
}
