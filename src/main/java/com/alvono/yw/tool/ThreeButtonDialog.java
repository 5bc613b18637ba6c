package com.alvono.yw.tool;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message with a left and a right button (and a middle one when it has a text).
 */
public class ThreeButtonDialog {

    public interface OnAlertClickListener {
        void onLeftClick();

        void onMiddleClick();

        void onRightClick();
    }

    public static AlertDialog show(Context context, String message, String left, String middle, String right,
                                   OnAlertClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(left, (dialog, which) -> listener.onLeftClick())
                .setPositiveButton(right, (dialog, which) -> listener.onRightClick());
        if (middle != null) {
            builder.setNeutralButton(middle, (dialog, which) -> listener.onMiddleClick());
        }
        return builder.show();
    }
}
