/*
 * Wraps one shared Gson instance with conversions that return null instead of failing: an empty or
 * null input, a null target class, or any exception while parsing or serialising gives null.
 */
package com.dortaria.android.library.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

public class JsonUtils {

    /**
     * Gson instances can be shared across threads, so one static instance serves every call.
     */
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        if (TextUtils.isEmpty(json) || classOfT == null) {
            return null;
        }

        T obj;
        try {
            obj = gson.fromJson(json, classOfT);
        } catch (Exception e) {
            obj = null;
        }

        return obj;
    }

    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }

        String json;
        try {
            json = gson.toJson(object);
        } catch (Exception e) {
            json = null;
        }

        return json;
    }
}
