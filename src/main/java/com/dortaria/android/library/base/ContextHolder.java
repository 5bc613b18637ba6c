package com.dortaria.android.library.base;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand; the Application sets it first.
 */
public class ContextHolder {
    private static Context context;

    public static void init(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
