/*
 * Base activity that sets up its content in a fixed order and owns a non-cancelable loading
 * dialog. onCreate inflates getLayoutId, calls initView, registers with ActivityStack, makes the
 * first content child fit system windows, and then calls initData. onDestroy dismisses the dialog
 * and unregisters. The back key, whether pressed on the activity or while the dialog has focus,
 * first closes a showing dialog and only otherwise performs normal back navigation.
 */
package com.dortaria.android.library.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public abstract class BaseActivity extends AppCompatActivity implements DialogInterface.OnKeyListener{
    /**
     * Built on the first getValue, so the dialog costs nothing until it is first queried.
     */
    private final Lazy<Dialog> loadingDialog;
    /**
     * init content view
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * init views
     */
    protected abstract void initView();

    /**
     * set data
     */
    protected abstract void initData();

    public BaseActivity() {
        // The dialog built in invoke() uses this activity as its context, its resources and its key
        // listener.
        loadingDialog = LazyKt.lazy(new Function0<Dialog>() {
            @Override
            public final Dialog invoke() {
                Dialog dialog = new Dialog(BaseActivity.this, R.style.loadingDialog);
                dialog.setOnKeyListener(BaseActivity.this);
                View loadingView = View.inflate(BaseActivity.this, R.layout.layout_loading, null);
                TextView tvLoading = loadingView.findViewById(R.id.tvLoading);
                tvLoading.setText(getString(R.string.common_str_loading));
                ProgressBar progressbar = loadingView.findViewById(R.id.pbLoading);
                progressbar.setIndeterminateDrawable(ContextCompat.getDrawable(BaseActivity.this, R.drawable.loading));
                dialog.setContentView(loadingView);
                // Not cancelable, so the dialog closes only through dismissLoading, which the back
                // key reaches through onKey.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                return dialog;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        ActivityStack.getInstance().addActivity(this);
        // android.R.id.content holds the inflated layout as its first child; getChildAt returns
        // null when that frame is empty.
        ViewGroup contentFrameLayout = findViewById(android.R.id.content);

        View parentView = contentFrameLayout.getChildAt(0);
        if(parentView != null){
            parentView.setFitsSystemWindows(true);
        }
        initData();
    }

    @Override
    protected void onDestroy() {
        // This query builds the lazy dialog if it does not exist yet, even if it was never shown.
        dismissLoading();
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * hide loading dialog
     */
    public void dismissLoading() {
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
    }

    /**
     * is dialog loading
     */
    public final boolean isLoading() {
        return getLoadingDialog().isShowing();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the dialog does not handle it as well; other
        // keys go on to the dialog's normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // For example, a back press while loading only hides the dialog, and a second press then
        // leaves the activity.
        if (isLoading()) {
            dismissLoading();
        } else {
            super.onBackPressed();
        }
    }

    private final Dialog getLoadingDialog() {
        return loadingDialog.getValue();
    }
}
