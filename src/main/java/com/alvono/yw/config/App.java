package com.alvono.yw.config;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.alvono.yw.widget.ToastUtil;
import com.dortaria.android.library.base.ContextHolder;

import org.xutils.x;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.init(this);
        x.Ext.init(this);
    }

    public static void showToast(Context context, String msg) {
        ToastUtil.show(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
