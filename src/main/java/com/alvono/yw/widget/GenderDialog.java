/*
 * Shows a centered radio dialog for picking 男 or 女. It preselects the button that matches the
 * gender passed in, and reports each checked change to a GenderListener set through
 * setOnAlertClickListener.
 */
package com.alvono.yw.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvono.yw.R;
import com.alvono.yw.tool.StringUtils;

//选择性别对话框
public class GenderDialog extends Dialog {
    private RadioButton maleButton;//男
    private RadioButton femaleButton;//女
    private RadioGroup genderGroup;
    /**
     * Held only so initViews can preselect a button; it is not updated when the user picks.
     */
    private String gender;//性别
    /**
     * Set after construction and called from the change callback, so it must be set before the
     * user can tap a button.
     */
    private GenderListener listener;

    /**
     * gender preselects a button: "女" checks female, "男" checks male, and any other value
     * ("未设置", null or empty) leaves both unchecked.
     */
    public GenderDialog(Context context,String gender) {
        super(context, R.style.CommonDialog);

        this.gender=gender;
        // Must run after gender is stored, since initViews reads it to decide the preselection.
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_layout_gender);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);

        genderGroup=findViewById(R.id.gender_group);
        maleButton=findViewById(R.id.male_radio);
        femaleButton=findViewById(R.id.female_radio);

        // Preselection happens before the change listener is attached below, so it does not report
        // a selection back.
        if (StringUtils.isNotEmpty(gender)){
            if (gender.equals("女")){
                femaleButton.setChecked(true);
            }else if (gender.equals("男")){
                maleButton.setChecked(true);
            }
        }

        //动态监听男女选择
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two buttons, such as -1 after a cleared check, fall through
                // without a callback.
                switch (checkedId) {
                    case R.id.male_radio:
                        listener.onGenderSelected("男");
                        break;
                    case R.id.female_radio:
                        listener.onGenderSelected("女");
                        break;
                }
            }
        });

    }
    //设置选择性别接口
    public void setOnAlertClickListener(final GenderDialog.GenderListener listener) {
        this.listener=listener;
    }



   //性别选择接口
    public interface GenderListener {
        /**
         *
         * @param gender  性别
         */
        void onGenderSelected(String gender);
    }

}
