/*
 * Rewrites phone input in place as 3-4-4 groups, and getPhone strips the separators out again.
 */
package com.alvono.yw.tool;

import android.widget.EditText;

/**
 * 手机号输入格式化：按 3-4-4 分段显示（如 138 0000 0000）
 */
public class PhoneUtils {

    /**
     * 把输入内容格式化为 3-4-4 分段，内容有变化时写回输入框并把光标移到末尾
     */
    public static void formatPhone(EditText editText, String text) {
        // Only digits are kept, at most 11; for example "138-0000 11112" becomes 13800001111 and
        // then "138 0000 1111".
        String digits = text.replaceAll("\\D", "");
        if (digits.length() > 11) {
            digits = digits.substring(0, 11);
        }
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        // Text that is already in this form is left alone, so a call made from the field's own
        // change listener stops after one rewrite.
        if (!formatted.toString().equals(text)) {
            editText.setText(formatted.toString());
            editText.setSelection(formatted.length());
        }
    }

    /**
     * 去掉分隔空格后的手机号
     */
    public static String getPhone(EditText editText) {
        return editText.getText().toString().replace(" ", "");
    }
}
