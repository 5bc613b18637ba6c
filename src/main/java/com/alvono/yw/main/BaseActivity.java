/*
 * Gives every screen one tracked loading dialog, a two-button alert and helpers that show or hide
 * the soft keyboard. Each showLoading first dismisses any dialog still held, so at most one is
 * tracked at a time. onDestroy dismisses it too, so no dialog outlives its screen.
 */
package com.alvono.yw.main;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alvono.yw.R;
import com.alvono.yw.tool.ThreeButtonDialog;
import com.alvono.yw.view.LoadingDialog;

/**
 * Base of the app's screens: the loading dialog, a two-button alert and the soft keyboard.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * The dialog now tracked, or null once dismissLoading has run.
     */
    private LoadingDialog loadingDialog;

    public void showLoading(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        showLoading(context, cancelable, canceledOnTouchOutside, getString(R.string.common_str_loading));
    }

    public void showLoading(Context context, boolean cancelable, String message) {
        showLoading(context, cancelable, false, message);
    }

    private void showLoading(Context context, boolean cancelable, boolean canceledOnTouchOutside, String message) {
        // Closes the previous dialog before its reference is overwritten; otherwise it would stay
        // on screen with nothing left to dismiss it.
        dismissLoading();
        loadingDialog = new LoadingDialog.Builder(context)
                .setCancelable(cancelable)
                .setCanceledOnTouchOutside(canceledOnTouchOutside)
                .setMessage(message)
                .create();
        loadingDialog.showDialog();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so the next showLoading starts fresh.
        loadingDialog = null;
    }

    public void showAlert(Context context, String message, String left, String right,
                          ThreeButtonDialog.OnAlertClickListener listener) {
        ThreeButtonDialog.show(context, message, left, right, listener);
    }

    public void showKeyboard(View view) {
        // Focus comes first, since showSoftInput works on the view that has focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        // With no focused view there is no window token to hide the keyboard from, so the call is
        // skipped.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
