package com.alvono.yw.tool;

import android.text.Html;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }

    /** Parses a JSON object into a map; empty input gives an empty map. */
    public static Map<String, Object> jsonToMap(String json) {
        if (isEmpty(json)) {
            return new HashMap<>();
        }
        return JSON.parseObject(json);
    }

    /** Drops the HTML tags and decodes the entities, leaving the text a reader sees. */
    public static String stripHtml(String html) {
        if (html == null) {
            return "";
        }
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    /** Text for a TextView: null shows nothing and HTML shows as its plain text. */
    public static String toDisplayText(String text) {
        return stripHtml(text);
    }

    /** A count as shown: exact, or from ten thousand on as "1.2w". */
    public static String formatCount(int count, boolean exact) {
        if (exact || count < 10000) {
            return String.valueOf(count);
        }
        return String.format(java.util.Locale.ROOT, "%.1fw", count / 10000f);
    }
}
