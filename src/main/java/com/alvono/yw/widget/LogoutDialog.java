/*
 * Shows a full-width dialog at the bottom with logout and cancel buttons. A tap on logout is
 * reported to the LogoutListener, while cancel closes the dialog.
 */
package com.alvono.yw.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvono.yw.R;

//退出登录页面
public class LogoutDialog extends Dialog implements View.OnClickListener{

    private TextView logoutButton;//退出
    private TextView cancelButton;//取消
    /**
     * Set through setOnAlertClickListener; until then onClick ignores both buttons.
     */
    private LogoutListener listener;

    public LogoutDialog(Context context) {
        super(context, R.style.CommonDialog);

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_layout_logout);

        Window window = getWindow();
        //去掉边框
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // MATCH_PARENT stretches the dialog across the screen, and the zero decor padding above
        // keeps it edge to edge.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        layoutParams.gravity = Gravity.BOTTOM;
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);

        logoutButton = findViewById(R.id.logout_button);
        cancelButton = findViewById(R.id.cancel_button);


        logoutButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    //设置退出接口
    public void setOnAlertClickListener(final LogoutDialog.LogoutListener listener) {
        this.listener=listener;
    }


    @Override
    public void onClick(View v) {
         // With no listener set, even cancel does nothing, so the dialog stays open.
         if (listener==null) return;
        int id = v.getId();
        if (R.id.logout_button == id) {//退出登录
            // Logout does not dismiss here; closing the dialog is left to the listener.
            listener.onLogout("退出登录");
        }
       else if (R.id.cancel_button==id){//取消
            // Cancel only dismisses and sends no callback.
            dismiss();
        }
    }

    /**
     * 退出提示 接口
     */
    public interface LogoutListener {
        /**
         * @param msg 退出登录
         */
        void onLogout(String msg);
    }

}
