/*
 * Builds a SpannableString of the text with a colorAccent span over each match of the keyword. The
 * title and content variants call the same method with their arguments reordered, and setPadding
 * only passes its values through to the view.
 */
package com.alvono.yw.tool;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alvono.yw.R;

/**
 * Colours every occurrence of a search keyword in a text.
 */
public class TextHighlighter {

    public static CharSequence highlight(Context context, String text, String keyword) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        // An empty keyword returns here, because indexOf would find it at every position without
        // the search ever moving on.
        if (StringUtils.isEmpty(keyword)) {
            return spannable;
        }
        int color = ContextCompat.getColor(context, R.color.colorAccent);
        // The search is case-sensitive and resumes after the end of each match, so matches never
        // overlap: keyword "aa" in "aaaa" gives spans 0–2 and 2–4. Each match gets a new span
        // object, because setting the same span again would move it rather than copy it.
        for (int start = text.indexOf(keyword); start >= 0; start = text.indexOf(keyword, start + keyword.length())) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static CharSequence highlightTitle(Context context, String text, String keyword) {
        return highlight(context, text, keyword);
    }

    public static CharSequence highlightContent(String text, String keyword, Context context) {
        return highlight(context, text, keyword);
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }
}
