/*
 * Loading dialog with a numeric progress bar and a message line. The message is kept from
 * construction and written into the view when onCreate calls initViews. Callers update progress
 * through getProgressBar, and the nested Builder sets the cancel behaviour before returning the
 * dialog.
 */
package com.alvono.yw.view;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.alvono.yw.R;

public class LoadingDialog extends BaseDialog {
    private NumberProgressBar progressBar;
    private TextView messageView;
    private String tip;

    /**
     * Only stores the tip, because the views do not exist until onCreate runs; the text is applied
     * in initViews.
     */
    public LoadingDialog(@NonNull Activity activity,String tip) {
        super(activity);
        this.tip = tip;
    }

    @Override
    public void initViews() {

        progressBar = findViewById(R.id.progress_loading);
        progressBar.setMax(100);
        messageView = findViewById(R.id.tv_loading);
        messageView.setText(tip);
    }


    @Override
    public int getLayoutId() {
        return R.layout.common_dialog_loading;
    }

    /**
     * Returns null until onCreate has run, which happens the first time the dialog is created or
     * shown, since progressBar is assigned in initViews.
     */
    public NumberProgressBar getProgressBar(){
        return progressBar;
    }

    /**
     * Builds the dialog for a screen that has only a Context at hand (the fragments).
     */
    public static class Builder {
        private final Context context;
        /**
         * By default the dialog can be cancelled with back but not by touching outside, because
         * canceledOnTouchOutside starts false.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside;
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoadingDialog create() {
            // The stored Context is cast to Activity, so a Builder given any other kind of context
            // throws ClassCastException here.
            LoadingDialog dialog = new LoadingDialog((Activity) context, message);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
