/*
 * Phone-number input made of an EditText and a clear button, inflated into this RelativeLayout.
 * After every edit, PhoneUtils.formatPhone reformats the text. The optional listener then receives
 * the current text and whether it is valid, meaning exactly 13 characters after formatting. The
 * clear button appears when the first character is typed and hides when the field is emptied.
 * getPhone reads the number back through PhoneUtils, while getText returns the text as displayed.
 */
package com.alvono.yw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvono.yw.R;
import com.alvono.yw.tool.PhoneUtils;

public class UserPhoneEditText extends RelativeLayout {

    private EditText editText;
    private ImageView clearButton;

    /**
     * While this is 0, typing the first character makes the clear button visible.
     */
    private int state = 0;

    public UserPhoneEditText(Context context) {
        super(context);
        initView(context);
    }

    public UserPhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    //设置属性
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.user_phone_edittext);
        typedArray.getString(0);
        typedArray.recycle();
    }

    //初始化View
    private void initView(Context context) {
        // Inflated with this view as the parent and attached, so the layout's children become
        // children of this RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_user_phone_edittext, this);
        bindViews(view);
        setListeners();
    }

    private void bindViews(View view) {
        editText = view.findViewById(R.id.et_login_phone);
        clearButton = view.findViewById(R.id.btn_clear_login_phone);
    }

    //设置事件监听
    private void setListeners() {
        //点击清空
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the text watcher, which hides the button and reports an
                // empty, invalid number to the listener.
                editText.setText("");
            }
        });
        //输入监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String username = s.toString();
                // For an empty field the listener is called twice: once here and again after
                // formatting below, both times with an invalid result.
                if (username.length() == 0) {   //账号为空时，取消按钮隐藏
                    clearButton.setVisibility(View.INVISIBLE);
                    if(inputListener!=null) {
                        inputListener.onInput("",false);
                    }
                } else if (username.length() == 1) {
                    if (state == 0) {
                        clearButton.setVisibility(View.VISIBLE);   //显示取消按钮
                    }
                }
                // formatPhone receives the EditText itself, so the checks below read the field
                // again instead of using s.
                PhoneUtils.formatPhone(editText,s.toString());
                if(inputListener!=null){
                   // The 13-character check counts the formatted text as displayed, not the digits
                   // alone.
                   if(editText.getText().length()==13){
                       inputListener.onInput(editText.getText().toString(),true);
                   }else {
                       inputListener.onInput(editText.getText().toString(),false);
                   }
                }
            }
        });

    }

    //输入监听器
    public interface OnInputListener{
        void onInput(String phone,boolean isValid);
    }

    //输入监听器
    private OnInputListener inputListener;

    /**
     * 获取手机号
     */
    public String getPhone(){
        // Delegates to PhoneUtils, whereas getText returns the field content exactly as displayed.
        return PhoneUtils.getPhone(editText);
    }


    public String getText(){
        return editText.getText().toString();
    }


    /**
     * 设置输入监听
     */
    public void setOnInputListener(OnInputListener listener){
        this.inputListener = listener;
    }

}
