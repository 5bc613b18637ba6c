/*
 * Base for dialogs in the SimpleDialog style: a subclass supplies a layout id and binds its views
 * in initViews. onCreate calls initViews only after the content view is set and DialogUtils.init
 * has run.
 */
package com.alvono.yw.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alvono.yw.R;
import com.alvono.yw.tool.DialogUtils;

public abstract class BaseDialog extends Dialog {

    public BaseDialog self;

    public BaseDialog(@NonNull Activity activity) {
        super(activity, R.style.SimpleDialog);
        self = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        DialogUtils.init(this);

        initViews();
    }

    public abstract void initViews();


    /**
     * Skips show when the dialog is already visible and returns the dialog so calls can be
     * chained.
     */
    public BaseDialog showDialog(){
        if(!isShowing()) {
            self.show();
        }
        return this;
    }


    public abstract int getLayoutId();
}
