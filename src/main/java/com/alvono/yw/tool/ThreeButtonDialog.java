/*
 * Builds an AlertDialog, shows it at once and returns it, with the left text on the negative
 * button and the right text on the positive button.
 */
package com.alvono.yw.tool;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message with a left and a right button.
 */
public class ThreeButtonDialog {

    public interface OnAlertClickListener {
        void onLeftClick();

        void onMiddleClick();

        void onRightClick();
    }

    /**
     * The listener is called when a button is tapped, so it must not be null; tapping either
     * button also dismisses the dialog.
     */
    public static AlertDialog show(Context context, String message, String left, String right,
                                   OnAlertClickListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(left, (dialog, which) -> listener.onLeftClick())
                .setPositiveButton(right, (dialog, which) -> listener.onRightClick())
                .show();
    }
}
